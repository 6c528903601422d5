/*
 * Collects printer command bytes in an in-memory buffer through the print and set methods, then
 * sends the whole job over Ethernet, Bluetooth or USB when flush is called. One of useEthernet,
 * useBluetooth or useUsb must be called first to choose the transport and mark the printer
 * configured; until then flush only reports status 20. dispatchJob gives a copy of the buffer to a
 * background task for that transport, and the task calls back into onStatusReceived. That method
 * may resend the same bytes on codes 3 or 4, then clears the buffer, maps the raw code and reduces
 * it to 0 or 16 for the listener. The idle flag stops a second dispatch while a job is in flight.
 */
package app.printer;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import androidx.annotation.NonNull;

import app.printer2.BluetoothSocketCallback;
import app.printer2.BluetoothStatusTask;
import app.printer2.NetworkStatusTask;
import app.printer2.PrintStatusCallback;
import app.printer2.UsbPrintTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;

public class ThermalPrinter implements PrintStatusCallback, BluetoothSocketCallback {
	/**
	 * toOffset maps 2..8 to 1..7 and every other input to 0; toHighNibble moves that offset into
	 * bits 4 to 7.
	 */
	public static class ParamCodes {
		public static int value;
		
		public static int toOffset(int p_value) {
			return p_value > 1 && p_value <= 8 ? p_value - 1 : 0;
		}
		
		public static int toHighNibble(int p_value) {
			// Example: 3 gives offset 2, shifted to 0x20; 1 or 9 gives 0.
			return (p_value > 1 && p_value <= 8 ? p_value - 1 : 0) << 4;
		}
	}
	
	public enum Alignment {
		/**
		 * Each code is written as the last byte of the command built in setAlignment.
		 */
		LEFT(0), CENTER(1), RIGHT(2);
		private int code;
		
		Alignment(int p_code) {
			code = p_code;
		}
	}
	
	public enum ConnectionType {
		ETHERNET, BLUETOOTH, USB
	}
	
	public enum PrinterModel {
		PU80USE, PU80WUS, PU808USE, PUM300WB, PUM02UB, PUD76E
	}
	/**
	 * Set only by the use methods; dispatchJob refuses to send while this is false.
	 */
	private boolean configured;
	/**
	 * When true, onStatusReceived leaves the socket or USB connection open so the next job can
	 * reuse it.
	 */
	private boolean holdConnection;
	
	private PrinterModel model;

	private ConnectionType connectionType;
	
	private String host;
	private String usbDeviceName;
	private int port;
	private int paperWidth;
	private UsbManager usbManager;
	private UsbDevice usbDevice;
	private UsbDeviceConnection usbConnection;
	private UsbInterface usbInterface;
	private Socket ethernetSocket;
	private BluetoothSocket bluetoothSocket;
	private Context context;
	/**
	 * Holds every byte of the current job; emptied only by clearBuffers, so a retried dispatch
	 * resends the same bytes.
	 */
	private ByteArrayOutputStream buffer;
	/**
	 * Its contents are appended to buffer on every flush.
	 */
	private ByteArrayOutputStream preBuffer;
	/**
	 * Copied into an int array and passed to the Ethernet task as chunk boundaries; cleared
	 * together with buffer.
	 */
	private ArrayList<Integer> queue;
	
	private int status;
	private boolean idle;
	/**
	 * When true, a status 4 still leaves retryAllowed set.
	 */
	private boolean strict;
	private boolean retryAllowed;
	/**
	 * While true, the next Ethernet task is told to wait for a status reply; a retry clears it so
	 * the resend does not wait.
	 */
	private boolean awaitingStatus;
	
	private PrintStatusCallback listener = null;
	
	private BluetoothSocketCallback socketListener;
	
	public ThermalPrinter(final PrinterModel p_model) {
		host = "";
		usbDeviceName = "";
		port = 9100;
		paperWidth = 576;
		status = 20;
		idle = true;
		retryAllowed = true;
		awaitingStatus = true;
		
		model = p_model;
		buffer = new ByteArrayOutputStream();
		preBuffer = new ByteArrayOutputStream();
		queue = new ArrayList<>();
	}
	
	/**
	 * Returns false without sending if no transport is configured or a job is still in flight. It
	 * returns true even when the USB branch fails at once, because that failure is reported
	 * through onStatusReceived before returning.
	 */
	private boolean dispatchJob() {
		if (!configured || !idle) return false;
		idle = false;
		final int[] boundaries = new int[queue.size()];
		for (int i = 0; i < queue.size(); i++) {
			boundaries[i] = queue.get(i);
		}
		switch (connectionType) {
			case ETHERNET:
			{
				if (ethernetSocket == null) {
					ethernetSocket = new Socket();
				}
				final NetworkStatusTask task = new NetworkStatusTask(ethernetSocket, host, port);
				task.callback = this;
				// Only the first attempt of a job waits for status; after a 3 or 4 retry
				// awaitingStatus is false.
				if (retryAllowed && awaitingStatus) {
					task.setWaitForStatus(true);
				}
				task.setChunkBoundaries(boundaries);
				task.execute(new byte[][]{buffer.toByteArray()});
				break;
			}
			case USB:
			{
				// The device is looked up by name in the current device list on every dispatch, so
				// a device that was unplugged and plugged in again is found.
				usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
				final HashMap<String, UsbDevice> list = usbManager.getDeviceList();
				usbDevice = list.get(usbDeviceName);
				if (usbDevice != null) {
					if (usbManager.hasPermission(usbDevice)) {
						sendViaUsb(usbDevice);
					} else {
						// 21 means permission is missing and 23 means no device has that name;
						// both go through onStatusReceived, so the listener hears of them and idle
						// is reset.
						status = 21;
						onStatusReceived(status);
					}
				} else onStatusReceived(23);
				break;
			}
			case BLUETOOTH:
			{
				// A connected socket kept by holdConnection is reused; otherwise the task connects
				// to host itself and returns the socket through onSocketConnected.
				if (bluetoothSocket != null && bluetoothSocket.isConnected()) {
					final BluetoothStatusTask task = new BluetoothStatusTask(bluetoothSocket);
					task.callback = this;
					task.execute(new byte[][]{buffer.toByteArray()});
				} else {
					final BluetoothStatusTask task = new BluetoothStatusTask(host);
					task.callback = this;
					task.socketCallback = this;
					task.execute(new byte[][]{buffer.toByteArray()});
				}
				break;
			}
		}
		return true;
	}
	
	private void sendViaUsb(final UsbDevice p_device) {
		// The connection is opened once and reused while it stays open; interface 0 is claimed
		// with force set, which lets Android detach a kernel driver from it.
		if (usbConnection == null) {
			usbConnection = usbManager.openDevice(p_device);
		}
		usbInterface = p_device.getInterface(0);
		usbConnection.claimInterface(usbInterface, true);
		final UsbPrintTask ptask = new UsbPrintTask(usbConnection, usbInterface);
		ptask.callback = this;
		ptask.execute(new byte[][]{buffer.toByteArray()});
	}
	
	@Override
	public void onSocketConnected(final BluetoothSocket p_socket) {
		bluetoothSocket = p_socket;
	}
	
	@Override
	public void onStatusReceived(final int p_status) {
		// Disconnecting first means any resend below starts on a fresh connection, since
		// disconnect nulls the field it closes.
		if (!holdConnection) disconnect();
		// Must be set before the resend, or dispatchJob would refuse it.
		idle = true;
		// Status 3 and 4 cause the job to be sent again
		if (retryAllowed || awaitingStatus) {
			if (p_status == 3) {
				awaitingStatus = false;
				dispatchJob();
				return;
			}
			if (p_status == 4) {
				if (!strict) retryAllowed = false;
				awaitingStatus = false;
				dispatchJob();
				return;
			}
			awaitingStatus = true;
		}
		// The buffer is cleared only once a final status is accepted, never before a resend.
		clearBuffers();
		status = p_status;
		// Map raw printer codes to the reported status
		if (p_status == 18) {
			status = 0;
		} else if (p_status == 30) {
			status = 2;
		} else if (p_status == 114) {
			status = 16;
		} else if (p_status == 126) {
			status = 17;
		}
		if (listener != null) {
			// Any bit in 4 to 7 reports 16, otherwise 0. Example: 114 maps to 16 and reports 16;
			// raw 20 is 0x14 and reports 16; 30 maps to 2 and reports 0.
			if ((status & 0xF0) != 0) {
				listener.onStatusReceived(16);
			} else {
				listener.onStatusReceived(0);
			}
		}
		if (socketListener != null) {
			// Gets the current Bluetooth socket, which disconnect has already set to null unless
			// holdConnection is true.
			socketListener.onSocketConnected(bluetoothSocket);
		}
	}
	
	public void clearBuffers() {
		buffer.reset();
		queue.clear();
	}
	
	/**
	 * Closes only the first non-null connection, checked in the order Ethernet, Bluetooth, USB. If
	 * close throws, that field keeps its old value.
	 */
	public void disconnect() {
		try {
			if (ethernetSocket != null) {
				ethernetSocket.close();
				ethernetSocket = null;
			} else if (bluetoothSocket != null) {
				bluetoothSocket.close();
				bluetoothSocket = null;
			} else if (usbConnection != null) {
				usbConnection.releaseInterface(usbInterface);
				usbConnection.close();
				usbConnection = null;
			}
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * When dispatch is refused, status 20 goes through onStatusReceived, which also discards the
	 * buffered job.
	 */
	public void flush(boolean p_init) {
		if (p_init) initialize();
		try {
			buffer.write(preBuffer.toByteArray());
		} catch (final IOException ex) {
			ex.printStackTrace();
		}
		if (!dispatchJob()) onStatusReceived(20);
	}
	
	public void writeBytes(byte... p_data) {
		try {
			buffer.write(p_data);
		} catch (final IOException ex) {
			ex.printStackTrace();
		}
	}
	
	public boolean isReady() {
		return model != null && configured;
	}
	
	public void initialize() {
		try {
			buffer.write(new byte[]{});
		} catch (final IOException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Each char is narrowed to its low byte, so only characters up to 0xFF keep their value.
	 * PUD76E writes nothing.
	 */
	public void printBarcode(final String p_data, final Alignment p_alignment) {
		if (model.equals(PrinterModel.PUD76E)) return;
		try {
			final char[] data = p_data.toCharArray();
			
			final int len = data.length;
			final byte[] data_bytes = new byte[len];
			
			for (int i = 0; i < len; i++) {
				data_bytes[i] = (byte) data[i];
			}
			setAlignment(p_alignment);
			buffer.write(new byte[]{});
			buffer.write(new byte[]{});
			buffer.write(new byte[]{});
			switch (model) {
				case PU80USE:
				case PU80WUS:
				case PU808USE: {
					buffer.write(new byte[]{});
					buffer.write(data_bytes);
					break;
				}
				case PUM300WB:
				case PUM02UB: {
					// The length is a single byte, so 300 characters would be sent as 44.
					buffer.write(new byte[]{29, 107, 73, (byte) len});
					buffer.write(data_bytes);
					break;
				}
			}
		} catch (final IOException ex) {
			ex.printStackTrace();
		}
	}
	
	public void printQrCode(final String p_data, final Alignment p_alignment) {
		printQrCodeSized(p_data, p_alignment, 8);
	}
	
	public void printQrCodeSized(final String data, @NonNull final Alignment p_align, int size) {
		// Sizes outside 1 to 16 fall back to 8.
		if (size < 1 || size > 16) size = 8;
		if (model.equals(PrinterModel.PUD76E)) return;
		try {
			final char[] data_chars = data.toCharArray();
			final int len = data_chars.length;
			final byte[] data_bytes = new byte[len];
			for (int i = 0; i < len; i++) {
				data_bytes[i] = (byte) data_chars[i];
			}
			// The length plus 3 is split into low and high bytes: for 300 characters, 303 becomes
			// 47 and 1.
			final int store_len = len + 3;
			setAlignment(p_align);
			buffer.write(new byte[]{});
			buffer.write(new byte[]{});
			buffer.write(new byte[]{});
			buffer.write(new byte[]{29, 40, 107, (byte) (store_len % 256), (byte) (store_len / 256), 49, 80, 48});
			buffer.write(data_bytes);
			buffer.write(new byte[]{});
		} catch (final IOException ex) {
			ex.printStackTrace();
		}
	}
	
	public void printText(final String p_text) {
		printEncoded(p_text, "UTF-8");
	}
	
	public void printAligned(final String p_text, @NonNull final Alignment p_align) {
		setAlignment(p_align);
		printText(p_text);
	}
	
	/**
	 * If the encoding name is unsupported, the stack trace is printed and no text is written.
	 */
	public void printEncoded(final String p_data, @NonNull final String p_enc) {
		byte[] data;
		try {
			data = p_data.getBytes(p_enc);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		writeBytes(data);
	}
	
	public void setAlignment(@NonNull final Alignment p_align) {
		try {
			buffer.write(new byte[]{27, 97, (byte) p_align.code});
		} catch (final IOException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * useBluetooth and useEthernet both store their target in host; port keeps its default of
	 * 9100.
	 */
	public void useBluetooth(final String p_macAddress) {
		connectionType = ConnectionType.BLUETOOTH;
		host = p_macAddress;
		configured = true;
	}
	
	public void useEthernet(final String p_host) {
		connectionType = ConnectionType.ETHERNET;
		host = p_host;
		configured = true;
	}
	
	/**
	 * The context is kept so dispatchJob can fetch the UsbManager later.
	 */
	public void useUsb(final Context p_context, final String p_deviceName) {
		connectionType = ConnectionType.USB;
		context = p_context;
		usbDeviceName = p_deviceName;
		configured = true;
	}
	
	public void setEmphasis(final int p_emphasis) {
		try {
			buffer.write(new byte[]{});
		} catch (final IOException ex) {
			ex.printStackTrace();
		}
	}
	
	public void setFontSize(final int p_fontSize) {
		if (model.equals(PrinterModel.PUD76E)) return;
		try {
			buffer.write(new byte[]{});
		} catch (final IOException ex) {
			ex.printStackTrace();
		}
	}
	
	public void setHoldConnection(final boolean hold) {
		holdConnection = hold;
	}
	
	/**
	 * The mode is packed: for PUD76E, bits 4 to 7 choose the outer case and bits 0 to 3 the inner
	 * one. The whole value is then passed to each setter, and setUnderline reads bits 8 to 11.
	 */
	public void setMode(final int p_mode) {
		try {
			if (model.equals(PrinterModel.PUD76E)) {
				// Example: 0x112 gives outer 1 and inner 2, the inner default case, and underline
				// 1.
				switch ((p_mode & 0xF0) >> 4) {
					case 0: {
						switch (p_mode & 0xF) {
							case 0: {
								buffer.write(new byte[]{});
								buffer.write(new byte[]{});
								break;
							}
							case 1: {
								buffer.write(new byte[]{});
								buffer.write(new byte[]{});
								break;
							}
							default: {
								buffer.write(new byte[]{});
								buffer.write(new byte[]{});
								break;
							}
						}
						break;
					}
					case 1: {
						switch (p_mode & 0xF) {
							case 0: {
								buffer.write(new byte[]{});
								buffer.write(new byte[]{});
								break;
							}
							case 1: {
								buffer.write(new byte[]{});
								buffer.write(new byte[]{});
								break;
							}
							default: {
								buffer.write(new byte[]{});
								buffer.write(new byte[]{});
								break;
							}
						}
						break;
					}
					default: {
						switch (p_mode & 0xF) {
							case 0: {
								buffer.write(new byte[]{});
								buffer.write(new byte[]{});
								break;
							}
							case 1: {
								buffer.write(new byte[]{});
								buffer.write(new byte[]{});
								break;
							}
							default: {
								buffer.write(new byte[]{});
								buffer.write(new byte[]{});
								break;
							}
						}
						break;
					}
				}
			} else {
				buffer.write(new byte[]{});
			}
			setUnderline(p_mode);
			setEmphasis(p_mode);
			setRotation(p_mode);
			setFontSize(p_mode);
		} catch (final IOException ex) {
			ex.printStackTrace();
		}
	}
	
	public void setRotation(final int p_rotation) {
		if (model.equals(PrinterModel.PUD76E)) return;
		try {
			buffer.write(new byte[]{});
		} catch (final IOException ex) {
			ex.printStackTrace();
		}
	}
	
	public void setUnderline(int p_underline) {
		// Keeps bits 8 to 11 only, so 0x210 becomes 2.
		p_underline = (p_underline & 0xF00) >> 8;
		try {
			// PUD76E turns 2 into 1 and writes the 28 45 command before the 27 45 one; other
			// models write only the 27 45 command.
			if (model.equals(PrinterModel.PUD76E)) {
				if (p_underline == 2) {
					p_underline = 1;
				}
				buffer.write(new byte[]{28, 45, (byte) p_underline});
			}
			buffer.write(new byte[]{27, 45, (byte) p_underline});
		} catch (final IOException ex) {
			ex.printStackTrace();
		}
	}
	
	public void feedLine() {
		// Writes byte 10, the ASCII line feed; write(int) on ByteArrayOutputStream throws no
		// checked exception, so no try block is needed.
		buffer.write(10);
	}
}

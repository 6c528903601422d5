/*
 * Base of printer links over a socket. open checks the port name, builds the connection and runs
 * the subclass's connect, closing the connection again if that fails. write sends bytes through
 * output and flushes them at once. The status methods are left to subclasses, which share the
 * socket, stream and timeout fields set here.
 */
package net.selrivo;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public abstract class PrinterConnection {
  protected Socket socket;
  protected DataInputStream input;
  protected DataOutputStream output;
  protected String address;
  protected int timeout;
  protected int waitTimeout;
  protected boolean keepAlive = true;
  protected boolean noDelay = true;
  protected String label;
  protected PrinterStatus lastStatus;

  // portSettings names the printer model; a LAN port needs nothing from it.
  PrinterConnection( String portName, String portSettings, int timeout ) {
    this.address = portName;
    this.timeout = timeout;
    this.waitTimeout = timeout;
  }

  // Only "TCP:" + host has a port here; any other name, "BT:" among them, is refused.
  public static PrinterConnection open( String portName, String portSettings, int timeout, Context context ) throws PrinterException {
    // The prefix is compared ignoring case, so "tcp:" works as well; a null name is refused with
    // the same exception.
    if( portName == null || !portName.regionMatches( true, 0, "TCP:", 0, 4 ) ) {
      throw new PrinterException( "No port for " + portName );
    }
    PrinterConnection port = new LanPrinter( portName, portSettings, timeout );
    try {
      port.connect();
    } catch( PrinterException e ) {
      // Closes any socket that connect opened before failing, so the caller is left with nothing
      // to release.
      release( port );
      throw e;
    }
    return port;
  }

  public static void release( PrinterConnection port ) {
    if( port == null || port.socket == null ) {
      return;
    }
    try {
      port.socket.close();
    } catch( IOException e ) {
      // Closing only frees the port; nothing is left to do.
    }
  }

  /**
   * Synchronized so writes from several threads do not interleave; each call flushes before it
   * returns.
   */
  public synchronized void write( byte[] data, int offset, int length ) throws PrinterException {
    try {
      output.write( data, offset, length );
      output.flush();
    } catch( IOException e ) {
      // Only the message is kept; the IOException itself is not attached.
      throw new PrinterException( e.getMessage() );
    }
  }

  protected abstract void connect() throws PrinterException;

  public abstract PrinterStatus queryStatus() throws PrinterException;

  public abstract PrinterStatus awaitCounterUpdate() throws PrinterException;

  public abstract PrinterStatus awaitPrintEnd() throws PrinterException;
}

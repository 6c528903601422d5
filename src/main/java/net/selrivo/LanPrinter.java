/*
 * Talks to a network printer over UDP to port 9100 for a handshake and status polling, and over
 * TCP to port 9100 for the command stream. connect sends the local TCP port by datagram until a
 * reply carries one of this machine's addresses, then connects. queryStatus polls by datagram and
 * caches the decoded result in lastStatus. The two await methods write requests over TCP and scan
 * the input stream for replies; awaitPrintEnd may set waitTimeout, which sets the deadline of
 * awaitCounterUpdate.
 */
package net.selrivo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Random;
import java.util.concurrent.TimeoutException;

class LanPrinter extends PrinterConnection {
  /**
   * Set by connect from address minus its first four characters; names both the TCP and UDP
   * endpoint.
   */
  private String host;

  LanPrinter( String portName, String portSettings, int timeout ) throws PrinterException {
    super( portName, portSettings, timeout );
  }

  /**
   * Reads only what is already available and never waits for more, so a reply still in transit is
   * picked up on a later call. Returns 0 for a too-small buffer, a failed reconnect or any read
   * error, and in that last case drops bytes already read.
   */
  private synchronized int readAvailable( byte[] data, int offset, int length ) {
    if( data.length < offset + length )
      return 0;

    if( !socket.isConnected() ) {
      try {
        connect();
      } catch( PrinterException e ) {
        return 0;
      }
    }
    int total = 0;
    while( length - total > 0 ) {
      try {
        if( input.available() == 0 ) {
          break;
        }

        // Data is stored from the start of the buffer.
        total += input.read( data, total, length - total );
      } catch( IOException e ) {
        return 0;
      }
    }
    return total;
  }

  /**
   * Sends a request and waits for its reply, takes one byte from it for the timeout, then polls
   * the print end counter until it reads zero; throws if the printer goes offline.
   */
  @Override
  public synchronized PrinterStatus awaitPrintEnd() throws PrinterException {
    PrinterStatus status = queryStatus();
    if( status.offline ) {
      throw new PrinterException( "Failed because printer is offline." );
    }

    try {
      // The request ends with the six bytes the reply is matched on; the reply has one more byte
      // between the fourth and fifth of them.
      byte[] list = {0x1b, 0x1e, 0x61, 0x00, 0x1b, 0x1d, 0x03, 0x03, 0x00, 0x00, 0x1b, 0x1d, 0x03, 0x01, 0x01, 0x00, 0x1b, 0x23, 0x2c, 0x31, 0x0a, 0x00};
      write( list, 0, 22 );
    } catch( PrinterException e ) {
      throw new PrinterException( e.getMessage() );
    }

    // Never below ten seconds; this local shadows the field for the rest of the method.
    int timeout = Math.max( this.timeout, 10000 );

    long startTime = System.currentTimeMillis();

    byte[] data = new byte[512];

    int totalRead = 0;
    int pos = 0;
    int index = 0;
    boolean bValid = false;
    try {
      while( true ) {
        if( input.available() > 0 ) {
          // Appends at totalRead so that a reply split across reads can still match.
          int remaining = 512 - totalRead;
          int count = input.read( data, totalRead, remaining );
          totalRead += count;
          pos += count;
        }
        // pos counts received bytes not yet scanned from index, and each miss moves the seven-byte
        // window by one. Example: 10 bytes with the reply at index 3 match on the fourth test.
        while( 7 <= pos ) {
          if( data[index] == (byte) 0x1b && data[index + 1] == (byte) 0x23 && data[index + 2] == (byte) 0x2c && data[index + 3] == (byte) 0x31 && data[index + 5] == (byte) 0x0a && data[index + 6] == (byte) 0 ) {
            // The expected response was received.
            bValid = true;
            break;
          }
          index++;
          pos--;
        }

        if( bValid ) {
          break;
        }

        if( System.currentTimeMillis() - startTime > timeout ) {
          // The waiting of the response from the printer has timed out.
          throw new TimeoutException( "There was no response of the device within the timeout period." );
        }

        try {
          Thread.sleep( 100 );
        } catch( InterruptedException e ) {
        }
      }
    } catch( IOException e ) {
      throw new PrinterException( e.getMessage() );
    } catch( TimeoutException e ) {
      throw new PrinterException( e.getMessage() );
    }

    // The unconstrained byte inside the matched reply goes to the timeout parser.
    byte[] raw = new byte[1];

    raw[0] = data[index + 4];

    // A zero result leaves waitTimeout unchanged.
    int timeout2 = StatusParser.parseTimeout( raw, this.timeout );

    if( timeout2 != 0 ) {
      // The response carries a timeout value.
      waitTimeout = timeout2;
    }

    {
      // Its last six bytes equal dummy, which is sent again after each non-zero counter reply.
      byte[] array = {0x1b, 0x1e, 0x61, 0x00, 0x1b, 0x1d, 0x03, 0x01, 0x01, 0x00, 0x1b, 0x1d, 0x03, 0x02, 0x01, 0x00, 0x1b, 0x1d, 0x03, 0x04, 0x00, 0x00};
      write( array, 0, 22 );
    }
    data = new byte[512];
    byte[] dummy = {0x1b, 0x1d, 0x03, 0x04, 0x00, 0x00};
    // The deadline restarts, so the counter wait gets its own full timeout.
    startTime = System.currentTimeMillis();

    while( true ) {
      // Poll until the counter response reports zero or the timeout expires.
      if( 8 <= readAvailable( data, 0, data.length ) ) {
        if( StatusParser.parseCounter( data ) == 0 ) {
          // The print end counter is zero.
          write( new byte[]{0x1b, 0x1d, 0x03, 0x03, 0x00, 0x00}, 0, 6 );
          return status;
        }
        write( dummy, 0, 6 );
      }
      // Throws if no status datagram arrives within the configured timeout.
      status = queryStatus();
      if( status.offline ) {
        throw new PrinterException( "Failed because printer is offline before Print End counter is zero." );
      }
      try {
        Thread.sleep( 100 );
      } catch( InterruptedException e ) {
        e.printStackTrace();
      }

      if( System.currentTimeMillis() - startTime > timeout ) {
        throw new PrinterException( "There was no response of the printer within the timeout period." );
      }
    }
  }

  /**
   * Requests the counter state and polls every 200 ms until a counter reply with 0x01 in its
   * seventh byte arrives; unlike awaitPrintEnd and queryStatus, not synchronized.
   */
  @Override
  public PrinterStatus awaitCounterUpdate() throws PrinterException {
    {
      // Three six-byte requests; the last equals dummy.
      byte[] list = {0x1b, 0x1d, 0x03, 0x03, 0x00, 0x00, 0x1b, 0x1d, 0x03, 0x01, 0x01, 0x00, 0x1b, 0x1d, 0x03, 0x04, 0x00, 0x00};
      write( list, 0, 18 );
    }

    byte[] data1 = new byte[512];
    byte[] dummy = {0x1b, 0x1d, 0x03, 0x04, 0x00, 0x00};

    // Set timeout.

    int timeout = Math.max( waitTimeout, 10000 );

    long startTime = System.currentTimeMillis();

    while( true ) {
      PrinterStatus status = queryStatus();
      if( status.offline ) {
        throw new PrinterException( "Failed because printer is offline before Print End counter is updated." );
      }

      int n = readAvailable( data1, 0, data1.length );

      int offset = 0;

      // Scan the received data.

      while( 8 <= n ) {
        if( (data1[offset] & 0x91) == 0x1 && (data1[offset + 1] & 0x91) == 0x80 && (data1[offset + 2] & 0x91) == 0 && (data1[offset + 3] & 0x91) == 0 && (data1[offset + 4] & 0x91) == 0 && (data1[offset + 5] & 0x91) == 0 && (data1[offset + 6] & 0x91) == 0 ) {
          // Skip this block; its length is taken from bits of its first byte.
          int skip = ((data1[offset] & 0x20) >> 2) + ((data1[offset] & 0xe) >> 1);

          // Example: a first byte of 0x23 gives 8 + 1 = 9 bytes skipped.
          offset += skip;
          n -= skip;
        } else if( data1[offset] == (byte) 0x1b && data1[offset + 1] == (byte) 0x1d && data1[offset + 2] == (byte) 0x03 && data1[offset + 3] == (byte) 0 && data1[offset + 4] == (byte) 0 && data1[offset + 5] == (byte) 0 && data1[offset + 7] == (byte) 0 ) {
          // Counter response found.
          offset += 6;
          // offset now points at the seventh reply byte, the one the pattern leaves free.
          if( data1[offset] == (byte) 0x01 ) {
            // The counter has been updated.
            return status;
          }
          {
            // Request again.
            write( dummy, 0, 6 );
            // The rest of this read is dropped; the next pass reads afresh after the sleep.
            break;
          }
        } else {
          // Advance by one byte.
          offset += 1;
          n -= 1;
        }
      }
      try {
        Thread.sleep( 200 );
      } catch( InterruptedException e ) {
        e.printStackTrace();
      }

      if( System.currentTimeMillis() - startTime > timeout ) {
        throw new PrinterException( "There was no response of the printer within the timeout period." );
      }
    }
  }

  /**
   * Runs the UDP handshake before the TCP connect; when no reply matches or the connect fails,
   * release(this) runs before the exception.
   */
  @Override
  protected synchronized void connect() throws PrinterException {
    try {
      // An address shorter than four characters throws IndexOutOfBoundsException, rethrown as
      // PrinterException.
      host = address.substring( 4 );
    } catch( IndexOutOfBoundsException e ) {
      throw new PrinterException( e.getMessage() );
    }

    InetSocketAddress socketAddress;

    // Open port

    try {
      socketAddress = new InetSocketAddress( host, 9100 );
      socket = new Socket();
      socket.setSoTimeout( timeout );
      socket.setKeepAlive( keepAlive );
      socket.setTcpNoDelay( noDelay );
      socket.setReuseAddress( true );
      // Binding to an ephemeral port first makes the local port known, so it can go into the
      // handshake datagram.
      socket.bind( null );
    } catch( IOException e ) {
      throw new PrinterException( e.getMessage() );
    }

    byte[] receiveData = new byte[512];

    int port = socket.getLocalPort();

    // Bytes 9 and 10 carry the local port high byte first: 50000 gives 195 and 80, since 195 * 256
    // + 80 = 50000.
    byte[] asciiPrintCommand = {0x00, 0x00,
        0x30,
        0x00,
        0x23,
        (byte) 0x8c,
        0x00,
        0x05,
        0x31,
        (byte) (port / 256),
        (byte) (port % 256),
        0x00,
        0x0a};

    long endTime = System.currentTimeMillis() + timeout;

    InetAddress address1;
    try {
      address1 = InetAddress.getByName( host );
    } catch( UnknownHostException e ) {
      throw new PrinterException( e.getMessage() );
    }

    DatagramPacket sendPacket = new DatagramPacket( asciiPrintCommand, 13, address1, 9100 );

    boolean found = false;

    do {
      DatagramSocket udpSocket = null;

      try {
        // A new socket binds local port 9100 on each attempt and is closed in finally, which frees
        // the port for the next attempt and for queryStatus.
        udpSocket = new DatagramSocket( 9100 );
        udpSocket.setSoTimeout( 100 );
        udpSocket.send( sendPacket );
      } catch( IOException e ) {
        if( udpSocket != null ) {
          udpSocket.close();
        }
        throw new PrinterException( e.getMessage() );
      }

      DatagramPacket receivePacket = new DatagramPacket( receiveData, receiveData.length );

      try {
        udpSocket.receive( receivePacket );
        byte[] data = receivePacket.getData();

        // Bytes 8 to 11 must equal an interface address, so only a four-byte IPv4 address can
        // match.
        if( 23 <= receivePacket.getLength() ) {
          byte[] data2 = new byte[4];

          data2[0] = data[8];
          data2[1] = data[9];
          data2[2] = data[10];
          data2[3] = data[11];

          Enumeration<NetworkInterface> anInterface = NetworkInterface.getNetworkInterfaces();

          while( anInterface.hasMoreElements() ) {
            Enumeration<InetAddress> inetAddresses = anInterface.nextElement().getInetAddresses();

            while( inetAddresses.hasMoreElements() ) {
              if( Arrays.equals( data2, inetAddresses.nextElement().getAddress() ) ) {
                found = true;
                break;
              }
            }

            if( found ) {
              break;
            }
          }
        }
      } catch( SocketTimeoutException e ) {
        // No reply within the socket timeout; retry.
      } catch( IOException e ) {
        throw new PrinterException( e.getMessage() );
      } finally {
        udpSocket.close();
      }

      if( found ) {
        break;
      }

      // Waits 300 to 599 ms between attempts, since nextInt(300) yields 0 to 299.
      Random random = new Random();

      try {
        int value = random.nextInt( 300 );
        Thread.sleep( 300 + value );
      } catch( InterruptedException e ) {
      }
    } while( endTime > System.currentTimeMillis() );

    if( !found ) {
      release( this );
      throw new PrinterException( "Device is busy." );
    }

    // Open port

    try {
      // input and output are assigned only after the connect succeeds.
      socket.connect( socketAddress, timeout );
      output = new DataOutputStream( socket.getOutputStream() );
      input = new DataInputStream( socket.getInputStream() );
    } catch( UnknownHostException e ) {
      release( this );
      throw new PrinterException( "Cannot connect to printer." );
    } catch( IOException e ) {
      release( this );
      throw new PrinterException( "Printer might be power off." );
    }

    label = "";
  }

  /**
   * Sends a status datagram and decodes the first reply with a matching header, retrying until the
   * deadline; reconnects first if TCP is down.
   */
  @Override
  public synchronized PrinterStatus queryStatus() throws PrinterException {
    PrinterStatus status = new PrinterStatus();

    if( !socket.isConnected() ) {
      connect();
    }

    byte[] receiveData = new byte[512];
    // Same layout as the handshake datagram but with 0x30 at byte 8 and zero port bytes; a reply
    // must begin with receiveHead, its first seven bytes.
    byte[] dummy = {0x00, 0x00, 0x30, 0x00, 0x23, (byte) 0x8c, 0x00, 0x05, 0x30, 0x00, 0x00, 0x00, 0x0a};
    byte[] receiveHead = {0x00, 0x00, 0x30, 0x00, 0x23, (byte) 0x8c, 0x00};
    byte[] check = new byte[7];

    long endTime = System.currentTimeMillis() + timeout;

    InetAddress address1;
    try {
      address1 = InetAddress.getByName( host );
    } catch( UnknownHostException e ) {
      throw new PrinterException( e.getMessage() );
    }

    DatagramPacket sendPacket = new DatagramPacket( dummy, 13, address1, 9100 );

    do {
      DatagramSocket udpSocket = null;

      // Create a UDP socket

      try {
        udpSocket = new DatagramSocket( 9100 );
        udpSocket.setSoTimeout( 100 );

        // Send the status query

        udpSocket.send( sendPacket );
      } catch( IOException e ) {
        if( udpSocket != null ) {
          udpSocket.close();
        }
        throw new PrinterException( e.getMessage() );
      }

      // Specify the receive buffer

      DatagramPacket receivePacket = new DatagramPacket( receiveData, receiveData.length );

      try {
        // Receive status

        udpSocket.receive( receivePacket );
        byte[] data = receivePacket.getData();

        int total = receivePacket.getLength();
        int offset2 = 0;

        // total counts bytes from offset2 to the end; 23 covers the 14 skipped and 9 status bytes.
        // Example: a 30-byte reply with its header at offset 2 yields bytes 16 to 24.
        while( 23 <= total ) {
          System.arraycopy( data, offset2, check, 0, 7 );

          if( Arrays.equals( check, receiveHead ) ) {
            offset2 += 14;

            System.arraycopy( data, offset2, status.raw, 0, 9 );

            // Decode raw status

            status.length = 9;
            StatusParser.decodeStatus( status );

            return lastStatus = (PrinterStatus) status.clone();
          }
          offset2++;
          total--;
        }
      } catch( SocketTimeoutException e ) {
        // No reply within the socket timeout; retry.
      } catch( IOException e ) {
        throw new PrinterException( e.getMessage() );
      } finally {
        udpSocket.close();
      }

      Random random = new Random();

      int extra = random.nextInt( 300 );

      try {
        Thread.sleep( 300 + extra );
      } catch( InterruptedException e ) {
      }
    }
    while( endTime > System.currentTimeMillis() );

    // Reached only when the deadline passes without a matching reply.
    throw new PrinterException( "Couldn't get printer status because device is busy." );
  }
}

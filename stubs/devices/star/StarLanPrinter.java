// Stands in for a Star LAN printer at UDP and TCP port 9100 (what net.selrivo.LanPrinter talks to), for tests.
// UDP: answers a request (00 00 30 00 23 8c ...) with its first 7 bytes, the length 15, the sender's address
// and port, and the 9-byte automatic status. TCP: sends the automatic status on connect, keeps the print data
// and carries out the commands in it: ESC RS a n (automatic status off/on; on sends it), ESC GS ETX s n1 n2
// (print end counter: 1 set, 2 count down, 3 clear, 4 send as ESC GS ETX 0 0 0 n1 n2), ESC # , 1 LF NUL
// (send memory switch 1 as ESC # , 1 x LF NUL). Standard input lines "offline" / "online" set the status
// (echoed back); at the end of each TCP connection it prints "data <hex of the kept data>".
// Started by stubs/star-netns.sh inside a network namespace of its own.
package star;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;

public class StarLanPrinter {
  private static volatile boolean offline;

  private static byte[] status() {
    // Only the offline flag varies here, and every other status byte is fixed at these values. A
    // real Star printer reports its actual state in them.
    return new byte[]{0x23, (byte) 0x86, (byte) (offline ? 0x08 : 0), 0, 0, 0, 0, 0, 0};
  }

  public static void main( String[] args ) throws Exception {
    DatagramSocket udp = new DatagramSocket( 9100 );
    ServerSocket tcp = new ServerSocket( 9100 );
    Thread udpThread = new Thread( () -> {
      byte[] buf = new byte[512];
      try {
        while( true ) {
          DatagramPacket p = new DatagramPacket( buf, buf.length );
          udp.receive( p );
          if( p.getLength() < 13 || buf[0] != 0 || buf[1] != 0 || buf[2] != 0x30 || buf[4] != 0x23 || buf[5] != (byte) 0x8c ) {
            continue;
          }
          byte[] r = new byte[23];
          System.arraycopy( buf, 0, r, 0, 7 );
          r[7] = 15;
          System.arraycopy( p.getAddress().getAddress(), 0, r, 8, 4 );
          r[12] = (byte) (p.getPort() >> 8);
          r[13] = (byte) p.getPort();
          System.arraycopy( status(), 0, r, 14, 9 );
          udp.send( new DatagramPacket( r, r.length, p.getSocketAddress() ) );
        }
      } catch( Exception e ) {
        e.printStackTrace();
      }
    } );
    Thread tcpThread = new Thread( () -> {
      try {
        while( true ) {
          try( Socket s = tcp.accept() ) {
            serve( s );
          }
        }
      } catch( Exception e ) {
        e.printStackTrace();
      }
    } );
    udpThread.setDaemon( true );
    tcpThread.setDaemon( true );
    udpThread.start();
    tcpThread.start();
    System.out.println( "ready" );
    BufferedReader in = new BufferedReader( new InputStreamReader( System.in ) );
    for( String line; (line = in.readLine()) != null; ) {
      offline = line.trim().equals( "offline" );
      System.out.println( line.trim() );
    }
    System.exit( 0 );
  }

  private static void serve( Socket s ) throws Exception {
    PushbackInputStream in = new PushbackInputStream( s.getInputStream(), 8 );
    OutputStream out = s.getOutputStream();
    ByteArrayOutputStream kept = new ByteArrayOutputStream();
    int counter = 0;
    out.write( status() );
    try {
      for( int c; (c = in.read()) >= 0; ) {
        byte[] h = new byte[5];
        int n = c == 0x1b ? in.readNBytes( h, 0, 5 ) : 0;
        if( n == 5 && h[0] == 0x1d && h[1] == 0x03 ) {
          int value = (h[3] & 0xff) + (h[4] & 0xff) * 256;
          counter = h[2] == 1 ? value : h[2] == 2 ? Math.max( 0, counter - value ) : h[2] == 3 ? 0 : counter;
          if( h[2] == 4 ) {
            out.write( new byte[]{0x1b, 0x1d, 0x03, 0, 0, 0, (byte) counter, (byte) (counter >> 8)} );
          }
        } else if( n == 5 && h[0] == 0x23 && h[1] == 0x2c && h[2] == 0x31 && h[3] == 0x0a && h[4] == 0 ) {
          out.write( new byte[]{0x1b, 0x23, 0x2c, 0x31, 0x31, 0x0a, 0} );
        } else if( n >= 3 && h[0] == 0x1e && h[1] == 0x61 ) {
          in.unread( h, 3, n - 3 );
          if( h[2] != 0 ) {
            out.write( status() );
          }
        } else {
          kept.write( c );
          in.unread( h, 0, n );
        }
        out.flush();
      }
    } catch( java.net.SocketException e ) {
      // A reset ends the connection as a close does.
    }
    StringBuilder hex = new StringBuilder( "data " );
    for( byte b : kept.toByteArray() ) {
      hex.append( String.format( "%02x", b ) );
    }
    System.out.println( hex );
  }
}

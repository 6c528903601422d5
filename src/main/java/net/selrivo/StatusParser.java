/*
 * Static decoders for printer answers: a timeout extension, a print end counter and the offline
 * bit.
 */
package net.selrivo;

final class StatusParser {
  private StatusParser() {
  }

  // The memory switch answer is one hex digit: the seconds a print end may take beyond timeout, 0 for none.
  static int parseTimeout( byte[] raw, int timeout ) {
    // '3' with timeout 5000 gives 8000; a byte that is not a hex digit gives -1, and so 0.
    int seconds = Character.digit( (char) raw[0], 16 );
    return seconds <= 0 ? 0 : timeout + seconds * 1000;
  }

  // The value of the first print end counter answer (ESC GS ETX 0 0 0 n1 n2) in data, or -1 without one.
  static int parseCounter( byte[] data ) {
    // i + 7 must stay in range for the whole 8-byte answer; n1 = 0x10 and n2 = 0x01 give 16 + 256
    // = 272.
    for( int i = 0; i + 7 < data.length; i++ ) {
      if( data[i] == (byte) 0x1b && data[i + 1] == (byte) 0x1d && data[i + 2] == (byte) 0x03 && data[i + 3] == 0 && data[i + 4] == 0 && data[i + 5] == 0 ) {
        return (data[i + 6] & 0xff) + (data[i + 7] & 0xff) * 256;
      }
    }
    return -1;
  }

  // Third byte of the automatic status: bit 3 is set while the printer is offline.
  static void decodeStatus( PrinterStatus status ) {
    // A status shorter than 3 bytes is read as online.
    status.offline = 3 <= status.length && (status.raw[2] & 0x08) != 0;
  }
}

/*
 * Mutable status snapshot: an offline flag, the raw status bytes and how many of them are valid.
 */
package net.selrivo;

public class PrinterStatus implements Cloneable {
  public boolean offline;
  // The longest automatic status a header can announce is 15 bytes.
  public byte[] raw = new byte[15];
  public int length;

  @Override
  public Object clone() {
    try {
      PrinterStatus status = (PrinterStatus) super.clone();
      // Copies the buffer so the clone and the original do not share raw bytes.
      status.raw = raw.clone();
      return status;
    } catch( CloneNotSupportedException e ) {
      throw new AssertionError( e );
    }
  }
}

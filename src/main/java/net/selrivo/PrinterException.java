/*
 * Checked exception carrying only a message, thrown by the printer connection code.
 */
package net.selrivo;

public class PrinterException extends Exception {
  public PrinterException( String message ) {
    super( message );
  }
}

// Stands in for ftp4j's exception for a server reply it cannot read (the library
// is not served by any registry).
package it.sauronsoftware.ftp4j;

public class FTPIllegalReplyException extends Exception {

    public FTPIllegalReplyException(String message, Throwable cause) {
        super(message, cause);
    }
}

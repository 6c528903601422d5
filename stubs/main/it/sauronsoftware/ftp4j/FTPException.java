// Stands in for ftp4j's exception for a reply that refuses a request (the library
// is not served by any registry).
package it.sauronsoftware.ftp4j;

public class FTPException extends Exception {

    /**
     * Keeps no reply code.
     */
    public FTPException(String reply) {
        super(reply);
    }
}

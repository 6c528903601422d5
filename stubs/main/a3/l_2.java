// Stands in for the FTP client library's exception for a server reply it cannot read (the library
// is not served by any registry).
package a3;

public class l_2 extends Exception {

    public l_2(String message, Throwable cause) {
        super(message, cause);
    }
}

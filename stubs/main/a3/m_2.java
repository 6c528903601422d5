// Stands in for the FTP client library's exception for a reply that refuses a request (the library
// is not served by any registry).
package a3;

public class m_2 extends Exception {

    public m_2(String reply) {
        super(reply);
    }
}

/*
 * Receives the integer status code a print or status task reports on completion.
 */
package app.printer2;

public interface PrintStatusCallback {
    void onStatusReceived(int status);
}

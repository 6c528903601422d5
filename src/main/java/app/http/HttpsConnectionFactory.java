/*
 * Opens HTTP connections only for https Uris, through one shared instance, and applies fixed
 * connect and read timeouts. It also turns off automatic redirects on each connection before
 * returning it, not yet connected.
 */
package app.http;

import android.net.Uri;

import util.Preconditions;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

/**
 * Factory that opens an {@link HttpURLConnection} for the https scheme.
 */
public final class HttpsConnectionFactory implements HttpConnectionFactory {

  public static final HttpsConnectionFactory INSTANCE = new HttpsConnectionFactory();

  private HttpsConnectionFactory() {
  }

  @Override
  public HttpURLConnection openConnection(Uri url) throws IOException {
    Preconditions.checkNotNull(url, "url must not be null");
    // The scheme comparison is case-sensitive, so a Uri whose scheme is written "HTTPS" is
    // rejected here.
    Preconditions.checkArgument("https".equals(url.getScheme()), "only https connections are permitted");

    HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();

    connection.setConnectTimeout(connectTimeoutMillis);
    connection.setReadTimeout(readTimeoutMillis);
    // A 3xx response is handed back to the caller rather than followed.
    connection.setInstanceFollowRedirects(false);
    return connection;
  }

  /**
   * The timeouts come to 15000 ms to connect and 10000 ms to read.
   */
  private static final int connectTimeoutMillis = (int) TimeUnit.SECONDS.toMillis(15);
  private static final int readTimeoutMillis = (int) TimeUnit.SECONDS.toMillis(10);

}

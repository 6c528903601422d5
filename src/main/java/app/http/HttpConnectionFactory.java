package app.http;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;

public interface HttpConnectionFactory {

  /**
   * Creates and returns an {@link HttpURLConnection}.
   *
   * @param url the Uri of where the HttpURLConnection should point at
   * @return created HttpURLConnection
   * @throws IOException if the connection cannot be opened
   */
  HttpURLConnection openConnection(Uri url) throws IOException;

}

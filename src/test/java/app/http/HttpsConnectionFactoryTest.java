/*
 * Checks that the shared factory opens connections with a 15000 ms connect timeout, a 10000 ms
 * read timeout and no redirect following. It also checks that an http URI is rejected with
 * IllegalArgumentException and a null URI with NullPointerException.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.net.Uri;

import java.net.HttpURLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpsConnectionFactoryTest {

    @Test
    public void opensHttpsOnlyWithTimeoutsAndNoRedirects() throws Exception {
        HttpURLConnection c = HttpsConnectionFactory.INSTANCE.openConnection(Uri.parse("https://127.0.0.1/x"));
        assertEquals(15000, c.getConnectTimeout());
        assertEquals(10000, c.getReadTimeout());
        assertFalse(c.getInstanceFollowRedirects());
        // Same host and path as above; only the scheme differs.
        assertThrows(IllegalArgumentException.class,
                () -> HttpsConnectionFactory.INSTANCE.openConnection(Uri.parse("http://127.0.0.1/x")));
        assertThrows(NullPointerException.class, () -> HttpsConnectionFactory.INSTANCE.openConnection(null));
    }
}

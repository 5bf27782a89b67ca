/*
 * Builds the HttpTransport for Android versions up to API 21. It opens the keystore, uses it to
 * secure https on port 443, builds an AsyncHttpClient on that scheme registry and wraps the client
 * in a DefaultHttpTransport.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import jp.obtarel.sakasho.core.SakashoSystem;
import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;

public class LegacyHttpClientFactory extends HttpClientFactory {

    private static final String TAG = LegacyHttpClientFactory.class.getSimpleName();

    /**
     * Holds the transport from the latest createClient call; each call builds a new one and
     * replaces it.
     */
    private HttpTransport client;

    @Override
    public final HttpTransport createClient(Context context, byte[] keystoreBuffer)
            throws KeyManagementException, UnrecoverableKeyException,
            NoSuchAlgorithmException, KeyStoreException, CertificateException, IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(keystoreBuffer);
        // The keystore bytes must be in BKS format and must open with the shared keyStorePassword(context).
        // Otherwise load throws and no client is created.
        KeyStore keyStore = KeyStore.getInstance("BKS");
        keyStore.load(bais, keyStorePassword(context));

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // The same loaded keystore feeds the socket factory's trust manager.
        KeyStoreSslSocketFactory sslSocketFactory = new KeyStoreSslSocketFactory(keyStore);
        schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));

        // Plain http is only registered for debug builds
        if (SakashoSystem.isDebugBuild()) {
            // Without this registration, an http URL has no scheme in the registry, so only https
            // works outside debug builds.
            PlainSocketFactory socketFactory = PlainSocketFactory.getSocketFactory();
            schemeRegistry.register(new Scheme("http", socketFactory, 80));
        }

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient(schemeRegistry);

        // The returned transport has no cookie store until initCookieStore is called on it.
        client = new DefaultHttpTransport(asyncHttpClient);
        return client;
    }

}

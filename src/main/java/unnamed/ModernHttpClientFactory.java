/*
 * Loads the keystore bytes as a BKS keystore opened with the context's keystore password. It
 * builds a TLS context whose only trust manager is the keystore-backed one, and wraps its socket
 * factory in a UrlConnectionTransport.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * Factory for API 22 and above: an HttpURLConnection transport whose https connections trust the
 * certificates in the supplied keystore.
 */
public class ModernHttpClientFactory extends HttpClientFactory {

    @Override
    public final HttpTransport createClient(Context context, byte[] keystoreBuffer)
            throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException, CertificateException, IOException {
        KeyStore keyStore = KeyStore.getInstance("BKS");
        // Loading fails with an IOException or CertificateException if the bytes or the password
        // do not match.
        keyStore.load(new ByteArrayInputStream(keystoreBuffer), keyStorePassword(context));

        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Only a trust manager is given; the key managers and the random source are left null.
        sslContext.init(null, new TrustManager[] { new KeyStoreTrustManager(keyStore) }, null);
        return new UrlConnectionTransport(sslContext.getSocketFactory());
    }

}

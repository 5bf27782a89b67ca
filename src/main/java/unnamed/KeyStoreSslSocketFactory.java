/*
 * TLS socket factory for the https scheme of AsyncHttpClient. Its sockets come from its own
 * SSLContext, initialised with a KeyStoreTrustManager over the given keystore, so trust decisions
 * for both createSocket overloads rest on that manager.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import com.loopj.android.http.MySSLSocketFactory;

public class KeyStoreSslSocketFactory extends MySSLSocketFactory {
    
    @SuppressWarnings("unused")
    private static final String TAG = KeyStoreSslSocketFactory.class.getSimpleName();

    // The parent's context is package-private in the library, so this factory keeps its own.
    private final SSLContext sslContext = SSLContext.getInstance("TLS");

    /**
     * The field initialiser runs after super(keyStore) returns, so sslContext exists before init
     * is called. A failed TLS lookup surfaces as the declared NoSuchAlgorithmException.
     */
    public KeyStoreSslSocketFactory(KeyStore keyStore)
    throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(keyStore);
        KeyStoreTrustManager tm = new KeyStoreTrustManager(keyStore);
        // Null key managers and a null SecureRandom make SSLContext use its defaults.
        sslContext.init(null, new TrustManager[] { tm }, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

}

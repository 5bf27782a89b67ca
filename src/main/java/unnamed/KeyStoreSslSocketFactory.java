package unnamed;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.TrustManager;

import jp.obtarel.sakasho.external.http.MySSLSocketFactory;

/**
 * SSL socket factory whose context trusts only what KeyStoreTrustManager accepts for the given
 * keystore.
 */
public class KeyStoreSslSocketFactory extends MySSLSocketFactory {
    
    @SuppressWarnings("unused")
    private static final String TAG = KeyStoreSslSocketFactory.class.getSimpleName();

    public KeyStoreSslSocketFactory(KeyStore keyStore)
    throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(keyStore);
        KeyStoreTrustManager tm = new KeyStoreTrustManager(keyStore);
        // Re-initialises the context inherited from the parent class. No key managers are passed,
        // so no client certificate is presented.
        sslContext.init(null, new TrustManager[] { tm }, null);
    }

}

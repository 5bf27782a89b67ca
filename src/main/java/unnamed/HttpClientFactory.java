/*
 * Picks and caches one factory for the running Android version. Callers then use createClient to
 * turn keystore bytes into an HttpTransport, and subclasses open that keystore with a password
 * from the app's manifest metadata.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import jp.obtarel.sakasho.core.SakashoSystem;

public abstract class HttpClientFactory {

    private static final String TAG = HttpClientFactory.class.getSimpleName();

    public static HttpClientFactory getInstance() {
        if (null == instance) {
            // SDK_INT above 21 selects the modern factory, so API 22 gets ModernHttpClientFactory
            // and API 21 or lower gets LegacyHttpClientFactory; the choice is made once and then
            // cached.
            if (21 < Build.VERSION.SDK_INT) {
                SakashoSystem.isLogEnabled();
                instance = new ModernHttpClientFactory();
            } else {
                SakashoSystem.isLogEnabled();
                instance = new LegacyHttpClientFactory();
            }
        }
        return instance;
    }
    /**
     * The password shared by every subclass to open the keystore passed to createClient: the app's
     * setting {@link SakashoSystem#CA_KEYSTORE_PASSWORD_SETTING}.
     */
    protected static char[] keyStorePassword(Context context) throws IOException {
        try {
            Bundle settings = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String password = settings != null ? settings.getString(SakashoSystem.CA_KEYSTORE_PASSWORD_SETTING) : null;
            // A missing metadata bundle and a missing key both end in the same IOException.
            if (password == null) {
                throw new IOException("no keystore password");
            }
            return password.toCharArray();
        } catch (PackageManager.NameNotFoundException e) {
            // A package lookup failure is rethrown as IOException, which createClient already
            // declares.
            throw new IOException(e);
        }
    }

    public abstract HttpTransport createClient(Context context, byte[] keystore)
            throws KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, CertificateException, IOException;

    /**
     * Set on the first getInstance call and reused afterwards.
     */
    private static HttpClientFactory instance;

}

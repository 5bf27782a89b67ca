/*
 * Builds the ad service's HTTP client from the app's stored settings: the consumer key and secret
 * for OAuth 1 and the base URL, plus the device model, OS release, build id and carrier name.
 * createClient also writes the app id into AppSettings as a side effect. Every client asked to
 * keep cookies shares one static cookie store. isNetworkAvailable reports whether an active,
 * connected network exists.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import jp.obtarel.sakasho.core.ad.network.MobageHttpClient;
import jp.obtarel.sakasho.core.ad.network.lang.InvalidCredentialsConfigurationException;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;

/**
 * Builds the OAuth 1 JSON-RPC client of the ad service from the app's settings (AppInfoProvider).
 */
public final class ClientFactory {

    /**
     * There is one store for the whole process; every client built with keepCookies true reads and
     * writes it, so a cookie set through one client is sent by the others.
     */
    private static final CookieStore cookies = new BasicCookieStore();

    private ClientFactory() {
    }

    /**
     * keepCookies: the client shares the cookies of the clients built before it.
     */
    public static MobageHttpClient createClient(Context context, boolean keepCookies) throws EventBuildException {
        AppInfoProvider info = AppInfoProvider.get(context);
        OAuthCredentials credentials = new OAuthCredentials();
        credentials.consumerKey = info.settings.getString(AppInfoProvider.CONSUMER_KEY_SETTING);
        credentials.consumerSecret = info.settings.getString(AppInfoProvider.CONSUMER_SECRET_SETTING);
        AppSettings.appId = info.appId;
        // A null operator name is turned into an empty string before it reaches the client.
        String carrier = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        try {
            MobageHttpClient client = new MobageHttpClient(credentials, keepCookies ? cookies : null,
                    MobageHttpClient.OAUTH_V1, null, null, Build.MODEL, Build.VERSION.RELEASE, Build.ID,
                    carrier == null ? "" : carrier);
            client.setBaseURL(info.settings.getString(AppInfoProvider.BASE_URL_SETTING));
            client.context = context;
            return client;
        } catch (InvalidCredentialsConfigurationException e) {
            throw new EventBuildException(e);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

}

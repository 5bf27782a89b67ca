/*
 * Reads the ad settings from the manifest meta-data of the context's own package and pairs them
 * with the device's ANDROID_ID, which it keeps as duid. get returns null when the context is null,
 * the package lookup fails, the app has no meta-data or the app id key is absent, so every caller
 * must check for null. The constructor copies out only the app id and the analytics base URL.
 * Other keys are read from the kept Bundle.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * The app's ad settings, from its manifest like the core's:
 * {@code <meta-data android:name="jp.obtarel.sakasho.AD_APP_ID" android:value="..."/>}, and
 * likewise AD_CONSUMER_KEY and AD_CONSUMER_SECRET (OAuth 1), AD_BASE_URL (the JSON-RPC endpoint)
 * and ANALYTICS_BASE_URL; with the device's duid. None without a context or an app id.
 */
public final class AppInfoProvider {

    public static final String APP_ID_SETTING = "jp.obtarel.sakasho.AD_APP_ID";
    public static final String CONSUMER_KEY_SETTING = "jp.obtarel.sakasho.AD_CONSUMER_KEY";
    public static final String CONSUMER_SECRET_SETTING = "jp.obtarel.sakasho.AD_CONSUMER_SECRET";
    public static final String BASE_URL_SETTING = "jp.obtarel.sakasho.AD_BASE_URL";
    public static final String ANALYTICS_BASE_URL_SETTING = "jp.obtarel.sakasho.ANALYTICS_BASE_URL";

    public static final class ApiConfig {
        private final String baseUrl;

        ApiConfig(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public String getBaseUrl() {
            return baseUrl;
        }
    }

    public final String appId;
    public final String duid;
    public final ApiConfig apiConfig;
    /**
     * Package-private, so classes in this package can read keys that the constructor does not
     * copy, such as the consumer key and secret.
     */
    final Bundle settings;

    private AppInfoProvider(Bundle settings, String duid) {
        this.settings = settings;
        this.appId = settings.getString(APP_ID_SETTING);
        this.duid = duid;
        // ApiConfig gets ANALYTICS_BASE_URL, not AD_BASE_URL.
        this.apiConfig = new ApiConfig(settings.getString(ANALYTICS_BASE_URL_SETTING));
    }

    public static AppInfoProvider get(Context context) {
        if (context == null) {
            return null;
        }
        Bundle settings;
        try {
            settings = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        // A present Bundle without an app id still yields null, because appId must be non-null on
        // any instance.
        if (settings == null || settings.getString(APP_ID_SETTING) == null) {
            return null;
        }
        // Each call builds a new instance and reads ANDROID_ID again from secure settings.
        return new AppInfoProvider(settings,
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

}

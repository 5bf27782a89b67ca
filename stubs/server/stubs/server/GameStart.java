// Stand-in for the game's host (Unity and the app around it, not rebuilt): its part of the start
// under Robolectric. It starts the server stand-in, gives the app the settings that point the SDK
// at it, launches the game activity and initializes the SDK as the game's C# code would.
package stubs.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import java.util.function.BooleanSupplier;

import jp.obtarel.sakasho.api.SakashoError;
import jp.obtarel.sakasho.api.SakashoSystem;
import jp.obtarel.sakasho.api.SakashoSystem.ServerMode;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppInfoProvider;

public final class GameStart {

    public final GameServerStub server;
    public final Activity activity;

    private GameStart(GameServerStub server, Activity activity) {
        this.server = server;
        this.activity = activity;
    }

    public static GameStart launch(Class<? extends Activity> activityClass) throws Exception {
        GameServerStub server = GameServerStub.start();
        LoginRoutes.install(server);
        ContentRoutes.install(server);
        PaymentRoutes.install(server);
        BillingClient.setCatalogue(); // a new store each start: nothing for sale or owned, unpaid
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        Bundle settings = new Bundle();
        settings.putString(jp.obtarel.sakasho.core.SakashoSystem.BASE_URL_SETTING + ServerMode.SANDBOX.asInt(),
                server.baseUrl());
        settings.putString(jp.obtarel.sakasho.core.SakashoSystem.CA_KEYSTORE_SETTING, "sakasho_ca.bks");
        settings.putString(jp.obtarel.sakasho.core.SakashoSystem.CA_KEYSTORE_PASSWORD_SETTING, "keystore-password");
        AdRoutes.install(server);
        settings.putString(AppInfoProvider.APP_ID_SETTING, AdRoutes.APP_ID);
        settings.putString(AppInfoProvider.CONSUMER_KEY_SETTING, AdRoutes.CONSUMER_KEY);
        settings.putString(AppInfoProvider.CONSUMER_SECRET_SETTING, AdRoutes.CONSUMER_SECRET);
        settings.putString(AppInfoProvider.BASE_URL_SETTING, server.baseUrl() + AdRoutes.RPC);
        settings.putString(AppInfoProvider.ANALYTICS_BASE_URL_SETTING, server.baseUrl() + AdRoutes.ANALYTICS);
        info.applicationInfo.metaData = settings;
        return new GameStart(server, Robolectric.buildActivity(activityClass).setup().get());
    }

    public boolean initialize() {
        return SakashoSystem.initialize(activity, ServerMode.SANDBOX, "stub-game", "Stub Game");
    }

    public void stop() {
        SakashoSystem.finish();
        server.stop();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static boolean await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    /** What the game's callbacks of one call got. */
    public static final class Result implements SakashoSystem.OnSuccess, SakashoSystem.OnError {
        public volatile String success;
        public volatile SakashoError error;
        public volatile int calls;

        @Override
        public void onSuccess(String result) {
            success = result;
            calls++;
        }

        @Override
        public void onError(SakashoError e) {
            error = e;
            calls++;
        }

        /** Waits for the first answer; true when one came. */
        public boolean await() {
            return GameStart.await(() -> calls > 0);
        }

        @Override
        public String toString() {
            return success != null ? "OnSuccess " + success : "OnError " + error;
        }
    }
}

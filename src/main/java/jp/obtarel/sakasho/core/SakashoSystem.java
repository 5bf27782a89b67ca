/*
 * Holds the SDK's process-wide state as statics: settings from initialize, the active game id,
 * call ids and cancelled calls, a paused queue and one lazily started worker thread. initialize
 * must run first. It reads the base URL and keystore named in the manifest, fixes the device data,
 * and then sets up requests and payments. post sends work to the worker, or holds it while paused
 * until resume posts it in order. Most mutable fields are read and written under the class lock.
 * finish stops the worker and resets that state for a later initialize.
 */
package jp.obtarel.sakasho.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ContentVersion;
import unnamed.NativeLoader;
import unnamed.PaymentFacade;
import unnamed.PlatformPaymentApi;
import unnamed.SakashoModule;

/**
 * The core of the SDK: its settings, its worker thread, call and request ids, and the device data.
 *
 * The server's base URL and its CA keystore come from the app's manifest:
 * {@code <meta-data android:name="jp.obtarel.sakasho.BASE_URL.<server mode>" android:value="https://..."/>}
 * and {@code <meta-data android:name="jp.obtarel.sakasho.CA_KEYSTORE" android:value="<asset name>"/>},
 * the asset being a BKS keystore that opens with
 * {@code <meta-data android:name="jp.obtarel.sakasho.CA_KEYSTORE_PASSWORD" android:value="..."/>}.
 */
public final class SakashoSystem {

    /**
     * The server mode is appended to this key, so serverMode 2 reads
     * "jp.obtarel.sakasho.BASE_URL.2".
     */
    public static final String BASE_URL_SETTING = "jp.obtarel.sakasho.BASE_URL.";
    public static final String CA_KEYSTORE_SETTING = "jp.obtarel.sakasho.CA_KEYSTORE";
    public static final String CA_KEYSTORE_PASSWORD_SETTING = "jp.obtarel.sakasho.CA_KEYSTORE_PASSWORD";
    /**
     * Name of the app-private preferences file behind loadString and saveString, including the
     * saved uiid.
     */
    private static final String STORE = "jp.obtarel.sakasho";

    /**
     * incrementAndGet makes the first id 1. Neither counter is reset by initialize or finish, so
     * ids stay unique for the life of the process.
     */
    private static final AtomicInteger callIds = new AtomicInteger();
    private static final AtomicInteger requestIds = new AtomicInteger();
    /**
     * Guarded by the class lock; cleared on each initialize.
     */
    private static final Set<Integer> canceledCalls = new HashSet<Integer>();
    /**
     * Tasks posted while paused wait here in order; finish drops them without running them.
     */
    private static final List<Runnable> pausedTasks = new ArrayList<Runnable>();

    private static Activity activity;
    private static Context context;
    private static HandlerThread workerThread;
    private static Handler worker;
    private static boolean paused;
    private static SakashoModule logger;
    private static JSONObject deviceData = new JSONObject();
    private static ContentVersion paymentType;
    private static String gameId;
    private static String activeGameId;

    private SakashoSystem() {
    }

    /**
     * Returns false when the package lookup fails, a setting is missing or the keystore asset
     * can't be read. In that case only activity and context have been set.
     */
    public static boolean initialize(Activity activity, String platform, String sdkVersion, int serverMode,
            String gameId, String gameName, int contentVersion) {
        SakashoSystem.activity = activity;
        context = activity.getApplicationContext();
        new NativeLoader();

        byte[] cacert;
        String baseUrl;
        try {
            Bundle settings = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Any one of the three settings being absent makes initialize return false.
            baseUrl = settings != null ? settings.getString(BASE_URL_SETTING + serverMode) : null;
            String keystore = settings != null ? settings.getString(CA_KEYSTORE_SETTING) : null;
            // The password setting is only checked for presence here.
            if (baseUrl == null || keystore == null || settings.getString(CA_KEYSTORE_PASSWORD_SETTING) == null) {
                return false;
            }
            // The whole keystore asset is read into memory; readAll closes the stream.
            cacert = readAll(context.getAssets().open(keystore));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        }

        JSONObject params = new JSONObject();
        try {
            // Created once and saved under "uiid", so it stays the same across launches of the
            // app.
            params.put("uiid", uiid());
            params.put("platform", platform);
            params.put("sdk_version", sdkVersion);
            params.put("os_version", Build.VERSION.RELEASE);
            params.put("device_model", Build.MODEL);
            params.put("game_name", gameName);
        } catch (JSONException e) {
            // Only string values are put under fixed keys, so this branch is not expected to run.
            throw new RuntimeException("Can't happen!", e);
        }
        // For example, platform "android", SDK "1.0", release "13", model "X" and game "G" give
        // "android/1.0 (Android 13; X) G".
        String userAgent = platform + "/" + sdkVersion + " (Android " + Build.VERSION.RELEASE + "; "
                + Build.MODEL + ") " + gameName;

        // The shared fields are swapped under the lock. The active game id is reset and earlier
        // cancellations are forgotten.
        synchronized (SakashoSystem.class) {
            deviceData = params;
            paymentType = ContentVersion.fromValue(contentVersion);
            SakashoSystem.gameId = gameId;
            activeGameId = null;
            canceledCalls.clear();
        }
        // The request layer receives the same device data and user agent built above.
        SakashoRequest.initialize(context, gameId, userAgent, params, baseUrl, cacert);
        PaymentFacade.initialize(activity);
        return true;
    }

    /**
     * Resets what initialize set and stops the worker thread.
     */
    public static synchronized void finish() {
        PaymentFacade.destroy();
        PlatformPaymentApi.release();
        if (workerThread != null) {
            // quitSafely lets messages that are already due finish before the looper stops.
            workerThread.quitSafely();
        }
        workerThread = null;
        worker = null;
        pausedTasks.clear();
        paused = false;
        activity = null;
        gameId = null;
        activeGameId = null;
        paymentType = null;
        deviceData = new JSONObject();
    }

    /**
     * While paused, work posted to the worker thread waits for resume.
     */
    public static synchronized void pause() {
        paused = true;
    }

    /**
     * The queued tasks go to the worker in the order they were paused; worker() starts the thread
     * if it isn't running.
     */
    public static synchronized void resume() {
        paused = false;
        for (Runnable task : pausedTasks) {
            worker().post(task);
        }
        pausedTasks.clear();
    }

    public static void setLogger(SakashoModule newLogger) {
        logger = newLogger;
    }

    /**
     * The log guards: logging is on while the game has set a logger.
     */
    public static boolean isLogEnabled() {
        // The logger is only tested for null here.
        return logger != null;
    }

    public static boolean isDebugBuild() {
        // False before initialize, since context is null then.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The app's version code.
     */
    public static String getBuildId() {
        try {
            // The version code as decimal text, or null if the package can't be found.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static synchronized void setActiveGameId(String newActiveGameId) {
        activeGameId = newActiveGameId;
    }

    public static synchronized String getActiveGameId() {
        return activeGameId;
    }

    public static synchronized String getConnectingGameId() {
        // An active game id overrides the id given to initialize. For example, gameId "1" with
        // active "7" connects to "7".
        return activeGameId != null ? activeGameId : gameId;
    }

    public static int nextCallId() {
        return callIds.incrementAndGet();
    }

    public static int nextRequestId() {
        return requestIds.incrementAndGet();
    }

    public static synchronized void cancelAPICall(int callId) {
        // A cancelled id is only recorded here and kept until the next initialize; isCanceled
        // reads it.
        canceledCalls.add(callId);
    }

    public static synchronized boolean isCanceled(int callId) {
        return canceledCalls.contains(callId);
    }

    /**
     * Runs the task on the SDK's worker thread, which sends the requests.
     */
    public static synchronized void post(Runnable task) {
        // Called under the class lock together with pause and resume, so a task can't slip past a
        // pause that is being set.
        if (paused) {
            pausedTasks.add(task);
        } else {
            worker().post(task);
        }
    }

    /**
     * Runs the task on the main thread, where the game's callbacks run, or else on the worker.
     */
    public static void post(Runnable task, boolean onMainThread) {
        // true sends the task to the main looper and false sends it through the pause-aware post.
        if (onMainThread) {
            runOnUiThread(task);
        } else {
            post(task);
        }
    }

    public static void runOnUiThread(Runnable task) {
        // Always posted, so the task runs later even when called on the main thread.
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * Runs the task on a thread of its own, for work that waits.
     */
    public static void runAsync(Runnable task) {
        // Starts a new thread for each task, so long waits don't hold up the worker.
        new Thread(task, "sakasho-async").start();
    }

    /**
     * Only reached from synchronized post and resume, so the thread is started at most once until
     * finish clears it.
     */
    private static Handler worker() {
        if (worker == null) {
            workerThread = new HandlerThread("sakasho-worker");
            workerThread.start();
            worker = new Handler(workerThread.getLooper());
        }
        return worker;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized JSONObject getDeviceData() {
        return deviceData;
    }

    public static synchronized ContentVersion getPaymentType() {
        return paymentType;
    }

    /**
     * Android has no advertising or vendor id without Play services.
     */
    public static String getIdfa() {
        // Always the empty string on this platform, as are getIdfv and getXidfa.
        return "";
    }

    public static String getIdfv() {
        return "";
    }

    public static String getXidfa() {
        return "";
    }

    public static String getSsaid() {
        // ANDROID_ID, or "" when the system returns null.
        String ssaid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return ssaid != null ? ssaid : "";
    }

    public static String loadString(String key) {
        return store().getString(key, null);
    }

    public static void saveString(String key, String value) {
        // commit writes synchronously before returning.
        store().edit().putString(key, value).commit();
    }

    /**
     * Whether the JSON object saved under storeName has the key.
     */
    public static boolean storageContains(String key, String storeName) {
        // The value saved under storeName is read as a JSON object. If it is missing or isn't
        // valid JSON, the answer is false.
        String json = loadString(storeName);
        try {
            return json != null && new JSONObject(json).has(key);
        } catch (JSONException e) {
            return false;
        }
    }

    private static SharedPreferences store() {
        return context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    private static String uiid() {
        String uiid = loadString("uiid");
        if (uiid == null) {
            uiid = UUID.randomUUID().toString();
            saveString("uiid", uiid);
        }
        return uiid;
    }

    /**
     * Copies 4096 bytes at a time until read returns -1, and closes the stream even when reading
     * fails.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

}

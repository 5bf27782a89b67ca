package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;

import jp.obtarel.sakasho.core.SakashoSystem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad calls behind SakashoAd, each through an AdTracker over the game's activity. The launch URL
 * (the ad network's tracking parameter "optparam") goes into the payload of every event after it
 * is set; the events' own parameter sets it first.
 */
public final class AdApi {

    /**
     * Kept for the process; every later tracker adds it as optparam until it is replaced.
     */
    private static String launchURL;

    private AdApi() {
    }

    private static AdTracker tracker(HashMap<String, String> payload) {
        // Put after the caller's entries, so it overwrites any optparam already in the payload.
        if (launchURL != null) {
            payload.put("optparam", launchURL);
        }
        Context context = SakashoSystem.getActivity();
        AppInfoProvider info = AppInfoProvider.get(context);
        // Without ad settings the tracker gets a null app id.
        AdTracker tracker = new AdTracker(context, info != null ? info.appId : null);
        tracker.setPayload(payload);
        return tracker;
    }

    private static AdTracker tracker(String url) {
        setLaunchURL(url);
        return tracker(new HashMap<String, String>());
    }

    /**
     * A launch first sends again the events that are queued.
     */
    public static void sendLaunchEvent(String trackingParameter) {
        AdTracker tracker = tracker(trackingParameter);
        tracker.resendQueuedEvents();
        tracker.trackLaunch(true);
    }

    public static void sendLaunchEventWithoutBrowserTracking(String url) {
        AdTracker tracker = tracker(url);
        tracker.resendQueuedEvents();
        tracker.trackLaunch(false);
    }

    public static void sendLaunchEventWithFOX(String url) {
        // Also sets the conversion key; the launch then goes through the dispatcher as a
        // conversion task, not through trackLaunch.
        setLaunchURLWithFOX(url);
        AdTracker tracker = tracker(new HashMap<String, String>());
        tracker.resendQueuedEvents();
        Dispatcher.dispatch(new LaunchConversionTask(tracker));
    }

    public static void sendResumeEvent(String trackingParameter) {
        tracker(trackingParameter).trackResume();
    }

    public static void sendResumeEventWithFOX(String url) {
        AdTracker tracker = tracker(url);
        tracker.trackResume();
        // Re-engagement reads the intent the activity was started with.
        tracker.sendReengagement(SakashoSystem.getActivity().getIntent());
    }

    /**
     * json is an object of strings, the event's payload.
     */
    public static void sendAnalyticsEvent(String name, String json) {
        try {
            // A json that fails to parse sends no event.
            tracker(AnalyticsEvent.toMap(new JSONObject(json))).trackAnalytics(name);
        } catch (JSONException e) {
            SakashoSystem.isLogEnabled();
        }
    }

    public static void setLaunchURL(String url) {
        launchURL = url;
    }

    public static void setLaunchURLWithFOX(String url) {
        setLaunchURL(url);
        Dispatcher.conversionKey = url;
    }

    /**
     * {"duid": the device's id}.
     */
    public static void getDUID(ResponseCallback callback) {
        AppInfoProvider info = AppInfoProvider.get(SakashoSystem.getContext());
        // Without a context or the app id setting there is no device id to give.
        if (info == null) {
            ErrorNotifier.notifyError(callback, ErrorCodes.INTERNAL_ERROR, "ad settings missing");
            return;
        }
        callback.onResponse(200, new HttpHeaderPair[0], StringUtil.stringToBytes(
                new JSONObject(Collections.singletonMap("duid", info.duid)).toString()));
    }

}

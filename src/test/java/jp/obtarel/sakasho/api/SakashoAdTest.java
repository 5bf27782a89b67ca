/*
 * Exercises SakashoAd against the stub server's ad JSON-RPC, analytics and tracking routes. Work
 * happens off the test thread, so each test polls with GameStart.await. It waits on the number of
 * app.fireInstall calls (rpcParams), on copies posted to /v1/ad/event (adEvents), or on the shared
 * preferences holding the first-launch flag and the resend queue. The tests cover first and later
 * launches, browser tracking, offline queuing and resend, a failed JSON-RPC call, analytics posts,
 * the launch URL and device id, the FOX forms, the OAuth signature, request serialization and
 * intent handling.
 */
package jp.obtarel.sakasho.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import jp.obtarel.sakasho.app.SakashoAdUnityPlayerNativeActivity;
import jp.obtarel.sakasho.core.ad.network.HttpRequest;
import jp.obtarel.sakasho.core.ad.network.util.JsonEntity;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.server.AdRoutes;
import stubs.server.GameServerStub.Recorded;
import stubs.server.GameStart;
import stubs.server.GameStart.Result;
import unnamed.AdError;
import unnamed.AdEventReporter;
import unnamed.CustomEvent;

public class SakashoAdTest extends SakashoCallBase {

    @Test
    public void launchEventOpensTheTrackingUrlOnFirstLaunch() throws Exception {
        SakashoAd.sendLaunchEvent("myapp://top");
        // The launch is asynchronous, so the test waits until the tracking browser intent has been
        // started.
        assertTrue(GameStart.await(() -> shadowOf(game.activity).peekNextStartedActivity() != null));
        JSONObject params = rpcParams(1, "launch");
        assertEquals(AdRoutes.APP_ID, params.getString("appId"));
        assertEquals("androidNative", params.getString("deviceType"));
        assertTrue(params.getBoolean("isFirstLaunch"));
        // optparam is the launch URL, read from analytics.payload in the RPC params.
        assertEquals("myapp://top", optparam(params));
        Recorded rpc = game.server.lastRequest(AdRoutes.RPC);
        assertEquals("POST", rpc.method);
        assertTrue(rpc.headers.get("authorization").startsWith("OAuth "));
        assertEquals(AdRoutes.APP_ID + "-android/1.118.0", rpc.headers.get("user-agent"));
        adEvents(1);
        // The /v1/ad/event copy carries exactly the same params as the RPC call.
        assertEquals(params.toString(), game.server.lastRequest("/v1/ad/event").body);

        Intent browser = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The tracking URL names the app and the duid that was sent in the RPC params.
        assertEquals(Uri.parse(game.server.baseUrl() + "/ad/track?appId=" + AdRoutes.APP_ID + "&duid="
                + params.optString("duid")), browser.getData());

        // The flag was cleared by the answer: the next launch is no first one.
        SakashoAd.sendLaunchEvent("myapp://top");
        // rpcParams keeps the last matching call, which here is the second launch.
        assertFalse(rpcParams(2, "launch").getBoolean("isFirstLaunch"));
        adEvents(2);
    }

    @Test
    public void launchWithoutBrowserTrackingOpensNothing() throws Exception {
        SakashoAd.sendLaunchEventWithoutBrowserTracking("myapp://top?optoutparam=1");
        // With no browser intent to wait for, the test waits for the first-launch flag to be
        // cleared instead.
        assertTrue(GameStart.await(() -> !firstLaunch()));
        assertTrue(rpcParams(1, "launch").getBoolean("isFirstLaunch"));
        // Null shows the browser was never opened.
        assertNull(shadowOf(game.activity).getNextStartedActivity());
        adEvents(1);
    }

    @Test
    public void resumeOfflineIsQueuedAndTheNextLaunchResendsIt() throws Exception {
        ConnectivityManager network = (ConnectivityManager) game.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, the resume lands in the resend queue in shared preferences and
        // no RPC call is made.
        shadowOf(network).setActiveNetworkInfo(null);
        SakashoAd.sendResumeEvent("myapp://resume");
        assertTrue(GameStart.await(() -> queue().contains("\"RESUME\"")));
        assertNull(game.server.lastRequest(AdRoutes.RPC));

        shadowOf(network).setActiveNetworkInfo(online);
        SakashoAd.sendLaunchEvent("myapp://top");
        // Two RPC calls are awaited, the launch and the resent resume; the resume keeps its own
        // optparam.
        JSONObject resent = rpcParams(2, "resume");
        assertFalse(resent.getBoolean("isFirstLaunch"));
        assertEquals("myapp://resume", optparam(resent));
        // The resend empties the stored queue.
        assertEquals("[]", queue());
        // Waiting for the copies also waits for the resend to finish, as adEvents explains.
        adEvents(3);
    }

    @Test
    public void jsonRpcErrorFailsTheResumeAndQueuesIt() throws Exception {
        // The app's metadata gets a consumer key other than the stub's, so the JSON-RPC call fails
        // and the resume is queued.
        shadowOf(game.activity.getPackageManager()).getInternalMutablePackageInfo(game.activity.getPackageName())
                .applicationInfo.metaData.putString(unnamed.AppInfoProvider.CONSUMER_KEY_SETTING, "other-key");
        SakashoAd.sendResumeEvent("myapp://resume");
        assertTrue(GameStart.await(() -> queue().contains("\"RESUME\"")));
        // The changed key shows up in the Authorization header of the failed call.
        assertTrue(game.server.lastRequest(AdRoutes.RPC).headers.get("authorization").contains("\"other-key\""));
        adEvents(1);
    }

    @Test
    public void analyticsEventIsPostedToTheAnalyticsUrl() throws Exception {
        // The payload is given as a JSON string and arrives parsed as the event's payload object.
        SakashoAd.sendAnalyticsEvent("level_up", "{\"level\":\"3\"}");
        assertTrue(GameStart.await(() -> game.server.lastRequest(AdRoutes.ANALYTICS) != null));
        Recorded post = game.server.lastRequest(AdRoutes.ANALYTICS);
        assertEquals("POST", post.method);
        // The analytics post goes to the route path with a trailing slash.
        assertEquals(AdRoutes.ANALYTICS + "/", post.path);
        JSONObject event = new JSONObject(post.body);
        assertEquals("level_up", event.getString("name"));
        assertEquals(AdRoutes.APP_ID, event.getString("appKey"));
        assertEquals("3", event.getJSONObject("payload").getString("level"));
        assertTrue(event.getLong("timestamp") > 0);

        // An event of a subclass of the analytics event is posted the same way.
        List<String> outcome = new CopyOnWriteArrayList<>();
        // The reporter is used directly with its own callback. outcome is a CopyOnWriteArrayList
        // because the callback may run on another thread than the test.
        new AdEventReporter(game.activity).sendAnalyticsEvent(new CustomEvent("shop_open"), new AdEventReporter.EventCallback() {
            @Override
            public void onSuccess() {
                outcome.add("sent");
            }

            @Override
            public void onFailure(AdError error) {
                outcome.add("failed");
            }
        });
        assertTrue(GameStart.await(() -> !outcome.isEmpty()));
        // Exactly one callback fired, and it was onSuccess.
        assertEquals("[sent]", outcome.toString());
        assertEquals("shop_open", new JSONObject(game.server.lastRequest(AdRoutes.ANALYTICS).body).getString("name"));
    }

    @Test
    public void aRestoredPostRequestIsSentAsPostWithItsBody() throws Exception {
        // The request goes through Java serialization and back, and its POST method and body must
        // both survive.
        HttpRequest request = new HttpRequest();
        request.setMethod(HttpRequest.POST);
        request.setBody(new JsonEntity("{\"a\":1}"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(request);
        HttpRequest restored = (HttpRequest) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // getUriRequest only builds the Apache request, so nothing is sent to this host.
        HttpUriRequest sent = restored.getUriRequest("https://ads.example.test/rpc");
        assertEquals("POST", sent.getMethod());
        assertEquals("{\"a\":1}", EntityUtils.toString(((HttpPost) sent).getEntity()));
    }

    @Test
    public void launchUrlGoesWithLaterEventsAndDuidIsTheDevicesId() throws Exception {
        // ANDROID_ID is set to a known value so duid can be compared with it.
        Settings.Secure.putString(game.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "stub-device");
        // The stored launch URL goes as optparam in the payload of a later analytics event.
        SakashoAd.setLaunchURL("myapp://launched");
        SakashoAd.sendAnalyticsEvent("open", "{}");
        assertTrue(GameStart.await(() -> game.server.lastRequest(AdRoutes.ANALYTICS) != null));
        JSONObject event = new JSONObject(game.server.lastRequest(AdRoutes.ANALYTICS).body);
        assertEquals("myapp://launched", event.getJSONObject("payload").getString("optparam"));

        Result duid = new Result();
        SakashoAd.getDUID(duid, duid);
        assertTrue(duid.await());
        // Both the event and getDUID give the ANDROID_ID set above.
        assertEquals("stub-device", event.getString("duid"));
        assertEquals("stub-device", new JSONObject(duid.success).getString("duid"));
    }

    @Test
    public void foxFormsSendTheirEventsAndSkipTheAbsentSdk() throws Exception {
        // The FOX launch sends the same RPC call as the plain launch but opens no browser.
        SakashoAd.sendLaunchEventWithFOX("myapp://fox");
        assertTrue(GameStart.await(() -> !firstLaunch()));
        assertEquals("myapp://fox", optparam(rpcParams(1, "launch")));
        assertNull(shadowOf(game.activity).getNextStartedActivity());

        SakashoAd.sendResumeEventWithFOX("myapp://fox-resume");
        assertEquals("myapp://fox-resume", optparam(rpcParams(2, "resume")));
        adEvents(2);

        // The FOX setter stores a launch URL that later analytics events carry, like setLaunchURL.
        SakashoAd.setLaunchURLWithFOX("myapp://fox-later");
        SakashoAd.sendAnalyticsEvent("open", "{}");
        assertTrue(GameStart.await(() -> game.server.lastRequest(AdRoutes.ANALYTICS) != null));
        assertEquals("myapp://fox-later", new JSONObject(game.server.lastRequest(AdRoutes.ANALYTICS).body)
                .getJSONObject("payload").getString("optparam"));
    }

    /** The Authorization of the JSON-RPC call against a signature base string made by hand. */
    @Test
    public void oauthSignatureCoversMethodUrlAndParameters() throws Exception {
        // A carrier name with a space shows the double encoding: the space becomes + in the value,
        // %2B in the header and %252B in the base string.
        shadowOf((TelephonyManager) game.activity.getSystemService(Context.TELEPHONY_SERVICE))
                .setNetworkOperatorName("Stub Mobile");
        SakashoAd.sendResumeEvent("myapp://resume");
        rpcParams(1, "resume");
        Map<String, String> oauth = new HashMap<>();
        // Skips the six characters of "OAuth ", then splits name="value" pairs, strips the quotes
        // and URL-decodes each value.
        for (String part : game.server.lastRequest(AdRoutes.RPC).headers.get("authorization").substring(6).split(", ")) {
            String[] kv = part.split("=", 2);
            oauth.put(kv[0], URLDecoder.decode(kv[1].substring(1, kv[1].length() - 1), "UTF-8"));
        }
        // The base string is the method, the encoded URL and the encoded parameters sorted by
        // name, joined by &. replaceAll keeps only the port of the stub's base URL.
        String base = "POST&https%3A%2F%2F127.0.0.1%3A" + game.server.baseUrl().replaceAll(".*:", "")
                + "%2Fad%2Frpc&oauth_consumer_key%3D" + AdRoutes.CONSUMER_KEY
                + "%26oauth_nonce%3D" + oauth.get("oauth_nonce")
                + "%26oauth_signature_method%3DHMAC-SHA1%26oauth_timestamp%3D" + oauth.get("oauth_timestamp")
                + "%26oauth_version%3D1.0%26xoauth_mobile_carrier%3DStub%252BMobile";
        Mac mac = Mac.getInstance("HmacSHA1");
        // The signing key is the consumer secret followed by & and an empty token secret.
        mac.init(new SecretKeySpec((AdRoutes.CONSUMER_SECRET + "&").getBytes("UTF-8"), "HmacSHA1"));
        assertEquals(Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes("UTF-8"))), oauth.get("oauth_signature"));
        assertEquals("HMAC-SHA1", oauth.get("oauth_signature_method"));
        assertEquals("Stub+Mobile", oauth.get("xoauth_mobile_carrier")); // signed, so sent
        adEvents(1);
    }

    @Test
    public void adActivityKeepsTheNewestIntent() {
        // Built straight with Robolectric, without GameStart, because only intent handling is
        // checked.
        ActivityController<SakashoAdUnityPlayerNativeActivity> activity =
                Robolectric.buildActivity(SakashoAdUnityPlayerNativeActivity.class).setup();
        Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://campaign"));
        activity.newIntent(deepLink);
        // The check is by identity, so the activity must keep the delivered intent object itself.
        assertSame(deepLink, activity.get().getIntent());
    }

    /** The params of the last app.fireInstall call for the named event, once count calls came. */
    private JSONObject rpcParams(long count, String name) throws Exception {
        // Polls until at least count calls have reached the RPC path, then scans every request.
        // Bodies of other paths are read as {}, so they never match.
        assertTrue(GameStart.await(() -> game.server.requests().stream().filter(r -> r.path.equals(AdRoutes.RPC)).count() >= count));
        JSONObject found = null;
        for (Recorded r : game.server.requests()) {
            JSONObject call = new JSONObject(r.path.equals(AdRoutes.RPC) ? r.body : "{}");
            // A later match overwrites found, so the newest call with this name is returned, or
            // null if none.
            if (name.equals(call.optJSONObject("params") == null ? null
                    : call.getJSONObject("params").getJSONObject("analytics").getString("name"))) {
                assertEquals("app.fireInstall", call.getString("method"));
                found = call.getJSONObject("params");
            }
        }
        return found;
    }

    /**
     * Waits for the count of /v1/ad/event copies. The core sends them through the serial AsyncTask
     * executor, behind a resend of the queue, so they also show that a resend is over.
     */
    private void adEvents(long count) {
        // Counts only requests whose path is exactly /v1/ad/event.
        assertTrue(GameStart.await(() -> game.server.requests().stream().filter(r -> r.path.equals("/v1/ad/event")).count() >= count));
    }

    private static String optparam(JSONObject params) throws Exception {
        return params.getJSONObject("analytics").getJSONObject("payload").getString("optparam");
    }

    private boolean firstLaunch() {
        // Defaults to true, so an unset flag counts as a first launch.
        return game.activity.getSharedPreferences("jp.obtarel.sakasho.core.ad.AdEventReporter.sentLaunchEvents",
                Context.MODE_PRIVATE).getBoolean("isFirstLaunch", true);
    }

    private String queue() {
        // Defaults to "[]", so an absent queue reads the same as an empty one. The queue is stored
        // as JSON, so a quoted event name such as "RESUME" shows that an event is queued.
        return game.activity.getSharedPreferences("jp.obtarel.sakasho.core.ad.AdEventReporter.v6ResendEventQueue",
                Context.MODE_PRIVATE).getString("jp.obtarel.sakasho.core.ad.AdEventReporter.resendEventQueue.events", "[]");
    }
}

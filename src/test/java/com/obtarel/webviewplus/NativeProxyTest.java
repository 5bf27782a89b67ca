/*
 * Exercises the web-view plug-in the way Unity drives it, calling NativeProxy.execute with a
 * command name and JSON params under Robolectric, on a game activity launched and initialized in
 * setUp. The checks read the view tree under the activity's content view, the shadows of the web
 * view, dialogs and popups, and the messages recorded in UnityPlayer.sentMessages. Every command
 * is followed by idling the main looper, so posted UI work has run before an assertion. assertSent
 * looks only at the newest message, so each message is checked right after the action that sends
 * it.
 */
package com.obtarel.webviewplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtarel.webviewplus.view.DashboardView;
import com.obtarel.webviewplus.view.MobageWebView;
import com.obtarel.webviewplus.view.TitledDashboardView;
import com.unity3d.player.UnityPlayer;

import jp.obtarel.announcements.SafeUnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.GameStart;

/** The web-view plug-in as Unity drives it: NativeProxy.execute(command, params). */
@RunWith(RobolectricTestRunner.class)
public class NativeProxyTest {

    /**
     * Every load uses this URL, and the loaded and reported pages are compared against it.
     */
    private static final String PAGE = "https://example.test/news";

    private GameStart game;

    @Before
    public void setUp() throws Exception {
        game = GameStart.launch(SafeUnityPlayerActivity.class);
        assertTrue(game.initialize());
        // Messages from startup are dropped, so assertSent sees only what the test causes.
        UnityPlayer.sentMessages.clear();
    }

    @After
    public void tearDown() {
        // NativeProxy keeps the open web view, view and alert in static fields. Clearing them
        // stops one test's leftovers from taking the next test's commands.
        for (String field : new String[] { "sWebView", "sView", "sAlert" }) {
            ReflectionHelpers.setStaticField(NativeProxy.class, field, null);
        }
        game.stop();
    }

    @Test
    public void loadUrlOpensTheFrameTheParamsAskForAndReportsThePage() throws Exception {
        // Plain params give a bare web view added straight to the content view.
        MobageWebView web = load("{\"url\":\"" + PAGE + "\"}");
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getParent() == content());
        // Page start and finish are fed to the client by hand, and each is reported to Unity with
        // the page URL.
        shadowOf(web).getWebViewClient().onPageStarted(web, PAGE, null);
        assertSent("HandleOnPageStarted", PAGE);
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        assertSent("HandleOnPageFinished", PAGE);
        // close destroys the view and clears messages, so the next load starts with no view open.
        close();

        // visibleBackButton wraps the web view in a DashboardView of the untitled kind, placed on
        // the content view.
        DashboardView dashboard = dashboardOf(load("{\"url\":\"" + PAGE + "\",\"visibleBackButton\":true}"));
        assertFalse(dashboard instanceof TitledDashboardView);
        assertTrue(dashboard.getParent() == content());
        close();

        // customHeaderTitle sets the title label directly.
        load("{\"url\":\"" + PAGE + "\",\"customHeaderTitle\":\"News\"}");
        assertEquals("News", title().getText().toString());
        close();

        // This load uses enableHTMLTitle with a default title. The view is left open for tearDown
        // to clear.
        MobageWebView titled = load("{\"url\":\"" + PAGE + "\",\"enableHTMLTitle\":true,\"defaultHeaderTitle\":\"Game news\"}");
        shadowOf(titled).getWebViewClient().onPageFinished(titled, PAGE);
        // The label shows the page's title, which Robolectric's web view reports as the URL.
        assertEquals(PAGE, titled.getTitle());
        assertEquals(PAGE, title().getText().toString());
    }

    @Test
    public void bridgeSchemesGoToUnityAndAFailedLoadShowsTheErrorPage() throws Exception {
        // jsBridgeSchemes lists the schemes that are handed to Unity instead of being loaded.
        MobageWebView web = load("{\"url\":\"" + PAGE + "\",\"jsBridgeSchemes\":[\"game\"]}");
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A game: URL is consumed (true) and its full text is sent; an https URL is left for the
        // web view (false).
        assertTrue(client.shouldOverrideUrlLoading(web, "game://shop?item=7"));
        assertSent("HandleOnShouldOverrideUrl", "game://shop?item=7");
        assertFalse(client.shouldOverrideUrlLoading(web, "https://example.test/other"));

        // ERROR_HOST_LOOKUP is -2, and the error is sent as JSON with the code as a string.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", PAGE);
        JSONObject error = new JSONObject(assertSent("HandleOnReceivedError", null));
        assertEquals("-2", error.getString("errorCode"));
        assertEquals("net::ERR_NAME_NOT_RESOLVED", error.getString("description"));
        assertEquals(PAGE, error.getString("failingUrl"));

        // The error page is HTML built from the params: the title goes in h1, and the message goes
        // in p with < and > escaped.
        execute("LoadErrorPage", "{\"errorTitle\":\"Offline\",\"errorMessage\":\"Check <network>\"}");
        ShadowWebView.LoadData page = shadowOf(web).getLastLoadData();
        assertEquals("<h1>Offline</h1><p>Check &lt;network&gt;</p>", page.data);
        // After the error the page notices stay silent, and Reload goes back to the first URL.
        UnityPlayer.sentMessages.clear();
        client.onPageFinished(web, "data:");
        assertTrue(UnityPlayer.sentMessages.isEmpty());
        execute("Reload", "{}");
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void navigationCommandsAndTheFooterButtons() throws Exception {
        // Back starts disabled because the shadow reports no history.
        MobageWebView web = load("{\"url\":\"" + PAGE + "\",\"visibleBackButton\":true}");
        DashboardView dashboard = dashboardOf(web);
        View back = button("webviewplus_back");
        assertFalse(back.isEnabled());
        execute("CanBack", "{\"callerGameObjName\":\"WebView\",\"callerMethod\":\"OnCanBack\"}");
        assertSent("OnCanBack", "false");

        // After history is faked, the test uses a page finish to refresh the back button.
        shadowOf(web).setCanGoBack(true);
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        assertTrue(back.isEnabled());
        execute("CanBack", "{\"callerGameObjName\":\"WebView\",\"callerMethod\":\"OnCanBack\"}");
        assertSent("OnCanBack", "true");
        // The GoBack command and the back button each call goBack once, giving 2; Reload and the
        // reload button count the same way.
        execute("GoBack", "{}");
        back.performClick();
        assertEquals(2, shadowOf(web).getGoBackInvocations());
        execute("Reload", "{}");
        button("webviewplus_reload").performClick();
        assertEquals(2, shadowOf(web).getReloadInvocations());

        // jsonparam is the script. The value handed to the callback goes to callerMethod
        // unchanged, quotes included.
        execute("EvaluateJS", "{\"callerGameObjName\":\"WebView\",\"callerMethod\":\"OnJS\",\"jsonparam\":\"document.title\"}");
        assertEquals("document.title", shadowOf(web).getLastEvaluatedJavascript());
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"News\"");
        assertSent("OnJS", "\"News\"");

        // Back-to-game removes the dashboard, destroys the web view and sends HandleOnDismis with
        // an empty message.
        button("webviewplus_back_to_game").performClick();
        assertNull(dashboard.getParent());
        assertTrue(shadowOf(web).wasDestroyCalled());
        assertSent("HandleOnDismis", "");

        // Nothing open: the commands on the page or the alert do nothing, and the page can't go back.
        for (String command : new String[] { "LoadErrorPage", "GoBack", "Reload", "EvaluateJS", "OnPause",
                "OnResume", "SetVisible", "DismissAlert", "Destroy", "Destroy" }) {
            // One params object carries every key these commands read. Destroy is listed twice, so
            // a repeat Destroy with nothing open is covered too.
            execute(command, "{\"errorTitle\":\"\",\"errorMessage\":\"\",\"jsonparam\":\"1\",\"visible\":true}");
        }
        // With no web view, CanBack still answers the caller, with false.
        execute("CanBack", "{\"callerGameObjName\":\"WebView\",\"callerMethod\":\"OnCanBack\"}");
        assertSent("OnCanBack", "false");
    }

    @Test
    public void visibilityAndLife() throws Exception {
        MobageWebView web = load("{\"url\":\"" + PAGE + "\"}");
        // Hiding uses GONE, not INVISIBLE.
        execute("SetVisible", "{\"visible\":false}");
        assertEquals(View.GONE, web.getVisibility());
        execute("SetVisible", "{\"visible\":true}");
        assertEquals(View.VISIBLE, web.getVisibility());
        execute("OnPause", "{}");
        assertTrue(shadowOf(web).wasOnPauseCalled());
        execute("OnResume", "{}");
        assertTrue(shadowOf(web).wasOnResumeCalled());
        // Destroy detaches and destroys the view, leaving no web view under the content view.
        execute("Destroy", "{}");
        assertNull(web.getParent());
        assertTrue(shadowOf(web).wasDestroyCalled());
        assertNull(findWebView(content()));
    }

    @Test
    public void cookiesAndPreferences() throws Exception {
        // Cookies are set for the given domain and then synced, after which the platform
        // CookieManager holds both.
        execute("SetCookies", "{\"cookieDomain\":\"https://example.test\",\"cookies\":[\"sid=42\",\"lang=ja\"]}");
        execute("SyncCookies", "{}");
        String cookies = CookieManager.getInstance().getCookie("https://example.test");
        assertTrue(cookies, cookies.contains("sid=42") && cookies.contains("lang=ja"));

        String prefs = "\"callerGameObjName\":\"WebView\",\"callerMethod\":\"OnPrefs\",\"preferenceName\":\"news\"";
        // GetPreference sends the saved params back to callerMethod as one JSON object; the number
        // 3 is read back through getString.
        execute("SavePreference", "{" + prefs + ",\"updateParams\":{\"lastRead\":\"2026-12-01\",\"count\":3}}");
        execute("GetPreference", "{" + prefs + "}");
        JSONObject saved = new JSONObject(assertSent("OnPrefs", null));
        assertEquals("2026-12-01", saved.getString("lastRead"));
        assertEquals("3", saved.getString("count"));
        // After RemoveAllPreference, the same preference name reads back as an empty object.
        execute("RemoveAllPreference", "{" + prefs + "}");
        execute("GetPreference", "{" + prefs + "}");
        assertSent("OnPrefs", "{}");
    }

    @Test
    public void alertsWithOneTwoAndThreeButtons() throws Exception {
        String caller = "\"callerGameObjName\":\"WebView\",\"alertTitle\":\"Update\",\"alertMessage\":\"A new version is out.\"";
        // Giving only okLabel makes one button: the left spacer shows and the second button is
        // gone.
        execute("ShowAlert", "{" + caller + ",\"okLabel\":\"OK\"}");
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        View alert = popup.getContentView();
        assertEquals("Update", ((TextView) find(alert, "webviewplus_alertTitle")).getText().toString());
        assertEquals(View.VISIBLE, find(alert, "webviewplus_leftSpacer").getVisibility());
        assertEquals(View.GONE, find(alert, "webviewplus_button2").getVisibility());
        // The click closes the popup and sends the label's key, okLabel, not its text.
        find(alert, "webviewplus_button1").performClick();
        assertFalse(popup.isShowing());
        assertSent("HandleOnAlertDismiss", "okLabel");

        // With a cancel label, the third button and the spacer are hidden, and button2 answers
        // with cancelLabel.
        execute("ShowAlert", "{" + caller + ",\"okLabel\":\"Update\",\"cancelLabel\":\"Later\"}");
        alert = popup().getContentView();
        assertEquals(View.GONE, find(alert, "webviewplus_button3").getVisibility());
        assertEquals(View.GONE, find(alert, "webviewplus_leftSpacer").getVisibility());
        find(alert, "webviewplus_button2").performClick();
        assertSent("HandleOnAlertDismiss", "cancelLabel");

        // A neutral label fills the third button, and DismissAlert closes the popup without a
        // click.
        execute("ShowAlert", "{" + caller + ",\"okLabel\":\"Update\",\"cancelLabel\":\"Later\",\"neutralLabel\":\"Notes\"}");
        popup = popup();
        assertEquals("Notes", ((Button) find(popup.getContentView(), "webviewplus_button3")).getText().toString());
        execute("DismissAlert", "{}");
        assertFalse(popup.isShowing());
    }

    @Test
    public void pageDialogsAndFileUrls() throws Exception {
        MobageWebView web = load("{\"url\":\"" + PAGE + "\"}");
        List<Boolean> confirmed = new ArrayList<>();
        // The positive click completes the JsResult, whose receiver records one entry.
        shadowOf(web).getWebChromeClient().onJsAlert(web, PAGE, "Saved", new JsResult(r -> confirmed.add(true)));
        clickLatestDialog("Saved", DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, confirmed.size());
        JsResult leave = new JsResult(r -> confirmed.add(true));
        shadowOf(web).getWebChromeClient().onJsConfirm(web, PAGE, "Leave?", leave);
        // Choosing negative on the confirm dialog cancels its result.
        clickLatestDialog("Leave?", DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shadowOf(leave).wasCancelled());

        // A login page with no stored login for its host is cancelled, not left waiting.
        List<String> auth = new ArrayList<>();
        // The handler records each cancel call, and the list must hold exactly one.
        shadowOf(web).getWebViewClient().onReceivedHttpAuthRequest(web, new HttpAuthHandler() {
            @Override
            public void cancel() {
                auth.add("cancel");
            }
        }, "example.test:8443", "members");
        assertEquals("[cancel]", auth.toString());

        // A file: URL is refused: the last loaded URL stays the page, and an alert dialog with the
        // refusal text is shown.
        execute("LoadUrl", "{\"url\":\"file:///sdcard/secret.html\"}");
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Invlid page"));
    }

    /**
     * Idling the main looper runs whatever the command posted before the caller asserts.
     */
    private static void execute(String command, String params) throws Exception {
        NativeProxy.execute(command, params);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MobageWebView load(String params) throws Exception {
        // callerGameObjName is set to WebView, the name assertSent expects, and the web view is
        // looked up after the command has run.
        execute("LoadUrl", new JSONObject(params).put("callerGameObjName", "WebView").toString());
        return findWebView(content());
    }

    private void close() throws Exception {
        execute("Destroy", "{}");
        UnityPlayer.sentMessages.clear();
    }

    private ViewGroup content() {
        return game.activity.findViewById(android.R.id.content);
    }

    /**
     * Searches the view tree depth-first and returns the first web view found, or null.
     */
    private static MobageWebView findWebView(View view) {
        if (view instanceof MobageWebView) {
            return (MobageWebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MobageWebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static DashboardView dashboardOf(View view) {
        // Climbs the parents until it reaches a DashboardView, so the view must sit inside one.
        while (!(view instanceof DashboardView)) {
            view = (View) view.getParent();
        }
        return (DashboardView) view;
    }

    private View find(View root, String name) {
        // Ids are resolved by resource name in the app's package. A zero id fails with the name as
        // the message instead of finding nothing.
        int id = game.activity.getResources().getIdentifier(name, "id", game.activity.getPackageName());
        assertTrue(name, id != 0);
        return root.findViewById(id);
    }

    private View button(String name) {
        return find(content(), name);
    }

    private static PopupWindow popup() {
        // The popup is read from the application shadow as the newest PopupWindow shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private TextView title() {
        return (TextView) find(content(), "webviewplus_title_label");
    }

    /** The last message Unity got; it must be method on WebView, and message if given. */
    private static String assertSent(String method, String message) {
        // Each recorded message is {game object, method, message}. A null message skips that
        // check, and the message is returned so callers can parse it.
        assertFalse("nothing was sent", UnityPlayer.sentMessages.isEmpty());
        String[] last = UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
        assertEquals("WebView", last[0]);
        assertEquals(method, last[1]);
        if (message != null) {
            assertEquals(message, last[2]);
        }
        return last[2];
    }

    private static void clickLatestDialog(String message, int which) {
        // Checks the newest dialog's message, clicks the chosen button and idles, so the click's
        // handlers have run.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

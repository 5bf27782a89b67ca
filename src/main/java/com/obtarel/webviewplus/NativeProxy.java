/*
 * Turns string commands from Unity into work on one shared web view. The JSON params are parsed on
 * the calling thread, and the command then runs on the UI thread. All state is static: the web
 * view, the view added over the game and the last alert. LoadUrl creates the web view and its
 * container on first use, and Destroy or the back-to-game button clears them, so the next LoadUrl
 * builds new ones. Commands that need a page do nothing while none is open, except CanBack, which
 * still answers false. Answers and events go back through Command to the game object named in the
 * params.
 */
package com.obtarel.webviewplus;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.obtarel.webviewplus.bridge.Command;
import com.obtarel.webviewplus.common.Name;
import com.obtarel.webviewplus.util.JSONUtil;
import com.obtarel.webviewplus.view.AlertWindow;
import com.obtarel.webviewplus.view.DashboardView;
import com.obtarel.webviewplus.view.MobageWebView;
import com.obtarel.webviewplus.view.MobageWebViewListener;
import com.obtarel.webviewplus.view.TitledDashboardView;
import com.obtarel.webviewplus.view.WebViewListener;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Map;

/**
 * The class Unity calls: execute(name, params) carries out one command of common/Name, with its
 * JSON params, on the UI thread of Unity's current activity. LoadUrl opens one web view over the
 * game: in the titled dashboard when the params name a title (enableHTMLTitle or
 * customHeaderTitle), in the dashboard with its footer when visibleBackButton is true, else plain.
 * The other commands act on that web view, its cookies, the preferences named by preferenceName,
 * and the alert of ShowAlert.
 */
public class NativeProxy {
    /**
     * Refreshed from UnityPlayer.currentActivity on every execute. open, preferences and ShowAlert
     * all use it.
     */
    public static Activity currentActivity;

    /**
     * Null while no page is open; carryOut tests this before any command that needs a page.
     */
    private static MobageWebView sWebView;
    /** What LoadUrl put over the game: the dashboard around the web view, or the web view alone. */
    private static View sView;
    /**
     * Holds only the last alert shown. DismissAlert acts on that one and does nothing before the
     * first ShowAlert.
     */
    private static AlertWindow sAlert;

    public static void execute(final String name, String params) throws JSONException {
        // Parsing happens before posting, so malformed params throw JSONException to Unity's call
        // and not on the UI thread.
        final Command command = new Command(new JSONObject(params));
        currentActivity = UnityPlayer.currentActivity;
        // Every command runs on the UI thread because it touches views, cookies or windows.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                carryOut(name, command);
            }
        });
    }

    private static void carryOut(String name, final Command command) {
        JSONObject params = command.getParams();
        // Only the first LoadUrl builds the view and picks its container. Later LoadUrl calls
        // reuse it, so their title or back-button params do not change the layout.
        if (Name.LoadUrl.equals(name)) {
            if (sWebView == null) {
                open(command);
            }
            sWebView.loadUrl(JSONUtil.getString(params, Name.url), false);
        } else if (sWebView == null && Arrays.asList(Name.LoadErrorPage, Name.CanBack, Name.GoBack, Name.Reload,
                Name.EvaluateJS, Name.OnResume, Name.OnPause, Name.SetVisible, Name.Destroy).contains(name)) {
            // No page open: nothing to act on, and the page can't go back.
            if (Name.CanBack.equals(name)) {
                // Replied so the caller waiting for CanBack still gets an answer, "false", when no
                // page exists.
                command.reply(false);
            }
        } else if (Name.LoadErrorPage.equals(name)) {
            // Title and message are HTML-escaped, so text like "<b>" shows as written and is not
            // read as markup.
            sWebView.loadData("<h1>" + TextUtils.htmlEncode(JSONUtil.getString(params, Name.errorTitle)) + "</h1><p>"
                    + TextUtils.htmlEncode(JSONUtil.getString(params, Name.errorMessage)) + "</p>", "text/html", "UTF-8");
        } else if (Name.CanBack.equals(name)) {
            // The boolean reaches Unity as the text "true" or "false" through Command.sendMessage.
            command.reply(sWebView.canGoBack());
        } else if (Name.GoBack.equals(name)) {
            sWebView.goBack();
        } else if (Name.Reload.equals(name)) {
            sWebView.reload();
        } else if (Name.EvaluateJS.equals(name)) {
            // The script's result arrives later on the callback and is replied as the string that
            // evaluateJavascript gives.
            sWebView.evaluateJavascript(JSONUtil.getString(params, Name.jsonparam), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    command.reply(value);
                }
            });
        } else if (Name.OnResume.equals(name)) {
            sWebView.onResume();
        } else if (Name.OnPause.equals(name)) {
            sWebView.onPause();
        } else if (Name.Destroy.equals(name)) {
            // Removes the view and clears both fields, so a later LoadUrl opens a new page.
            destroy();
        } else if (Name.SetVisible.equals(name)) {
            // Acts on sView, which may be the whole dashboard. GONE hides it without unloading the
            // page, and a later true shows the same page again.
            sView.setVisibility(JSONUtil.isTrue(params, Name.visible) ? View.VISIBLE : View.GONE);
        } else if (Name.SetCookies.equals(name)) {
            // Every cookie string in the array is set for the one domain given in cookieDomain.
            for (String cookie : JSONUtil.toList(JSONUtil.getArray(params, Name.cookies))) {
                CookieManager.getInstance().setCookie(JSONUtil.getString(params, Name.cookieDomain), cookie);
            }
        } else if (Name.SyncCookies.equals(name)) {
            // flush writes the cookies set so far to persistent storage.
            CookieManager.getInstance().flush();
        } else if (Name.GetPreference.equals(name)) {
            // getAll returns a Map, which Command sends as a JSON object of the file's entries.
            command.reply(preferences(params).getAll());
        } else if (Name.SavePreference.equals(name)) {
            SharedPreferences.Editor editor = preferences(params).edit();
            // Each pair of updateParams is stored as a string in the file named by preferenceName;
            // other keys in that file are kept.
            for (Map.Entry<String, String> entry : JSONUtil.toMap(JSONUtil.getJSON(params, Name.updateParams)).entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
            }
            // One apply after all puts, so the entries are written together in the background.
            editor.apply();
        } else if (Name.RemoveAllPreference.equals(name)) {
            // Clears only the file named in the params.
            preferences(params).edit().clear().apply();
        } else if (Name.ShowAlert.equals(name)) {
            AlertWindow.AlertParams alert = new AlertWindow.AlertParams();
            alert.title = JSONUtil.getString(params, Name.alertTitle);
            alert.message = JSONUtil.getString(params, Name.alertMessage);
            alert.positiveText = JSONUtil.getString(params, Name.okLabel);
            // Each button reports the key of its label, such as Name.okLabel, and not the label
            // text, to HandleOnAlertDismiss.
            alert.positiveButtonListener = dismissed(command, Name.okLabel);
            alert.negativeText = JSONUtil.getString(params, Name.cancelLabel);
            alert.negativeButtonListener = dismissed(command, Name.cancelLabel);
            alert.neutralText = JSONUtil.getString(params, Name.neutralLabel);
            alert.neutralButtonListener = dismissed(command, Name.neutralLabel);
            sAlert = new AlertWindow(currentActivity, alert);
            // Shown centered over the activity's decor view.
            sAlert.showAtLocation(currentActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else if (Name.DismissAlert.equals(name) && sAlert != null) {
            sAlert.dismiss();
        }
    }

    /**
     * Builds the web view and picks its container from the params of the first LoadUrl.
     */
    private static void open(final Command command) {
        JSONObject params = command.getParams();
        sWebView = new MobageWebView(currentActivity);
        // This listener is created with the opening command.
        sWebView.addWebViewListener(new MobageWebViewListener(command));
        final DashboardView dashboard;
        // has() tests only presence, so {"enableHTMLTitle":false} still picks the titled
        // dashboard. A title takes precedence over visibleBackButton.
        if (params.has(Name.enableHTMLTitle) || params.has(Name.customHeaderTitle)) {
            TitledDashboardView titled = new TitledDashboardView(currentActivity, sWebView);
            titled.setEnableHTMLTitle(JSONUtil.isTrue(params, Name.enableHTMLTitle));
            // A missing title comes through as null.
            titled.setDefaultHeaderTitle(JSONUtil.getString(params, Name.defaultHeaderTitle, null));
            titled.setCustomHeaderTitle(JSONUtil.getString(params, Name.customHeaderTitle, null));
            dashboard = titled;
        } else if (JSONUtil.isTrue(params, Name.visibleBackButton)) {
            dashboard = new DashboardView(currentActivity, sWebView);
        } else {
            dashboard = null;
        }
        // sView starts as the bare web view and is replaced below when a dashboard wraps it.
        sView = sWebView;
        if (dashboard != null) {
            dashboard.applyLayoutParams();
            // The back button follows the history of each finished page; back-to-game closes.
            sWebView.addWebViewListener(new WebViewListener(command) {
                @Override
                public void onPageFinished(MobageWebView view, String url) {
                    dashboard.onPageFinished(view);
                }
            });
            // Back-to-game closes the page first and then tells the caller with an empty message.
            dashboard.setOnBackToGameClickedListener(new DashboardView.OnBackToGameClickedListener() {
                @Override
                public void onBackToGameClicked(DashboardView view) {
                    destroy();
                    command.sendMessage(Name.HandleOnDismis, "");
                }
            });
            sView = dashboard;
        }
        // The chosen view is added full size on top of the activity's existing content.
        currentActivity.addContentView(sView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The view is taken out of its parent before the web view is destroyed. The fields are then
     * cleared so the null checks in carryOut see no page.
     */
    private static void destroy() {
        ((ViewGroup) sView.getParent()).removeView(sView);
        sWebView.destroy();
        sWebView = null;
        sView = null;
    }

    /**
     * The file name comes from each command's params, so different commands can use different
     * files. MODE_PRIVATE keeps each file to this app.
     */
    private static SharedPreferences preferences(JSONObject params) {
        return currentActivity.getSharedPreferences(JSONUtil.getString(params, Name.preferenceName), Context.MODE_PRIVATE);
    }

    /** Tells the caller which button closed the alert: the key of its label. */
    private static AlertWindow.AlertButtonListener dismissed(final Command command, final String button) {
        // A new listener per button, each holding its own label key.
        return new AlertWindow.AlertButtonListener() {
            @Override
            public void OnClick() {
                command.sendMessage(Name.HandleOnAlertDismiss, button);
            }
        };
    }
}

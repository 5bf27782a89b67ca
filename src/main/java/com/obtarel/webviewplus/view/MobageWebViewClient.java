/*
 * A WebViewClient that blocks URLs flagged by UiUtil.showAlertIfFileProtocol, hands mailto links
 * to another app and passes page events to an ordered list of listeners. The owning web view adds
 * listeners through the package-private addWebViewListener, and every callback casts the WebView
 * to that custom subclass, so this client must only be set on that type. HTTP auth requests are
 * answered from credentials the web view has stored, or else cancelled.
 */
package com.obtarel.webviewplus.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtarel.webviewplus.NativeProxy;
import com.obtarel.webviewplus.common.MLog;
import com.obtarel.webviewplus.common.Name;
import com.obtarel.webviewplus.util.UiUtil;

import java.util.ArrayList;

/**
 * MobageWebViewClient.java</br>
 */
public class MobageWebViewClient extends WebViewClient {
    /**
     * Duplicates are allowed, so a listener added twice is called twice.
     */
    ArrayList<WebViewListener> mListeners = new ArrayList<WebViewListener>();

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // A flagged page is stopped and replaced with a short inline page, and listeners are not
        // told it started.
        if (UiUtil.showAlertIfFileProtocol(url)) {
            view.stopLoading();
            // show a plain error page instead.
            view.loadData("error.", "text/html", "UTF-8");
            return;
        }
        for (WebViewListener listener : mListeners) {
            listener.onPageStarted((MobageWebView) view, url, favicon);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (MLog.isDebugLogEnabled()) {
            MLog.d("shouldOverrideUrlLoading = " + url);
        }
        boolean intercepted = false;
        if (UiUtil.showAlertIfFileProtocol(url)) {
            return true;
        }
        // Links starting with Name.URL_MAILTO open an ACTION_SENDTO activity from
        // NativeProxy.currentActivity in a new task and are never loaded in the web view.
        if (url.startsWith(Name.URL_MAILTO)) {
            Intent intent = new Intent()
                    .setAction(Intent.ACTION_SENDTO)
                    .setData(Uri.parse(url))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NativeProxy.currentActivity.startActivity(intent);
            return true;
        }
        // Every listener is asked, even after one intercepts, so each sees the URL; a single true
        // blocks the load.
        for (WebViewListener listener : mListeners) {
            if (listener.shouldOverrideUrlLoading((MobageWebView) view, url)) {
                intercepted = true;
            }
        }
        if (intercepted) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Errors are only forwarded; no error page is shown here.
        for (WebViewListener listener : mListeners) {
            listener.onReceivedError((MobageWebView) view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        for (WebViewListener listener : mListeners) {
            listener.onPageFinished((MobageWebView) view, url);
        }
        if (MLog.isDebugLogEnabled()) {
            String cookie = CookieManager.getInstance().getCookie(url);
            // only the length is logged, never the cookie value
            MLog.v("CookieManager.getCookie() = " + (cookie != null ? "<" + cookie.length() + " chars>" : null));
            MLog.d("URL = " + url);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        String[] strings;
        // A host with a port, such as "h:8080", becomes "h", the part before the first colon,
        // before stored credentials are looked up.
        if (host.contains(":")) {
            strings = host.split(":");
            host = strings[0];
        }
        String[] result = view.getHttpAuthUsernamePassword(host, realm);
        // Without a stored pair of exactly two strings, the request is cancelled.
        if (result != null && result.length == 2) {
            handler.proceed(result[0], result[1]);
        } else {
            handler.cancel();
        }
    }

    /**
     * Package-private, so only code in this package, such as the owning web view, can add
     * listeners.
     */
    void addWebViewListener(WebViewListener listener) {
        mListeners.add(listener);
    }
}

/*
 * A WebView subclass set up with JavaScript, a 32 MB app cache, a transparent software-rendered
 * background and its own view and chrome clients. loadUrl stores whether a spinner is wanted,
 * clears the error flag and remembers the first URL requested; reload later loads that URL to
 * recover from an error unless custom reload was switched off. The chrome client hides an optional
 * progress bar above 80% progress and routes JavaScript alert and confirm through UiUtil dialogs.
 * Listeners go to the view client, and a string-keyed property map lets callers attach objects
 * such as a parent view or popup.
 */
package com.obtarel.webviewplus.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.obtarel.webviewplus.util.StringUtil;
import com.obtarel.webviewplus.util.UiUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * MobageWebView.java</br>
 */
public class MobageWebView extends WebView {

    /**
     * Untyped store; PARENT_VIEW and PARENT_POPUPWINDOW are keys meant for it, and adding a key
     * again replaces its earlier value.
     */
    HashMap<String, Object> mProperties = new HashMap<String, Object>();
    /**
     * Set to null in destroy, so addWebViewListener must not be called after that.
     */
    MobageWebViewClient mWebViewClient;
    /**
     * Owned by the caller; this class only changes its visibility.
     */
    ProgressBar mLoadingProgress;
    /**
     * Cleared by each loadUrl and by the error-recovery path in reload; while true, reload loads
     * initialRequestURL instead.
     */
    boolean isReceivedError = false;
    /**
     * Once set by setDisableCustomReload it is never cleared, so reload then always does a plain
     * reload.
     */
    boolean disableCustomReload = false;
    /**
     * Set only while still empty, so it keeps the first URL accepted by the two loadUrl overloads
     * below.
     */
    String initialRequestURL;

    public static final String PARENT_VIEW = "PARENT_VIEW";

    public static final String PARENT_POPUPWINDOW = "PARENT_POPUPWINDOW";

    /**
     * Loading 进度条是否正在显示
     */
    boolean isLoading;

    /**
     * 是否显示 Loading 进度条
     */
    private boolean isSpinnerEnabled;

    public MobageWebView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setVerticalScrollbarOverlay(true);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // enable javascript
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // enable AppCache
        settings.setAppCacheEnabled(true);
        // 1024 * 1024 * 32 = 33,554,432 bytes.
        settings.setAppCacheMaxSize(1024 * 1024 * 32);

        // Starting transparent also switches to a software layer on API 11 and later.
        updateTransparent(true);

        // SetupWebViewClient
        mWebViewClient = new MobageWebViewClient();
        // Kept in a field so listeners can be added to the client later.
        setWebViewClient(mWebViewClient);
        // SetupWebViewChromeClient
        setWebChromeClient(new MobageChromeClient());
    }

    public void setLoadingProgress(ProgressBar loadingProgress) {
        mLoadingProgress = loadingProgress;
    }

    public void loadUrl(String url, boolean isSpinnerEnabled) {
        loadUrl(url, null, isSpinnerEnabled);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders, boolean isSpinnerEnabled) {
        // The spinner flag and the error reset apply even when the URL is rejected just below.
        this.isSpinnerEnabled = isSpinnerEnabled;
        isReceivedError = false;
        // A URL for which UiUtil.showAlertIfFileProtocol returns true is not loaded and never
        // becomes initialRequestURL.
        if (UiUtil.showAlertIfFileProtocol(url)) {
            return;
        }

        if (StringUtil.isEmpty(initialRequestURL)) {
            initialRequestURL = url;
        }
        super.loadUrl(url, additionalHttpHeaders);
    }

    /**
     * Check if disable custom reload and loadUrl if there is an error
     *
     */
    @Override
    public void reload() {

        // Three cases: custom reload off gives a plain reload; an error with a known first URL
        // loads that URL and clears the flag; otherwise the current page reloads. After page B
        // fails in a session that began at A, reload returns to A.
        if (disableCustomReload) {
            super.reload();
        } else if (isReceivedError && !StringUtil.isEmpty(initialRequestURL)) {
            // Calls the single-argument load directly, so the spinner flag from the last loadUrl
            // stays as it was.
            super.loadUrl(initialRequestURL);
            isReceivedError = false;
        } else {
            super.reload();
        }
    }

    /**
     * Listeners are kept in order of addition and get events for every page this view loads.
     */
    public void addWebViewListener(WebViewListener listener) {
        mWebViewClient.addWebViewListener(listener);
    }

    public boolean isSpinnerEnabled() {
        return isSpinnerEnabled;
    }

    class MobageChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress 81 hides the bar, 80 does not; nothing here shows it again, which needs
            // showProgress.
            if (newProgress > 80) {
                hideProgress();
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Empty title; the JS result is confirmed only from the dialog's button, so the page's
            // alert call waits until it is pressed.
            UiUtil.showDialog(view.getContext(), "", message,
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    result.confirm();
                }
            });
            // Returning true tells WebView the dialog is handled here.
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // The positive button confirms and the negative cancels, so confirm() in the page
            // returns true or false to match.
            UiUtil.showConfirmDialog(view.getContext(), "", message,
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    result.confirm();
                }
            },
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    result.cancel();
                }
            });
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning true marks every console message as handled, so WebView does not log it by
            // default.
            return true;
        }
    }

    /**
     * Does nothing without a bar, or when the last loadUrl asked for no spinner.
     */
    public void showProgress() {
        if (mLoadingProgress != null && isSpinnerEnabled) {
            isLoading = true;
            mLoadingProgress.setVisibility(VISIBLE);
        }
    }

    public void hideProgress() {
        if (mLoadingProgress != null) {
            mLoadingProgress.setVisibility(INVISIBLE);
        }
        // Cleared even when no bar is set.
        isLoading = false;
    }

    @Override
    public void onPause() {
        // WebView's public onPause and onResume exist only from API 11, so older versions skip the
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            super.onPause();
        }
    }

    @Override
    public void onResume() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            super.onResume();
        }
    }

    /**
     * Transparent mode uses a software layer; opaque mode goes back to LAYER_TYPE_NONE, the
     * default.
     */
    public void updateTransparent(boolean enable) {
        if (enable) {
            setBackgroundColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } else {
            setBackgroundColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
    }

    /**
     * 开启http与https混合模式
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void EnableMixedContentAllowMode() {
        // A no-op below API 21; from 21 on, http content may load inside https pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebSettings webSettings = getSettings();
            //设置mixedMode
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    public void setDisableCustomReload() {
        disableCustomReload = true;
    }

    public MobageWebViewClient getMobageWebViewClient() {
        return mWebViewClient;
    }

    public Object getProperty(String key) {
        return mProperties.get(key);
    }

    public void addProperty(String key, Object value) {
        mProperties.put(key, value);
    }

    @Override
    public void destroy() {
        // Order: stop loading, detach both clients, drop the client reference, then run WebView's
        // own destroy.
        stopLoading();
        setWebViewClient(null);
        setWebChromeClient(null);

        mWebViewClient = null;
        super.destroy();
    }
}

/*
 * A FrameLayout that inflates a named dashboard layout, puts a given WebView into its holder and
 * wires a footer bar with back, reload and back-to-game buttons. The constructor reads the screen
 * density first and then calls initialize, which inflates the layout, adds the web view, finds the
 * bar and buttons, attaches the tree and registers click handlers. The layout, bar and holder
 * names come from overridable getters, and because initialize runs inside the constructor, a
 * subclass override of them runs before that subclass's own fields are set. Button offsets are
 * only stored by their setters and are applied when applyLayoutParams is called.
 */
package com.obtarel.webviewplus.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obtarel.webviewplus.common.MLog;

/**
 * DashboardView.java</br>
 */
public class DashboardView extends FrameLayout {
    /**
     * Supplied by the caller; the back button, the hardware back key and reload all act on it.
     */
    protected WebView mWebView;
    protected RelativeLayout mFrameView;
    protected RelativeLayout mLayoutBar;

    protected ImageButton mBackToGameButton;
    protected ImageButton mBackButton;
    protected ImageButton mReloadButton;

    /**
     * Offsets are measured in button widths, not pixels; applyLayoutParams multiplies them by the
     * button width in px.
     */
    protected float mBackButtonOffset;
    protected float mReloadButtonOffset;
    protected float mBackToGameButtonOffset;

    /**
     * Pixels per dp, read in the constructor before initialize so that dpToPx works during setup.
     */
    protected float mDensity;

    private final String mLayoutName = "webviewplus_dashboard";
    private final String mLayoutBarName = "webviewplus_dashboard_footer";

    protected String getLayoutBarName() {
        return mLayoutBarName;
    }

    protected String getLayoutName() {
        return mLayoutName;
    }

    /**
     * Name of an id, not a layout, for the LinearLayout that receives the web view.
     */
    private final String mWebViewHolderLayoutId = "webviewplus_dashboard_webview_holder";

    protected String getWebViewHolderLayoutId() {
        return mWebViewHolderLayoutId;
    }

    protected final float mLayoutBarHeightDp = 49.5f;
    /**
     * Width of one footer button in dp, the unit for all three offsets.
     */
    protected final float mButtonWidthDp = 49.5f;

    /**
     * Null until set; back-to-game clicks do nothing until a listener is registered.
     */
    OnBackToGameClickedListener mOnBackToGameClickedListener;

    public DashboardView(Context context, WebView webView) {
        super(context);

        mWebView = webView;
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        mDensity = dm.density;
        initialize(context);
    }

    protected void initialize(Context context) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        // getIdentifier gives 0 for an unknown name, and inflating 0 fails, so the named layout
        // must exist; its root is cast to RelativeLayout.
        int layoutId = resources.getIdentifier(getLayoutName(), "layout", packageName);
        mFrameView = (RelativeLayout) LayoutInflater.from(context).inflate(layoutId, null);

        // setupWebView
        int webViewHolderLayoutId = context.getResources().getIdentifier(getWebViewHolderLayoutId(), "id", context.getPackageName());
        LinearLayout webViewHolder = (LinearLayout) mFrameView.findViewById(webViewHolderLayoutId);
        // A missing holder is only logged: the dashboard still builds, but the web view is never
        // attached.
        if (webViewHolder != null) {
            webViewHolder.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            MLog.w("Webview holder is null!!");
        }

        // setupLayoutBar
        setupLayoutBar(context);

        // The bar lookups above search mFrameView directly, so they work before it is attached;
        // click handlers are set afterwards because they need the buttons found by setupLayoutBar.
        this.addView(mFrameView);

        // setupEventHandler
        setupEventHandlers();
    }

    /**
     * Offsets count button widths: at density 2.0 px is 99, so a back offset of 0.5 adds
     * round(49.5) = 50 px to the left margin. A zero offset leaves that button untouched.
     */
    public void applyLayoutParams() {
        float px = dpToPx(mButtonWidthDp);
        if (mBackButtonOffset != 0) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) mBackButton.getLayoutParams();
            // Adds to the current margin, so each call of this method applies the offset again.
            layoutParams.leftMargin = layoutParams.leftMargin + Math.round(px * mBackButtonOffset);
            mBackButton.setLayoutParams(layoutParams);
        }

        if (mReloadButtonOffset != 0) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) mReloadButton.getLayoutParams();
            layoutParams.leftMargin = layoutParams.leftMargin + Math.round(px * mReloadButtonOffset);
            mReloadButton.setLayoutParams(layoutParams);
        }

        if (mBackToGameButtonOffset != 0) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) mBackToGameButton.getLayoutParams();
            // Unlike the other two, the right margin is replaced rather than added to, with its
            // sign flipped: offset 1.0 at density 2.0 sets it to -99.
            layoutParams.rightMargin = Math.round(px * mBackToGameButtonOffset) * -1;
            mBackToGameButton.setLayoutParams(layoutParams);
        }
    }

    /**
     * Keeps the back button's enabled state matched to the given view's history after each page
     * load.
     */
    public void onPageFinished(MobageWebView webView){
        setBackButtonEnabled(webView.canGoBack());

    }

    private void disableHardwareAcceleration(View view) {
        view.setLayerType(view.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * A button that was not found stays null and gets no handler.
     */
    protected void setupEventHandlers() {
        if (mBackToGameButton != null) {
            mBackToGameButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchOnBackToGameClicked();
                }
            });
        }
        if (mBackButton != null) {
            mBackButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guarded so a tap with no history does nothing.
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    }
                }
            });
        }
        if (mReloadButton != null) {
            mReloadButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload();
                }
            });
        }
    }

    /**
     * Finds the bar and buttons by id name inside the inflated tree; the back button starts
     * disabled until a page with history enables it.
     */
    protected void setupLayoutBar(Context context) {
        int layoutBarId = getResourceID(context, getLayoutBarName());
        mLayoutBar = findRelativeLayoutById(layoutBarId);
        mBackToGameButton = findButtonById(getResourceID(context, "webviewplus_back_to_game"));
        mReloadButton = findButtonById(getResourceID(context, "webviewplus_reload"));
        mBackButton = findButtonById(getResourceID(context, "webviewplus_back"));
        mBackButton.setEnabled(false);
    }

    private void dispatchOnBackToGameClicked() {
        if (mOnBackToGameClickedListener != null) {
            mOnBackToGameClickedListener.onBackToGameClicked(this);
        }
    }

    public void setOnBackToGameClickedListener(OnBackToGameClickedListener listener) {
        mOnBackToGameClickedListener = listener;
    }

    public static interface OnBackToGameClickedListener {
        public void onBackToGameClicked(DashboardView view);
    }

    /**
     * When the held view is the custom web view in this package, its reload override chooses
     * between a plain reload and reloading the first URL after an error.
     */
    public void reload() {
        mWebView.reload();
    }

    /**
     * A missing id gives null from findViewById.
     */
    protected ImageButton findButtonById(int id) {
        return (ImageButton) mFrameView.findViewById(id);
    }

    protected RelativeLayout findRelativeLayoutById(int id) {
        return (RelativeLayout) mFrameView.findViewById(id);
    }

    protected int getResourceID(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public void setBackButtonEnabled(boolean enabled) {
        mBackButton.setEnabled(enabled);
    }

    public void setVisibleBackButton(boolean visible) {
        // INVISIBLE rather than GONE keeps the button's space, so the other footer buttons do not
        // shift.
        mBackButton.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setVisibleReloadButton(boolean visible) {
        mReloadButton.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setLayoutBarBackgroundColor(int color) {
        mLayoutBar.setBackgroundColor(color);
    }

    public void setBackButtonOffset(float offset) {
        mBackButtonOffset = offset;
    }

    public void setReloadButtonOffset(float offset) {
        mReloadButtonOffset = offset;
    }

    public void setBackToGameButtonOffset(float offset) {
        mBackToGameButtonOffset = offset;
    }

    /**
     * 49.5 dp at density 3.0 gives 148.5 px.
     */
    protected float dpToPx(float f) {
        return mDensity * f;
    }

    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && this.isShown()) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}

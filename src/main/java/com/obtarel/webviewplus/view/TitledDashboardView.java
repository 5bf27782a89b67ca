/*
 * Dashboard view with a header title label, built on DashboardView by naming its own layout
 * resources and locating the label once the header bar is set up. applyLayoutParams styles the
 * label from fields filled by the setters. When the reload or back-to-game offsets are nonzero, it
 * also widens the label's side margins to clear those buttons. The text comes from a custom title
 * during layout when HTML titles are off, or from the page title after each page finishes when
 * they are on, so setters reach the label only at those points.
 */
package com.obtarel.webviewplus.view;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

public class TitledDashboardView extends DashboardView {
	private final String mLayoutName = "webviewplus_titled_dashboard";
	private final String mLayoutBarName = "webviewplus_titled_dashboard_header";
	private final String mWebViewHolderLayoutId =
		"webviewplus_titled_dashboard_webview_holder";
	private final float mTitleLabelMarginDp = 5;
	private final float mHeaderTitleLabelDefaultFontSize = 16;

	private TextView mTitleLabel;
	/**
	 * Zero means unset; setupTitleLabel then leaves the layout's own color.
	 */
	private int mHeaderTitleLabelColor;
	/**
	 * Zero means unset and falls back to 16 in setupTitleLabel.
	 */
	private float mHeaderTitleLabelFontSize;
	private Boolean mEnableHTMLTitle = false;
	private String mDefaultHeaderTitle = null;
	private String mCustomHeaderTitle = null;

	public TitledDashboardView(Context context, final WebView webView) {
		super(context, webView);

		mWebView = webView;
	}

	@Override
	public void applyLayoutParams() {
		super.applyLayoutParams();

		// Styling runs before the margin adjustment; both need mTitleLabel, which setupLayoutBar
		// must already have found.
		setupTitleLabel();
		layoutHeader();
	}

	@Override
	public void onPageFinished(MobageWebView webView) {
		super.onPageFinished(webView);

		if (mEnableHTMLTitle) {
			setHeaderTitleWithHTMLTitle(webView);
		}
	}

	@Override
	public void setVisibleReloadButton(boolean visible) {
		super.setVisibleReloadButton(visible);

		// Hiding the reload button moves the title's left edge to the back button's left margin
		// plus 54.5dp rounded to pixels; showing it again leaves the margin as it is.
		if (visible == false) {
			ViewGroup.MarginLayoutParams titleLabelMarginLayoutParams = 
				(ViewGroup.MarginLayoutParams) mTitleLabel.getLayoutParams();
			ViewGroup.MarginLayoutParams backButtonMarginLayoutParams =
				(ViewGroup.MarginLayoutParams) mBackButton.getLayoutParams();
			titleLabelMarginLayoutParams.setMargins(
					backButtonMarginLayoutParams.leftMargin + Math.round(dpToPx(54.5F)),
					titleLabelMarginLayoutParams.topMargin,
					titleLabelMarginLayoutParams.rightMargin,
					titleLabelMarginLayoutParams.bottomMargin);
			mTitleLabel.setLayoutParams(titleLabelMarginLayoutParams);
		}
	}

	@Override
	protected String getLayoutName() {
		return mLayoutName;
	}

	@Override
	protected String getLayoutBarName() {
		return mLayoutBarName;
	}

	@Override
	protected String getWebViewHolderLayoutId() {
		return mWebViewHolderLayoutId;
	}

	@Override
	protected void setupLayoutBar(final Context context) {
		super.setupLayoutBar(context);

		mTitleLabel = findTextViewById(getResourceID(context, "webviewplus_title_label"));
	}

	private void setupTitleLabel() {
		if (mHeaderTitleLabelColor != 0) {
			mTitleLabel.setTextColor(mHeaderTitleLabelColor);
		}

		// setTextSize(float) reads the value in sp, so 0 yields the 16sp default.
		float fontSize = mHeaderTitleLabelFontSize != 0 ? mHeaderTitleLabelFontSize :
			mHeaderTitleLabelDefaultFontSize;
		mTitleLabel.setTextSize(fontSize);

		if (isDisplayCustomTitle()) {
			mTitleLabel.setText(mCustomHeaderTitle);
		}
	}

	private void layoutHeader() {
		// With both offsets 0 the layout's margins are kept unchanged.
		if (mReloadButtonOffset == 0 &&
			mBackToGameButtonOffset == 0) {
			return;
		}

		ViewGroup.MarginLayoutParams titleLabelMarginLayoutParams = 
			(ViewGroup.MarginLayoutParams) mTitleLabel.getLayoutParams();
		ViewGroup.MarginLayoutParams reloadButtonMarginLayoutParams = 
			(ViewGroup.MarginLayoutParams) mReloadButton.getLayoutParams();
		ViewGroup.MarginLayoutParams backToGameButtonMarginLayoutParams = 
			(ViewGroup.MarginLayoutParams) mBackToGameButton.getLayoutParams();

		// E.g. reload leftMargin 8 and back-to-game rightMargin 8, with dpToPx(54.5F) rounding to
		// 109, give 117 px on each side of the title.
		titleLabelMarginLayoutParams.setMargins(
			reloadButtonMarginLayoutParams.leftMargin + Math.round(dpToPx(54.5F)),
			titleLabelMarginLayoutParams.topMargin,
			backToGameButtonMarginLayoutParams.rightMargin + Math.round(dpToPx(54.5F)),
			titleLabelMarginLayoutParams.bottomMargin);
		mTitleLabel.setLayoutParams(titleLabelMarginLayoutParams);
	}

	private Boolean isDisplayCustomTitle() {
		// HTML titles take precedence: a custom title is not applied while they are enabled, even
		// if set.
		return ! mEnableHTMLTitle && mCustomHeaderTitle != null;
	}

	private void setHeaderTitleWithHTMLTitle(MobageWebView webView) {
		String title = webView.getTitle();
		if (title == null || title.isEmpty()) {
			title = mDefaultHeaderTitle;
		}

		mTitleLabel.setText(title);
	}

	private TextView findTextViewById(int id) {
		return (TextView) mFrameView.findViewById(id);
	}

	public void setEnableHTMLTitle(boolean enableHTMLTitle) {
		mEnableHTMLTitle = enableHTMLTitle;
	}

	public void setDefaultHeaderTitle(String defaultHeaderTitle) {
		mDefaultHeaderTitle = defaultHeaderTitle;
	}

	public void setCustomHeaderTitle(String customHeaderTitle) {
		mCustomHeaderTitle = customHeaderTitle;
	}

	public void setHeaderTitleLabelColor(int color) {
		mHeaderTitleLabelColor = color;
	}

	public void setHeaderTitleLabelFontSize(float headerTitleLabelFontSize) {
		mHeaderTitleLabelFontSize = headerTitleLabelFontSize;
	}
}

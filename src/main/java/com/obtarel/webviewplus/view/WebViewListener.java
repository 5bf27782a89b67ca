/*
 * Base listener holding the Command that subclasses send bridge messages through; each page hook
 * does nothing by default and shouldOverrideUrlLoading returns false, so subclasses override only
 * the events they need.
 */
package com.obtarel.webviewplus.view;

import android.graphics.Bitmap;

import com.obtarel.webviewplus.bridge.Command;

public abstract class WebViewListener {
	protected Command mCommand;

	public WebViewListener(Command command) {
		mCommand = command;
	}
	
	public void onPageStarted(MobageWebView view, String url, Bitmap favicon) {}
	public boolean shouldOverrideUrlLoading(MobageWebView view, String url) { return false; }
	public void onPageFinished(MobageWebView view, String url) {}
	public void onReceivedError(MobageWebView view, int errorCode, String description, String failingUrl) {}
}

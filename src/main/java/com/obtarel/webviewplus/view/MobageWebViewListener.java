/*
 * Forwards page-load events of a MobageWebView to the bridge Command as named messages. Start and
 * finish also toggle the view's progress indicator. Once onReceivedError has set the view's
 * isReceivedError flag, start and finish messages are no longer sent. URLs whose scheme is listed
 * in the command's jsBridgeSchemes parameter are reported and consumed instead of loaded.
 */
package com.obtarel.webviewplus.view;

import android.graphics.Bitmap;

import com.obtarel.webviewplus.bridge.Command;
import com.obtarel.webviewplus.common.MLog;
import com.obtarel.webviewplus.common.Name;
import com.obtarel.webviewplus.util.JSONUtil;

import java.net.URI;
import java.util.HashMap;
import java.util.List;

public class MobageWebViewListener extends WebViewListener {
	public MobageWebViewListener(Command command) {
		super(command);
	}

	@Override
	public void onPageStarted(MobageWebView view, String url, Bitmap favicon) {
		view.showProgress();
		// Progress is still shown above; only the message is suppressed after an error.
		if (view.isReceivedError) {
			return;
		}
		mCommand.sendMessage(Name.HandleOnPageStarted, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(MobageWebView view, String url) {
		List<String> jsBridgeSchemes = 
			JSONUtil.toList(JSONUtil.getArray(mCommand.getParams(), Name.jsBridgeSchemes));

		try {
			if (jsBridgeSchemes.contains(new URI(url).getScheme())) {
				mCommand.sendMessage(Name.HandleOnShouldOverrideUrl, url);
			} else {
				return false;
			}
		} catch (Exception e) {
			MLog.e(e);
			return false;
		}
		
		return true;
	}
	
	@Override
	public void onPageFinished(MobageWebView view, String url) {
		view.hideProgress();
		if (view.isReceivedError) {
			return;
		}
		mCommand.sendMessage(Name.HandleOnPageFinished, url);
	}
	
	@Override
	public void onReceivedError(MobageWebView view, int errorCode, String description, String failingUrl) {
		view.isReceivedError = true;
		
		HashMap <String, String> arguments = new HashMap <String, String>();
		arguments.put("errorCode", Integer.toString(errorCode));
		arguments.put("description", description);
		arguments.put("failingUrl", failingUrl);
		mCommand.sendMessage(Name.HandleOnReceivedError, arguments);
	}
}

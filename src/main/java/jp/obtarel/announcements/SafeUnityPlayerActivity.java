/*
 * Unity player activity that owns one Announcements object, initializes it with itself after the
 * base onCreate, and keeps getIntent current for relaunches.
 */
package jp.obtarel.announcements;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public class SafeUnityPlayerActivity extends UnityPlayerActivity {
	
	private Announcements announcements = new Announcements();

	public Announcements getAnnouncements() {
		return announcements;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		announcements.initialize(this);
	}
	
	@Override
	protected void onNewIntent(final Intent newIntent) {
		super.onNewIntent(newIntent);
		// Without this, getIntent() would keep returning the intent that first launched the
		// activity.
		setIntent(newIntent);
	}

}

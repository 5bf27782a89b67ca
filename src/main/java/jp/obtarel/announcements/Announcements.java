package jp.obtarel.announcements;

import android.app.Activity;

/**
 * The announcements of the game activity: SafeUnityPlayerActivity creates them with itself and
 * ties them to itself in onCreate; Unity reaches them through getAnnouncements().
 */
public class Announcements {
	/**
	 * This is null until initialize. A second initialize replaces it.
	 */
	private Activity activity;

	public void initialize(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The activity the announcements belong to; null before initialize.
	 */
	public Activity getActivity() {
		return activity;
	}
}

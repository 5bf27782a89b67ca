/*
 * Launches SafeUnityPlayerActivity through GameStart and checks two things. Its announcements
 * object points back at that same activity, and onNewIntent swaps in the delivered intent, so
 * getIntent then returns it.
 */
package jp.obtarel.announcements;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.GameStart;

@RunWith(RobolectricTestRunner.class)
public class SafeUnityPlayerActivityTest {

    @Test
    public void announcementsBelongToTheActivityAndTheNewestIntentIsKept() throws Exception {
        GameStart game = GameStart.launch(SafeUnityPlayerActivity.class);
        try {
            assertTrue(game.initialize());
            SafeUnityPlayerActivity activity = (SafeUnityPlayerActivity) game.activity;
            // assertSame checks identity, so an equal but separate activity object would fail.
            assertSame(activity, activity.getAnnouncements().getActivity());

            Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse("game://news/7"));
            activity.onNewIntent(deepLink);
            // The check is by identity, so an intent copied or merged into the old one would fail.
            assertSame(deepLink, activity.getIntent());
        } finally {
            game.stop();
        }
    }
}

/*
 * Checks that DiskSpaceChecker reports a folder's free space in whole megabytes, using the StatFs
 * figures registered with Robolectric's shadow, and that a path that does not exist gives -1.
 */
package com.torrono.diskspacechecker;

import static org.junit.Assert.assertEquals;

import java.io.File;

import jp.obtarel.announcements.SafeUnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import stubs.server.GameStart;

@RunWith(RobolectricTestRunner.class)
public class DiskSpaceCheckerTest {

    @Test
    public void freeMegabytesOfAFolderOrMinusOneWhenItIsMissing() throws Exception {
        // The activity is launched first so that getExternalFilesDir has a real folder to return.
        // The finally block stops the game even when an assertion fails.
        GameStart game = GameStart.launch(SafeUnityPlayerActivity.class);
        try {
            File dir = game.activity.getExternalFilesDir(null);
            // 2,600 available blocks of 4,096 bytes: 10.16 MB, reported as whole megabytes.
            ShadowStatFs.registerStats(dir, 10000, 3000, 2600);
            // A delta of 0 demands exactly 10, so the 0.16 MB remainder must not appear in the
            // result.
            assertEquals(10f, DiskSpaceChecker.getFreeDiskSize_ExternalStorageDirectory(dir.getPath()), 0f);
            // This child path is never created and has no stats registered, and -1 is what is
            // expected for it.
            assertEquals(-1f, DiskSpaceChecker.getFreeDiskSize_ExternalStorageDirectory(new File(dir, "missing").getPath()), 0f);
        } finally {
            game.stop();
        }
    }
}

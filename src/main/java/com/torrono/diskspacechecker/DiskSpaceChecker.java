/*
 * Reports the available space on the storage holding a given directory, in whole megabytes. It
 * reads StatFs with the long-returning block methods on API 18 and later and the older
 * int-returning ones below that.
 */
package com.torrono.diskspacechecker;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

public class DiskSpaceChecker {
	private static final String TAG = "DiskSpaceChecker";
	private static final int BYTE = 1024;

	/**
	 * Sentinel returned when the directory does not exist.
	 */
	private static final float invalid = -1;

	/**
	 * 指定されたディレクトリのストレージの空き容量を取得する
	 * @param path 外部ストレージのパス
	 * @return Mega Byte単位の空き容量(パスが存在しない場合は-1)
	 */
	public static float getFreeDiskSize_ExternalStorageDirectory(String path) {
		long freeDiskSpace = 0;
		File dir = new File(path);
		StatFs statFs;
		
		if (dir.exists() == false) {
			Log.e(TAG, "path " + path + " was not found");
			return invalid;
		}

		statFs = new StatFs(dir.getPath());
		
		// The Long variants of StatFs exist only from API 18 (JELLY_BEAN_MR2).
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			freeDiskSpace = getFreeDiskSpace_Low(statFs);
		} else {
			freeDiskSpace = getFreeDiskSpace_High(statFs);
		}
		
		// Integer division truncates before widening to float: 1,572,864 bytes gives 1536, then 1,
		// never 1.5.
		return freeDiskSpace / BYTE / BYTE;
	}

	/**
	 * Android API Level 18未満の場合の容量確認方法
	 * @param statFs 対象ストレージの情報
	 * @return 利用可能(Available)ストレージの値
	 */
	@SuppressWarnings("deprecation")
	private static long getFreeDiskSpace_Low(StatFs statFs) {
		long blocks;
		long size;
		
		blocks = statFs.getBlockSize();
		size = (blocks * statFs.getAvailableBlocks());
		return size;
	}

	/**
	 * Android API Level 18以上の場合の容量確認方法
	 * @param statFs 対象ストレージの情報
	 * @return 利用可能(Available)ストレージの値
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	private static long getFreeDiskSpace_High(StatFs statFs) {
		long blocks;
		long size;

		blocks = statFs.getBlockSizeLong();
		size = (blocks * statFs.getAvailableBlocksLong());
		return size;
	}
}

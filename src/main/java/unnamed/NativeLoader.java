/*
 * Loads the native "sakasho" library when the class initializes and ignores a load failure.
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;

public class NativeLoader implements SakashoModule {
	private static final String TAG = NativeLoader.class.getSimpleName();
	
	static {
		try {
			System.loadLibrary("sakasho");
		} catch (UnsatisfiedLinkError e) {
			SakashoSystem.isLogEnabled();
		}
	}
}

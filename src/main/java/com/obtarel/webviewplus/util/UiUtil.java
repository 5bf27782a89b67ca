/*
 * Gathers small UI helpers: screen size and dialog themes, system UI flags, alert and confirm
 * dialogs, and dp-to-pixel conversion. Several helpers reach the Activity through the static
 * NativeProxy.currentActivity, so it must be set before they run, and a null value ends in a
 * NullPointerException. The confirm and plain dialogs share one build sequence on an
 * AlertDialog.Builder with fixed labels, and showAlertIfFileProtocol and the JSON form of
 * applyDimension are built on those and on JSONUtil.
 */
package com.obtarel.webviewplus.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import com.obtarel.webviewplus.NativeProxy;
import com.obtarel.webviewplus.common.MLog;

import org.json.JSONObject;

public class UiUtil {

    /**
     * Fixed button labels: OK for the positive button of every dialog here, CANCEL for the
     * negative button of the confirm dialogs.
     */
    static final String OK = "OK";

    static final String CANCEL = "キャンセル";

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static Point getScreenSize() {
        Display vd = NativeProxy.currentActivity.getWindowManager().getDefaultDisplay();
        // Display.getSize exists from API 13; older versions fall back to the deprecated width and
        // height getters, which the annotations above silence.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Point size = new Point();
            vd.getSize(size);
            return size;
        } else {
            return new Point(vd.getWidth(), vd.getHeight());
        }
    }

    public static int getTheme(Activity activity) {
        Window window = activity.getWindow();
        // With no window to inspect, the full-screen translucent theme is returned after a
        // warning.
        if (window == null) {
            MLog.w("activity is not visible.");
            return android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
        }
        // Tests the FLAG_FULLSCREEN bit of the activity's window flags, so the chosen theme
        // matches whether the status bar is hidden.
        int windowFlag = activity.getWindow().getAttributes().flags;
        boolean isFullScreen = ((windowFlag & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // keep the activity's full screen state
        if (isFullScreen) {
            return android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
        } else {
            return android.R.style.Theme_Translucent_NoTitleBar;
        }
    }
    
    public static void setFullScreen(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // These are the system UI visibility flags. Because it is a
            // bitwise OR, their order does not matter, and the call is made only on API 19 and
            // later.
            int flag = 0
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // setSystemUiVisibility replaces the whole flag set, so calling this after
            // hideNavigationyBar drops the hide-navigation flag, and the reverse order drops these
            // four.
            view.setSystemUiVisibility(flag);
        }
    }
    
    public static void hideNavigationyBar(View webView) {
        // Skipped before API 19 and on devices with a permanent menu key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && !ViewConfiguration.get(NativeProxy.currentActivity).hasPermanentMenuKey()) {
            webView.setSystemUiVisibility(
                  View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            MLog.v("hide NavigationyBar");
        }
    }

    public static void showConfirmDialog(Context context, String title,
            String message, OnClickListener okListener) {
        showConfirmDialog(context, title, message, okListener, null);
    }

    public static void showConfirmDialog(Context context, String title,
            String message, OnClickListener okListener,
            OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(OK, okListener);
        // A null cancel listener is swapped for one that does nothing, so the negative button
        // always gets a listener.
        if (cancelListener == null) {
            cancelListener = new OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            };
        }
        builder.setNegativeButton(CANCEL, cancelListener);
        builder.setCancelable(true);
        builder.create();
        builder.show();
    }

    public static void showConfirmDialog(Context context, String title,
            String message, OnClickListener okListener,
            OnClickListener cancelListener, boolean isDialogCancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(OK, okListener);
        if (cancelListener == null) {
            cancelListener = new OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            };
        }
        builder.setNegativeButton(CANCEL, cancelListener);
        builder.setCancelable(true);
        // This later call sets cancelability from isDialogCancelable, so back-key dismissal
        // follows that argument.
        builder.setCancelable(isDialogCancelable);
        builder.create();
        builder.show();
    }

    public static void showDialog(Context context, String title, String message,
            OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);
        builder.setMessage(message);
        // Only a positive button is added; a null listener, as showAlertIfFileProtocol passes,
        // still lets the button close the dialog.
        builder.setPositiveButton(OK, okListener);
        builder.setCancelable(true);
        builder.create();
        builder.show();
    }

    public static boolean showAlertIfFileProtocol(String url) {
        if (StringUtil.isEmpty(url)) {
            return false;
        }

        if (url.toLowerCase().startsWith("file:")) {
            showDialog(NativeProxy.currentActivity, "", "Invlid page", null);
            return true;
        }
        return false;
    }

    /**
     * Convert dp to px
     * 
     * @param json
     * @param key
     * @param isUnitDip
     * @return [px]
     */
    public static int applyDimension(JSONObject json, String key,
            boolean isUnitDip) {
        // getInt gives 0 for a missing key, and only positive values are scaled, so zero and
        // negatives come back unchanged even when isUnitDip is set.
        int value = JSONUtil.getInt(json, key);
        if (value > 0 && isUnitDip) {
            return applyDimension(value);
        }
        return value;
    }

    /**
     * @param dimension [dp]
     * @return [px]
     */
    public static int applyDimension(int dimension) {
        // The cast truncates the float result: 10 dp at density 1.5 gives 15 px, while 3 dp gives
        // 4.5 and becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dimension, NativeProxy.currentActivity.getResources()
                        .getDisplayMetrics());
    }

    /**
     * for debug
     */
    public static void printEnv() {
        // The debug check comes first, so the display lookups are skipped entirely when MLog.d
        // would drop the output anyway.
        if (MLog.isDebugLogEnabled()) {
            WindowManager winman = (WindowManager) NativeProxy.currentActivity
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dim = NativeProxy.currentActivity.getResources()
                    .getDisplayMetrics();
            Display disp = winman.getDefaultDisplay();

            MLog.d("====================================");
            MLog.d("Orientation = " + disp.getOrientation());
            MLog.d("height = " + disp.getHeight());
            MLog.d("width  = " + disp.getWidth());
            MLog.d("density= " + dim.density);
            MLog.d("scaledDensity = " + dim.scaledDensity);
        }
    }
}

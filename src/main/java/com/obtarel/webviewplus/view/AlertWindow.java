/*
 * Builds a custom alert dialog from a layout found by resource name and shows it inside a
 * full-screen, transparent PopupWindow. The constructor runs setupView once: it inflates the
 * layout and wraps it in a centred FrameLayout with equal margins, then fills in or hides the
 * title, message and up to three buttons from the AlertParams given. Each shown button dismisses
 * the window before calling its listener. All views are looked up by name through getResourceId,
 * so the layout must define ids with those names, and isShowing, dismiss and showAtLocation act on
 * the popup created in the constructor.
 */
package com.obtarel.webviewplus.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obtarel.webviewplus.util.StringUtil;
import com.obtarel.webviewplus.util.UiUtil;

/**
 * AlertWindow.java</br>
 *
 * Alert 的内容窗口，不因应用的 webview 区域大小大小变化而变化
 */
public class AlertWindow {
    /** 对话框背景颜色设置 */
    private static String dialogBackground = "#2C2C2C";

    private final Context mContext;
    /**
     * Inflated dialog layout; every findViewByName lookup searches only inside this tree.
     */
    private View mAlertView;
    /**
     * Created in setupView during construction, so the delegating methods below rely on the
     * constructor having finished.
     */
    private PopupWindow mWindow;
    /**
     * Wrapper that carries the optional background colour and centres mAlertView through its
     * layout params.
     */
    private FrameLayout mContentView;
    /**
     * Kept by reference: click handlers read the listeners from it at click time, so a listener
     * changed after construction still takes effect, while texts and sizes are read only once,
     * during setup.
     */
    private final AlertParams mParams;

    /**
     * AlertWindow 的参数类
     */
    public static class AlertParams {
        /** 对话框宽度 - 如果不大于 0，则采用默认宽度 */
        public int width = 0;
        /** 对话框高度 - 如果不大于 0，则采用默认高度 */
        public int height = 0;

        /** 对话框标题图标的 Resource id - 如果设置 0，则不显示图标 */
        public int resIconId = 0;
        /** 对话框标题文字 - 如果为空，则不显示标题 */
        public String title;
        /** 对话框内容文字 - 如果为空，则不显示内容文字 */
        public String message;

        /** 对话框 positive 按钮文字 - 如果为空，则不显示 */
        public String positiveText;
        // 对话框 positive 按钮事件监听器
        public AlertButtonListener positiveButtonListener;

        /** 对话框 negative 按钮文字 - 如果为空，则不显示 */
        public String negativeText;
        // 对话框 negative 按钮事件监听器
        public AlertButtonListener negativeButtonListener;

        /** 对话框 neutral 按钮文字 - 如果为空，则不显示 */
        public String neutralText;
        // 对话框 neutral 按钮事件监听器
        public AlertButtonListener neutralButtonListener;

        /** 对话框背景颜色 - 如果为空，则采用默认背景颜色 */
        public String layoutBackgroundColor;
    }

    /**
     * 对话框按钮事件监听器
     */
    public interface AlertButtonListener {
        /**
         * Runs on the click that pressed the button, after the window has already been dismissed.
         */
        void OnClick();
    }

    /**
     * Builds every view at once, so all params must be filled in before this call, and the context
     * must reach the named resources.
     */
    public AlertWindow(Context context, AlertParams params) {
        mContext = context;
        mParams = params;

        // 设置对话框布局和控件属性内容
        setupView();
    }

    public boolean isShowing() {
        return mWindow.isShowing();
    }

    public void dismiss() {
        mWindow.dismiss();
    }

    /**
     * Passes gravity and offsets straight to PopupWindow.showAtLocation; parent only supplies the
     * window to attach to, while the dialog itself is centred by the inner FrameLayout.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        mWindow.showAtLocation(parent, gravity,x, y);
    }

    /**
     * Returns the same instance passed to the constructor.
     */
    public AlertParams getParams() {
        return mParams;
    }

    /**
     * 设置对话框的基本控件布局属性
     */
    private void setupView() {
        // 加载对话框布局
        int layoutId = getResourceId("webviewplus_alertdialog", "layout");
        // Inflated with no parent, so its layout params come from the addView call below.
        mAlertView = LayoutInflater.from(mContext).inflate(layoutId, null);

        // 设置整体布局，包括背景色等
        mContentView = new FrameLayout(mContext);
        // Color.parseColor throws IllegalArgumentException for text it cannot parse: "#2C2C2C"
        // works, a plain word does not. Without a colour the wrapper has no background of its own.
        if (!StringUtil.isEmpty(mParams.layoutBackgroundColor)) {
            mContentView.setBackgroundColor(Color.parseColor(mParams.layoutBackgroundColor));
        }

        // A size not above 0 falls back: width 0 becomes MATCH_PARENT (full width minus the
        // margins) and height 0 becomes WRAP_CONTENT, while a width of 600 stays 600 pixels.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                (mParams.width > 0) ? mParams.width : ViewGroup.LayoutParams.MATCH_PARENT,
                (mParams.height > 0) ? mParams.height : ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);

        // layout 设置 margin 为 30dp
        int margin = UiUtil.applyDimension(30);
        // With a MATCH_PARENT width, these equal margins on all four sides keep the dialog clear
        // of the screen edges.
        layoutParams.setMargins(margin, margin, margin, margin);

        mContentView.addView(mAlertView, layoutParams);

        // Popup covers the whole parent area, so the transparent space around the centred dialog
        // fills the rest of the screen.
        mWindow = new PopupWindow(mContext);
        mWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 透明背景
        mWindow.setBackgroundDrawable(new BitmapDrawable((Resources)null));
        // Alpha 0 hides the drawable completely, leaving only the wrapper's own colour, if one was
        // set.
        mWindow.getBackground().setAlpha(0);

        mWindow.setContentView(mContentView);

        // All three steps search mAlertView and only fill in or hide views, so their order among
        // themselves does not matter.
        setupTitle();
        setupContent();
        setupButtons();
    }

    /**
     * 设置对话框的标题内容
     */
    private void setupTitle() {
        // Each lookup casts the view found by name; a name missing from the layout gives null and
        // the first call on it throws NullPointerException.
        final LinearLayout topPanel = (LinearLayout)
                findViewByName("webviewplus_topPanel");
        final ImageView iconView = (ImageView)
                findViewByName("webviewplus_icon");
        final TextView alertTitle = (TextView)
                findViewByName("webviewplus_alertTitle");
        final ImageView titleDivider = (ImageView)
                findViewByName("webviewplus_titleDivider");

        // 标题为空时隐藏整个标题区域；图标 id 为 0 时隐藏图标
        if (StringUtil.isEmpty(mParams.title)) {
            iconView.setVisibility(View.GONE);
            alertTitle.setVisibility(View.GONE);

            titleDivider.setVisibility(View.GONE);
            topPanel.setVisibility(View.GONE);
        } else {
            alertTitle.setText(mParams.title);
            // 0 means no icon; any other value is passed to setImageResource as a drawable id.
            if (mParams.resIconId != 0) {
                iconView.setImageResource(mParams.resIconId);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置对话框的内容文字
     */
    private void setupContent() {
        final LinearLayout scrollContent = (LinearLayout)
                findViewByName("webviewplus_contentPanel");
        final ScrollView scrollView = (ScrollView)
                findViewByName("webviewplus_scrollView");
        // Keeps key focus from landing on the scroll container itself.
        scrollView.setFocusable(false);

        final TextView messageView = (TextView)
                findViewByName("webviewplus_message");

        // An empty message hides the text and both of its containers, so no blank scrolling area
        // is left.
        if (StringUtil.isEmpty(mParams.message)) {
            messageView.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            scrollContent.setVisibility(View.GONE);
        } else {
            messageView.setText(mParams.message);
        }
    }

    /**
     * 设置对话框的按钮
     */
    private void setupButtons() {
        // button1, button2 and button3 carry the positive, negative and neutral actions, in that
        // order.
        final Button button1 = (Button) findViewByName("webviewplus_button1");
        final Button button2 = (Button) findViewByName("webviewplus_button2");
        final Button button3 = (Button) findViewByName("webviewplus_button3");

        // Bit mask of the shown buttons: 1 positive, 2 negative, 4 neutral; positive plus neutral
        // gives 1 | 4 = 5.
        int whichButtons = 0;
        if (StringUtil.isEmpty(mParams.positiveText)) {
            button1.setVisibility(View.GONE);
        } else {
            button1.setText(mParams.positiveText);
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismiss runs first, so a listener that checks isShowing or opens another
                    // window sees this one already closed.
                    mWindow.dismiss();

                    if (mParams.positiveButtonListener != null) {
                        mParams.positiveButtonListener.OnClick();
                    }
                }
            });
            whichButtons = whichButtons | 1;
        }
        if (StringUtil.isEmpty(mParams.negativeText)) {
            button2.setVisibility(View.GONE);
        } else {
            button2.setText(mParams.negativeText);
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mWindow.dismiss();

                    if (mParams.negativeButtonListener != null) {
                        mParams.negativeButtonListener.OnClick();
                    }
                }
            });
            whichButtons = whichButtons | 2;
        }
        if (StringUtil.isEmpty(mParams.neutralText)) {
            button3.setVisibility(View.GONE);
        } else {
            button3.setText(mParams.neutralText);
            button3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mWindow.dismiss();

                    if (mParams.neutralButtonListener != null) {
                        mParams.neutralButtonListener.OnClick();
                    }
                }
            });
            whichButtons = whichButtons | 4;
        }

        // Only the single-button values 1, 2 and 4 are centred; combinations such as 3 or 7 keep
        // the layout's own arrangement, and 0 leaves every button hidden.
        if (whichButtons == 1) {
            // 如果仅有 positive 按钮，按钮置中
            centerButton(button1);
        } else if (whichButtons == 2) {
            // 如果仅有 negative 按钮，按钮置中
            centerButton(button2);
        } else if (whichButtons == 4) {
            // 如果仅有 neutral 按钮，按钮置中
            centerButton(button3);
        }
    }

    /**
     * 设置按钮居中显示 - 仅有 1 个按钮时使用
     * @param button 按钮
     */
    private void centerButton(Button button) {
        // Casts to LinearLayout.LayoutParams, so the button's parent must be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // With the spacers made visible on either side, weight 0.5 gives the button a share of the
        // spare row width between them, so it sits in the middle.
        params.weight = 0.5f;
        button.setLayoutParams(params);
        View leftSpacer = findViewByName("webviewplus_leftSpacer");
        // Spacers are optional in the layout; a missing one is skipped.
        if (leftSpacer != null) {
            leftSpacer.setVisibility(View.VISIBLE);
        }
        View rightSpacer = findViewByName("webviewplus_rightSpacer");
        if (rightSpacer != null) {
            rightSpacer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks the resource up by name and type in the app's own package; getIdentifier returns 0
     * when no such resource exists.
     */
    private int getResourceId(String name, String type) {
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }

    /**
     * Callers cast the result directly, so the layout must hold every name they ask for, except
     * the two optional spacers.
     */
    private View findViewByName(String name) {
        int id = getResourceId(name, "id");
        return mAlertView.findViewById(id);
    }
}

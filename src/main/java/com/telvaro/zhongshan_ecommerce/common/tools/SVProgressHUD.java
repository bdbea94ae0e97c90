/*
 * Shows a progress or message box over an Activity's content, using one layout inflated lazily and
 * reused for every message. Each show method calls setContent, which sets the mask and which of
 * spinner, icon and status text are visible, and then attach, which adds the overlay if needed,
 * plays the in animation only when it was hidden, and for info, success and error schedules
 * dismissRunnable. The showing flag and the main-thread handler tie show and dismiss together:
 * dismiss clears the flag and schedules removeRunnable after the out animation, and a show before
 * then cancels the removal.
 */
package com.telvaro.zhongshan_ecommerce.common.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;

/**
 * 类：SVProgressHUD 盖在Activity内容上的进度/提示框.
 * 加载中一直显示直到 dismiss(); 信息、成功、错误提示显示一段时间后自动消失.
 */
public class SVProgressHUD {

    /** 提示自动消失的时间 */
    private static final long DISMISS_DELAYED = 1000;
    /**
     * Passed to SVProgressHUDAnimateUtil to pick the in and out animation resources.
     */
    private static final int GRAVITY = Gravity.CENTER;

    public enum SVProgressHUDMaskType {
        /** 无遮罩, 可以操作下面的界面 */
        None,
        /** 半透明黑色遮罩, 不可操作下面的界面 */
        Black,
        /** 渐变遮罩, 点击遮罩关闭 */
        GradientCancel
    }

    private final Context context;
    /**
     * Bound to the main looper, so the delayed dismiss and removal run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewGroup rootView;
    private View boxView;
    private View progressView;
    private TextView tvIcon;
    private TextView tvStatus;
    private boolean showing;

    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private final Runnable removeRunnable = new Runnable() {
        @Override
        public void run() {
            // Checking showing again keeps a view that was shown again during the out animation;
            // removing it from its parent lets the next attach add it back.
            if (!showing && rootView != null && rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
    };

    /**
     * The context is cast to Activity in attach, so only an Activity works here.
     */
    public SVProgressHUD(Context context) {
        this.context = context;
    }

    private void initViews() {
        // Views are built once per instance; later shows only change their content.
        if (rootView != null) {
            return;
        }
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_svprogresshud, null, false);
        boxView = rootView.findViewById(R.id.sv_box);
        progressView = rootView.findViewById(R.id.sv_progress);
        tvIcon = (TextView) rootView.findViewById(R.id.sv_icon);
        tvStatus = (TextView) rootView.findViewById(R.id.sv_status);
    }

    public void show() {
        // A plain show is a spinner with the Black mask and no text.
        showWithMaskType(SVProgressHUDMaskType.Black);
    }

    public void showWithMaskType(SVProgressHUDMaskType maskType) {
        setContent(maskType, true, null, null);
        attach(false);
    }

    public void showWithStatus(String status) {
        setContent(SVProgressHUDMaskType.Black, true, null, status);
        attach(false);
    }

    public void showInfoWithStatus(String status, SVProgressHUDMaskType maskType) {
        setContent(maskType, false, "i", status);
        attach(true);
    }

    public void showSuccessWithStatus(String status) {
        setContent(SVProgressHUDMaskType.Black, false, "\u2713", status);
        attach(true);
    }

    public void showErrorWithStatus(String status, SVProgressHUDMaskType maskType) {
        setContent(maskType, false, "\u2715", status);
        attach(true);
    }

    public boolean isShowing() {
        return showing;
    }

    /** 关闭: 播放退出动画后从界面移除 */
    public void dismiss() {
        // Cancelling first stops a pending auto-dismiss from running after a manual one.
        handler.removeCallbacks(dismissRunnable);
        if (!showing) {
            return;
        }
        showing = false;
        int outAnim = SVProgressHUDAnimateUtil.getAnimationResource(GRAVITY, false);
        Animation animation = AnimationUtils.loadAnimation(context, outAnim);
        boxView.startAnimation(animation);
        // Removal waits for the out animation so it can be seen; the view stays attached until
        // then.
        handler.postDelayed(removeRunnable, animation.getDuration());
    }

    private void setContent(SVProgressHUDMaskType maskType, boolean progress, String icon, String status) {
        initViews();
        setMaskType(maskType);
        progressView.setVisibility(progress ? View.VISIBLE : View.GONE);
        tvIcon.setVisibility(icon != null ? View.VISIBLE : View.GONE);
        tvIcon.setText(icon);
        // An empty status hides the text view just as null does.
        boolean hasStatus = status != null && status.length() > 0;
        tvStatus.setVisibility(hasStatus ? View.VISIBLE : View.GONE);
        tvStatus.setText(status);
    }

    private void setMaskType(SVProgressHUDMaskType maskType) {
        // 点击遮罩: GradientCancel 关闭, Black 拦截, None 透过到下面的界面
        rootView.setOnClickListener(maskType == SVProgressHUDMaskType.GradientCancel ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        } : null);
        // setOnClickListener, even with null, makes the view clickable, so this line must follow
        // it: None ends non-clickable and touches reach the screen below, while Black consumes
        // touches with no action.
        rootView.setClickable(maskType != SVProgressHUDMaskType.None);
        switch (maskType) {
            case None:
                rootView.setBackgroundColor(Color.TRANSPARENT);
                break;
            case Black:
                rootView.setBackgroundColor(Color.parseColor("#66000000"));
                break;
            case GradientCancel:
                GradientDrawable gradient = new GradientDrawable();
                gradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);
                gradient.setColors(new int[]{Color.parseColor("#33000000"), Color.parseColor("#99000000")});
                // The radius is the screen width in pixels, from getDisplay(0); the colors run
                // from alpha 0x33 at the center to 0x99 at the edge.
                gradient.setGradientRadius(UiUtils.getDisplay(0));
                rootView.setBackgroundDrawable(gradient);
                break;
        }
    }

    /** 加到Activity的内容上面; autoDismiss 时一段时间后自动关闭 */
    private void attach(boolean autoDismiss) {
        handler.removeCallbacks(dismissRunnable);
        handler.removeCallbacks(removeRunnable);
        // Added only when detached, so a show while visible, or during the out animation before
        // removal, reuses the attached view.
        if (rootView.getParent() == null) {
            // A full-size child of android.R.id.content, so it covers the layout but not the
            // status bar.
            ViewGroup decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView()
                    .findViewById(android.R.id.content);
            decorView.addView(rootView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Animating in only from the hidden state keeps repeated shows from restarting the
        // animation.
        if (!showing) {
            int inAnim = SVProgressHUDAnimateUtil.getAnimationResource(GRAVITY, true);
            boxView.startAnimation(AnimationUtils.loadAnimation(context, inAnim));
        }
        showing = true;
        if (autoDismiss) {
            // Info, success and error close after DISMISS_DELAYED, 1000 ms; a later show cancels
            // this through the removeCallbacks above.
            handler.postDelayed(dismissRunnable, DISMISS_DELAYED);
        }
    }
}

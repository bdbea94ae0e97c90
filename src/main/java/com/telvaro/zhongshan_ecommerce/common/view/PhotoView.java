/*
 * Image view built on GestureImageView that adds pinch zoom, double-tap zoom, dragging and fling
 * once enable() is called. Touch events go to the ScaleGestureDetector first, and to the
 * GestureDetector only while no pinch is in progress, so panning does not compete with scaling.
 * Zooming and moving use the inherited zoomTo, translate, getScale, MIN_SCALE and MID_SCALE. A
 * fling starts a FlingAnimation whose onMove callback keeps translating the image.
 */
package com.telvaro.zhongshan_ecommerce.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.telvaro.zhongshan_ecommerce.common.anim.FlingAnimation;
import com.telvaro.zhongshan_ecommerce.common.interfaces.FlingAnimationListener;

/**
 * 类：PhotoView
 * 查看大图：enable()后可双指缩放、双击放大/还原、拖动和惯性滑动
 */
public class PhotoView extends GestureImageView {

    private boolean isEnable;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private final FlingAnimation mFlingAnimation = new FlingAnimation();

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new scale is the current scale times this frame's factor, around the pinch
                // focus, e.g. 1.5 × 1.1 gives 1.65.
                zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down keeps the detector tracking the rest of the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are the previous position minus the current one, so they are
                // negated to move the image with the finger.
                translate(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling starts only when the image is zoomed beyond MIN_SCALE.
                if (getScale() > MIN_SCALE) {
                    mFlingAnimation.setVelocityX(velocityX);
                    mFlingAnimation.setVelocityY(velocityY);
                    animationStart(mFlingAnimation);
                }
                return true;
            }

            //双击：已放大则还原，否则以点击处为中心放大
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(getScale() > MIN_SCALE ? MIN_SCALE : MID_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap is forwarded to performClick so ordinary click listeners
                // still fire.
                return performClick();
            }
        });
        mFlingAnimation.setListener(new FlingAnimationListener() {
            @Override
            public void onMove(float dx, float dy) {
                translate(dx, dy);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 开启手势缩放
     */
    public void enable() {
        isEnable = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until enable() is called, touches are handled as in the parent view.
        if (!isEnable) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new touch stops any running fling so the finger takes hold of the image at once.
            animationStop();
        }
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // When enabled, every event is consumed, whether or not a detector acted on it.
        return true;
    }
}

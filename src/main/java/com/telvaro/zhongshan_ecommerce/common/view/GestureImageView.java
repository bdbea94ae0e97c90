/*
 * Shows an image through a matrix built in two layers: mBaseMatrix fits and centers the image in
 * the view, and mSuppMatrix holds the user's zoom and pan on top of it. Each image change or
 * resize resets both layers. zoomTo and translate change only the supplementary layer, and
 * checkBounds corrects it before applyMatrix combines both into the image matrix. The resulting
 * display rectangle also answers canScrollHorizontally. animationStart steps an Animation once per
 * frame with the elapsed milliseconds until it returns false.
 */
package com.telvaro.zhongshan_ecommerce.common.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.telvaro.zhongshan_ecommerce.common.interfaces.Animation;

/**
 * 类：GestureImageView
 * 可缩放、平移的ImageView：图片先按比例居中显示，在此基础上缩放（1到3倍）和平移，
 * 图片放大后不会移出边界；并能逐帧执行Animation（如FlingAnimation）
 */
public class GestureImageView extends ImageView {

    protected static final float MIN_SCALE = 1.0f;
    protected static final float MID_SCALE = 2.0f;
    protected static final float MAX_SCALE = 3.0f;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    /**
     * Scratch buffer for reading matrix values.
     */
    private final float[] mValues = new float[9];

    private Animation mAnimation;
    private long mLastFrameTime;
    private final Runnable mAnimator = new Runnable() {
        @Override
        public void run() {
            if (mAnimation == null) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            // The Animation receives the milliseconds since the previous frame and returns whether
            // to keep running.
            boolean running = mAnimation.update(GestureImageView.this, now - mLastFrameTime);
            mLastFrameTime = now;
            if (running) {
                postOnAnimation(this);
            } else {
                mAnimation = null;
            }
        }
    };

    public GestureImageView(Context context) {
        this(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type is needed for setImageMatrix to take effect.
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    //图片按比例缩放到控件内并居中，清除用户的缩放和平移
    private void resetMatrix() {
        // setImageDrawable can be reached from ImageView's constructor before this class's fields
        // are assigned, while mSuppMatrix is still null.
        if (mSuppMatrix == null) {
            return;
        }
        Drawable drawable = getDrawable();
        mSuppMatrix.reset();
        mBaseMatrix.reset();
        // Without a sized image and a laid-out view, the base matrix stays identity.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && getWidth() > 0 && getHeight() > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // postConcat applies the user's zoom and pan after the fit, in view coordinates.
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }

    /**
     * 图片当前在控件中的位置，没有图片时为null
     */
    protected RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        mDisplayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the image bounds through the combined matrix; the same RectF is filled and returned
        // on each call.
        Matrix matrix = new Matrix(mBaseMatrix);
        matrix.postConcat(mSuppMatrix);
        matrix.mapRect(mDisplayRect);
        return mDisplayRect;
    }

    /**
     * 相对于按比例居中显示时的缩放倍数
     */
    public float getScale() {
        mSuppMatrix.getValues(mValues);
        // Only the X scale of the supplementary matrix is read, so 1 means the fitted size; with
        // uniform postScale and translations, it equals the Y scale.
        return mValues[Matrix.MSCALE_X];
    }

    /**
     * 以(focusX, focusY)为中心缩放到scale倍（限制在1到3倍之间）
     */
    public void zoomTo(float scale, float focusX, float focusY) {
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        // Example: at 1.5 times, zooming to 3 gives factor 2, applied around the focus point so
        // that point stays in place before the bounds are corrected.
        float factor = scale / getScale();
        mSuppMatrix.postScale(factor, factor, focusX, focusY);
        checkBounds();
        applyMatrix();
    }

    public void translate(float dx, float dy) {
        mSuppMatrix.postTranslate(dx, dy);
        checkBounds();
        applyMatrix();
    }

    //比控件小的方向居中，比控件大的方向不留空白
    private void checkBounds() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        float dx = 0;
        float dy = 0;
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Example with a view 1080 wide: an 800-wide image at left 100 moves by 40 to sit
        // centered, while a 2000-wide image at left 50 moves by -50 so no gap shows at the left.
        if (rect.width() <= viewWidth) {
            dx = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        mSuppMatrix.postTranslate(dx, dy);
    }

    //放大后图片还能向该方向移动时，外层（如ViewPager）不拦截滑动
    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return false;
        }
        // Half a pixel of slack keeps float rounding at an edge from counting as room to scroll.
        return direction > 0 ? rect.right > getWidth() + 0.5f : rect.left < -0.5f;
    }

    /**
     * 开始逐帧执行动画，update返回false时结束
     */
    public void animationStart(Animation animation) {
        // Any previous animation is stopped first, and the frame clock starts now, so the first
        // update gets only the time until the next frame.
        animationStop();
        mAnimation = animation;
        mLastFrameTime = SystemClock.uptimeMillis();
        postOnAnimation(mAnimator);
    }

    public void animationStop() {
        mAnimation = null;
        removeCallbacks(mAnimator);
    }
}

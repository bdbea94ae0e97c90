/*
 * Decays a fling's velocity frame by frame and reports each frame's displacement to a listener,
 * for a GestureImageView's animation loop. update returns whether another frame is wanted, and the
 * setters prepare the start velocities and decay before the first update.
 */
package com.telvaro.zhongshan_ecommerce.common.anim;

import com.telvaro.zhongshan_ecommerce.common.interfaces.Animation;
import com.telvaro.zhongshan_ecommerce.common.interfaces.FlingAnimationListener;
import com.telvaro.zhongshan_ecommerce.common.view.GestureImageView;

public class FlingAnimation implements Animation {
    /**
     * Applied once per update call, so the decay per second depends on the frame rate.
     */
    private float factor = 0.95f; // 运动时间衰减因子
    private float velocityX; // x方向的初速度
    private float velocityY; // y方向的初速度
    private float threshold = 10; // 停止运动的阀值

    private FlingAnimationListener listener;

    @Override
    public boolean update(GestureImageView view, long deltaTime) {
        // Example: with deltaTime 20 ms and velocityX 800, x moves by 16; velocityX then drops to
        // 760 with the default factor.
        float seconds = deltaTime / 1000f; // 运动时间
        float xm = this.velocityX * seconds; // x位移
        float ym = this.velocityY * seconds; // y位移
        this.velocityX *= factor;
        this.velocityY *= factor;
        // Motion continues only while both velocities exceed the threshold, so it stops once
        // either one falls to 10 or below, even if the other axis is still fast.
        boolean animating = Math.abs(this.velocityX) > this.threshold && Math.abs(this.velocityY) > this.threshold;
        if (this.listener != null) {
            // The final frame's displacement is still reported before onComplete. Without a
            // listener nothing is reported, but the return value still ends the animation.
            this.listener.onMove(xm, ym);
            if (!animating) {
                this.listener.onComplete();
            }
        }
        return animating;
    }

    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }

    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }

    public void setListener(FlingAnimationListener listener) {
        this.listener = listener;
    }
}

/*
 * Maps a HUD's gravity to its animation resource: TOP and BOTTOM slide and CENTER fades, and the
 * flag picks the in or out variant.
 */
package com.telvaro.zhongshan_ecommerce.common.tools;

import android.view.Gravity;

import com.telvaro.zhongshan_ecommerce.R;

public class SVProgressHUDAnimateUtil {
    private static final int INVALID = -1;

    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        int animationId;
        switch (gravity) {
            case Gravity.TOP:
                animationId = isInAnimation ? R.anim.svslide_in_top : R.anim.svslide_out_top;
                break;
            case Gravity.BOTTOM:
                animationId = isInAnimation ? R.anim.svslide_in_bottom : R.anim.svslide_out_bottom;
                break;
            case Gravity.CENTER:
                animationId = isInAnimation ? R.anim.svfade_in_center : R.anim.svfade_out_center;
                break;
            // Any other gravity, including combined flags such as TOP|CENTER_HORIZONTAL, falls
            // here and returns -1 instead of a resource id, so callers must check the result
            // before loading it.
            default:
                animationId = INVALID;
                break;
        }

        return animationId;
    }
}

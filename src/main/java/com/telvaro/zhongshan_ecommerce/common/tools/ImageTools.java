/*
 * Bitmap helpers with no shared state: converting a Drawable to a Bitmap, drawing a mirrored and
 * fading reflection under an image, and writing or checking a PNG named photoName.png in a
 * directory. savePhotoToSDCard and findPhotoFromSDCard build the file name the same way, so the
 * check finds what the save wrote.
 */
package com.telvaro.zhongshan_ecommerce.common.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 类：ImageTools 图片转换、倒影效果和保存到存储卡
 */
public class ImageTools {

    /** Drawable 转 Bitmap, drawable 为 null 时返回 null */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is returned as it is, so recycling the result also affects
        // the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size, such as color drawables, report -1; clamping to 1
        // keeps createBitmap from rejecting the size.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable keeps these bounds after the call.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** 在图片下方加上渐隐的倒影(原图高度的一半) */
    public static Bitmap createReflectionImageWithOrigin(Bitmap bitmap) {
        final int reflectionGap = 4;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
        // Takes the lower half, height/2 rows from the middle, flipped vertically: a
        // 100-pixel-tall image gives a 50-row reflection and a 150-pixel result. An image under 2
        // pixels tall gives a height of 0, which createBitmap rejects.
        Bitmap reflectionImage = Bitmap.createBitmap(bitmap, 0, height / 2, width, height / 2, matrix, false);

        Bitmap result = Bitmap.createBitmap(width, height + height / 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // The reflection starts 4 pixels below the original; those rows stay transparent because a
        // new ARGB_8888 bitmap starts fully transparent.
        canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);

        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, height, 0, result.getHeight() + reflectionGap,
                0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
        // DST_IN keeps the pixels already drawn and scales their alpha by the gradient's alpha,
        // from 0x70 at the original's bottom edge toward 0; the gradient's white color itself is
        // not painted.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, height, width, result.getHeight() + reflectionGap, paint);
        return result;
    }

    /**
     * 把图片以PNG保存为 path + photoName + ".png", 目录不存在时创建
     */
    public static void savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName) {
        if (photoBitmap == null) {
            return;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, photoName + ".png"));
            // Quality 100 has no effect for PNG, which is lossless.
            photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** path + photoName + ".png" 是否存在 */
    public static boolean findPhotoFromSDCard(String path, String photoName) {
        // isFile is false both for a missing file and for a directory with that name.
        return new File(path, photoName + ".png").isFile();
    }
}

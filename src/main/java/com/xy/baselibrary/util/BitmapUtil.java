/*
 * Bitmap helpers that each return a new bitmap and leave the source unchanged: zoomImg scales to
 * an exact width and height, and getRoundedCornerBitmap masks the image to a rounded rectangle.
 */
package com.xy.baselibrary.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Bitmap 工具类
 */
public class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * 缩放到指定宽高(px)
     */
    public static Bitmap zoomImg(Bitmap bitmap, int newWidth, int newHeight) {
        Matrix matrix = new Matrix();
        // Each axis scales on its own, so the aspect ratio is not kept: 200x100 to 100x100 gives
        // factors 0.5 and 1.0.
        matrix.postScale((float) newWidth / bitmap.getWidth(), (float) newHeight / bitmap.getHeight());
        // The true flag turns on filtering, which smooths the result when shrinking or enlarging.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 圆角图片，圆角半径 radius(px)；半径为边长一半时得到圆形
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
        // ARGB_8888 keeps an alpha channel, so the cut-off corners stay transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rounded shape is drawn first as the mask; for a 100x100 bitmap a radius of 50 gives
        // a full circle.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        // Keeps the source pixels only where the rounded rectangle was drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}

/*
 * Decodes bitmaps from resources or files, resizes them to exact dimensions, and crops a bitmap to
 * a circle. Both decode methods delegate to scale, which stretches each axis separately, so the
 * aspect ratio is not kept.
 */
package com.renvovan.watch.media;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public final class BitmapUtils {
    public static Bitmap decodeScaledResource(Resources res, int id, int width, int height) {
        Bitmap bitmap = null;
        bitmap = BitmapFactory.decodeResource(res, id);
        bitmap = scale(bitmap, width, height);
        return bitmap;
    }

    public static Bitmap toCircle(Bitmap bitmap) {
        Bitmap circularBitmap = null;
        if (bitmap == null) {
            circularBitmap = null;
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float roundPx;
            float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
            // Picks a square source region. A portrait or square image keeps its top-left square,
            // while a landscape one is cropped to its centre: for 200x100, left = 50, right = 150,
            // and the output is 100x100 with radius 50.
            if (width <= height) {
                // This is integer division, so an odd side of 101 gives a radius of 50.
                roundPx = width / 2;
                top = 0;
                bottom = width;
                left = 0;
                right = width;
                height = width;
                dst_left = 0;
                dst_top = 0;
                dst_right = width;
                dst_bottom = width;
            } else {
                roundPx = height / 2;
                top = 0;
                bottom = height;
                left = (width - height) / 2;
                right = width - left;
                width = height;
                dst_left = 0;
                dst_top = 0;
                dst_right = height;
                dst_bottom = height;
            }

            circularBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(circularBitmap);

            final Paint paint = new Paint();
            final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
            final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);

            paint.setAntiAlias(true);

            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xff424242);
            // The circle only supplies opaque pixels for SRC_IN. Its grey never shows, because the
            // bitmap drawn next replaces it wherever the circle covers and nothing is drawn
            // outside it, which leaves the corners transparent.
            canvas.drawCircle(roundPx, roundPx, roundPx, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, src, dst, paint);
        }
        return circularBitmap;
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        Bitmap background = bitmap;
        if (bitmap == null) {
            background = null;
        } else {
            // When the size already matches, the input object itself comes back, not a copy.
            // Otherwise each axis scales independently: 100x50 to 200x200 uses factors 2 and 4.
            if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
                float widthScale = width / (float) bitmap.getWidth();
                float heightScale = height / (float) bitmap.getHeight();
                Matrix matrix = new Matrix();
                matrix.postScale(widthScale, heightScale);
                background = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        }
        return background;
    }

    public static Bitmap decodeScaledFile(String filepath, final int width, final int height) {
        Bitmap bitmap = null;
        // A failed decode yields null, which scale passes straight through.
        bitmap = BitmapFactory.decodeFile(filepath);
        bitmap = scale(bitmap, width, height);
        return bitmap;
    }
}

/*
 * Holds file and image helpers: recursive deletion, writing bytes to an app-private file,
 * downscaling a bitmap by an integer sample size, and cropping a bitmap to a circle.
 * saveRoundAvatar chains the last three. It draws the circular crop, passes it through
 * decodeSampledBitmap, compresses the result as WEBP and stores it with saveBytesToPrivateFile
 * under the caller's name.
 */
package com.maverick.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileImageUtil {
    /**
     * Children are always deleted. z only decides whether the given file or directory itself goes,
     * so z false empties a directory but keeps it. Errors are logged, not thrown, and can leave a
     * deletion half done.
     */
    public static void deleteFile(File file, boolean z) {
        try {
            if (!file.exists()) {
                return;
            }
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    for (File deleteFile : listFiles) {
                        deleteFile(deleteFile, true);
                    }
                }
            }
            if (z) {
                file.delete();
            }
        } catch (Throwable th) {
            LogUtil.info("FileUtil", "delFile()---  Exception " + th.getMessage());
        }
    }


    /**
     * Writes to the app's internal files directory under the name str. Returns true only when both
     * the write and the close succeed, and false after any Exception.
     */
    public static boolean saveBytesToPrivateFile(byte[] bArr, String str) {
        boolean z = false;
        FileOutputStream fileOutputStream = null;
        try {
            // MODE_PRIVATE truncates rather than appends.
            fileOutputStream = AppContext.getContext().openFileOutput(str, Context.MODE_PRIVATE);
            fileOutputStream.write(bArr);
            fileOutputStream.close();
            z = true;
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException iOException) {
                    iOException.printStackTrace();
                }
            }
            throw th;
        }
        return z;
    }


    /**
     * Round-trips the bitmap through quality-100 WEBP bytes so BitmapFactory can first read only
     * the bounds, then decode the same bytes again with a sample size.
     */
    public static Bitmap decodeSampledBitmap(Bitmap bitmap, float f, float f2) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.WEBP, 100, byteArrayOutputStream);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()), null, options);
        options.inJustDecodeBounds = false;
        int i = options.outWidth;
        int i2 = options.outHeight;
        int i3 = 1;
        // Square images take the width branch, so they are bounded by the given width.
        if (i >= i2 && ((float) i) > f) {
            // The sample size is the truncated ratio of the longer side to its limit. For example,
            // 1000x600 with f of 300 gives 1000/300 = 3.
            i3 = (int) (((float) i) / f);
        } else if (i < i2 && ((float) i2) > f2) {
            i3 = (int) (((float) i2) / f2);
        }
        // Guards against a non-positive ratio, such as when a limit is negative.
        if (i3 <= 0) {
            i3 = 1;
        }
        options.inSampleSize = i3;
        return BitmapFactory.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()), null, options);
    }

    /**
     * Returns str when the file is written, and null otherwise.
     */
    public static String saveRoundAvatar(Bitmap bitmap, String str) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float radius;
        float left;
        float side;
        float bottom;
        float right;
        // In the portrait or square case the crop is the top width-by-width part, not centred
        // vertically. For example, 600x800 copies source rect (0,0,600,600).
        if (width <= height) {
            side = width;
            height = bitmap.getWidth();
            radius = side / 2.0f;
            left = 0.0f;
            bottom = side;
            right = side;
        } else {
            // Landscape example: 800x600 gives radius 300, source rect (100,0,700,600) and a
            // 600x600 output.
            bottom = height;
            radius = bottom / 2.0f;
            // crop the wider side around its centre
            left = (width - height) / 2.0f;
            int height2 = bitmap.getHeight();
            right = width - left;
            width = height2;
            side = bottom;
        }
        // At this point width and height both equal the square side.
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect((int) left, 0, (int) right, (int) bottom);
        Rect rect2 = new Rect(0, 0, (int) side, (int) bottom);
        RectF rectF = new RectF(rect2);
        paint.setAntiAlias(true);
        // Transparent pixels stay outside the rounded shape; SRC_IN below keeps the source only where
        // the shape was drawn.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-12434878);
        // A corner radius of half the side turns the rounded rectangle into a circle.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect2, paint);
        // The saved file is sampled from the rounded canvas built above.
        Bitmap decodeSampledBitmap = decodeSampledBitmap(createBitmap, 300.0f, 300.0f);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // A 600x600 crop is sampled by 2 down to 300x300 before WEBP compression at quality 80.
        decodeSampledBitmap.compress(Bitmap.CompressFormat.WEBP, 80, byteArrayOutputStream);
        if (saveBytesToPrivateFile(byteArrayOutputStream.toByteArray(), str)) {
            return str;
        }
        return null;
    }
}

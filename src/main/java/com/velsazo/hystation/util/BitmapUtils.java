package com.velsazo.hystation.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a photo before it is uploaded.
 */
public class BitmapUtils {
    private static final int MAX_SIDE = 1280;

    /**
     * Scales the picture at path down to at most 1280 px on its long side and writes it as a JPEG
     * (quality 80) into the cache dir. Returns the original file when it cannot be decoded.
     */
    public static File compressPicture(Context context, String path) {
        File src = new File(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (side / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return src;
        }
        File out = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + "_" + src.getName());
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            return out;
        } catch (IOException e) {
            e.printStackTrace();
            return src;
        } finally {
            bitmap.recycle();
        }
    }
}

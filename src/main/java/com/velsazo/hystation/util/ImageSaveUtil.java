package com.velsazo.hystation.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaveUtil {

    /** Saves the bitmap as a JPEG named name in the app's files dir; null when writing fails. */
    public static File saveCameraBitmap(Context context, Bitmap bitmap, String name) {
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

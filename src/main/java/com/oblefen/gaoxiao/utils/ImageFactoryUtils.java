package com.oblefen.gaoxiao.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps to app-private storage as PNG.
 */
public class ImageFactoryUtils {

    private ImageFactoryUtils() {}

    /**
     * Saves the splash ad picture, replacing the previous one, and returns its absolute path, or
     * null when the bitmap could not be encoded.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) throws IOException {
        File file = new File(context.getFilesDir(), "splash_ad.png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
            out.flush();
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    public static void storeImage(Bitmap bitmap, String path) throws FileNotFoundException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            FileUtils.closeQuietly(out);
        }
    }
}

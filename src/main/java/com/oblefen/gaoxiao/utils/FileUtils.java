package com.oblefen.gaoxiao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import com.oblefen.gaoxiao.base.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class FileUtils {

    private FileUtils() {}

    /**
     * The whole text of an asset file, or "" when it cannot be read.
     */
    public static String getDataFromAsset(String fileName) {
        InputStream in = null;
        try {
            in = BaseApplication.getContext().getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Writes the picture as JPEG into the app's picture folder and offers it to the system
     * gallery; where the gallery refuses it (no storage permission), the app's own copy stays.
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap, String fileName) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            closeQuietly(out);
        }
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A time stamp plus four random digits, unique enough for one save at a time.
     */
    public static String getRandomFileName() {
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        return time + (1000 + new Random().nextInt(9000));
    }

    /**
     * The app-private folder for the user's avatar, with a trailing separator; created if missing.
     */
    public static String getIconDir() {
        File dir = new File(BaseApplication.getContext().getFilesDir(), "icon");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}

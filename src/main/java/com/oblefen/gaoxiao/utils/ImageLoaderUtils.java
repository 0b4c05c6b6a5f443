package com.oblefen.gaoxiao.utils;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

public class ImageLoaderUtils {

    private ImageLoaderUtils() {}

    /**
     * Loads an animated picture into the view and plays it as soon as it is ready.
     */
    public static void loadGifHandler(String url, SimpleDraweeView view) {
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(url))
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }
}

package com.oblefen.gaoxiao.manager;

import android.view.View;

public interface OnPicClickListener {
    /**
     * Receives the clicked view, the picture's url, its gif url and its width and height.
     */
    void onPictureClick(View view, String imgUrl,String gifUrl, int width,int height);
}

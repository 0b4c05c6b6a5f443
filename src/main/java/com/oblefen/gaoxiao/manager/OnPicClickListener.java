package com.oblefen.gaoxiao.manager;

import android.view.View;

public interface OnPicClickListener {
    /**
     * Receives the clicked view, data id, image url and two int values.
     */
    void onPictureClick(View view, String dataID,String imgUrl, int i,int 更多);
}

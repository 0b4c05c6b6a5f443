/*
 * Shows a bottom-anchored, full-width sheet with three text buttons: capture, photo album and
 * cancel. Every button first dismisses the dialog. Capture and photo album then forward the
 * clicked view to the optional listener, and cancel only dismisses.
 */
package com.oblefen.gaoxiao.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.base.BaseDialogZ;

/**
 * 底部弹出框
 */
public class ActionSheetDialog extends BaseDialogZ {

    /**
     * May stay null. The buttons still dismiss the dialog without it.
     */
    private onDialogClickListener listener;
    private TextView tvCapture;
    private TextView tvPhotoAlbum;
    private TextView tvCancel;

    public ActionSheetDialog(Context context) {
        super(context);
        setDialogContentView();
    }

    public void setDialogContentView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_actionsheet, null);
        setContentView(view);
        Window window = getWindow();
        // Anchoring to the bottom and using full width with wrap-content height makes the window
        // sit as a sheet along the screen's lower edge.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        /*用$方法查找布局中的控件*/
        tvCapture = $(view, R.id.tv_capture);
        tvPhotoAlbum = $(view, R.id.tv_photo_album);
        tvCancel = $(view, R.id.tv_cancel);

        tvCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so it is gone even when no
                // listener is set.
                dismiss();
                if (listener != null) listener.onTvCaptureClick(v);
            }
        });
        tvPhotoAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onTvPhotoAlbumClick(v);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Replaces any earlier listener. Passing null turns the two callbacks off.
     */
    public void setOnDialogClickListener(onDialogClickListener l) {
        listener = l;
    }

    /**
     * Only capture and photo album report clicks here. Cancel has no callback.
     */
    public interface onDialogClickListener {
        void onTvCaptureClick(View v);

        void onTvPhotoAlbumClick(View v);
    }

}

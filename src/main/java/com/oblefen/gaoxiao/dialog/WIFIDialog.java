/*
 * Shows a centered, 270dp-wide prompt from the dialog_wifi_tip layout with two buttons that pass
 * the choice to a VideoPlayerCallback: stop_play calls onStopPlay and goon_play calls onGoPlay.
 * All wiring happens in the constructor, and the dialog keeps no state of its own.
 */
package com.oblefen.gaoxiao.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblefen.gaoxiao.R;
import com.oblefen.gaoxiao.base.BaseDialogZ;
import com.oblefen.gaoxiao.manager.VideoPlayerCallback;
import com.oblefen.gaoxiao.utils.DisplayUtils;

public class WIFIDialog extends BaseDialogZ {

    public WIFIDialog(Context context, VideoPlayerCallback callback) {
        super(context);
        createContentView(context, callback);
    }

    private void createContentView(Context context, final VideoPlayerCallback callback) {
        final View rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_wifi_tip, null);
        setContentView(rootView);
        Window win = getWindow();
        win.setGravity(Gravity.CENTER);
        win.setLayout(DisplayUtils.dip2px(context, 270), LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView stopPlay = rootView.findViewById(R.id.stop_play);
        TextView goonPlay = rootView.findViewById(R.id.goon_play);

        // The callback must be non-null, because it is captured without a check and each tap calls
        // it directly.
        stopPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onStopPlay();
            }
        });
        goonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onGoPlay();
            }
        });
    }
}

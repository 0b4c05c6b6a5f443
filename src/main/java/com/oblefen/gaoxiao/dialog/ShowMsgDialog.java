/*
 * Builds a centered, 270dp-wide message dialog from the dialog_tip layout, with a title, body text
 * and two buttons. The constructor inflates and wires everything at once, so the setters work
 * right after construction, and they chain because each returns the dialog. Button taps go to
 * whichever DialogCallback was set last, and until one is set a tap does nothing.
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
import com.oblefen.gaoxiao.manager.DialogCallback;
import com.oblefen.gaoxiao.utils.DisplayUtils;

/**
 * 显示操作结果的通用dialog
 */
public class ShowMsgDialog extends BaseDialogZ {

    private final LayoutInflater inflater;
    private DialogCallback listener;
    private TextView dialogTitle, dialogContent, dialogCancel, dialogOk;

    public ShowMsgDialog(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        setDialogContentView(context);
    }

    /**
     * Must run in the constructor before any setter, because setDialogTitle and setDialogContent
     * use the views found here.
     */
    private void setDialogContentView(Context context) {
        View rootView = inflater.inflate(R.layout.dialog_tip, null);
        setContentView(rootView);
        Window win = getWindow();
        win.setGravity(Gravity.CENTER);
        // The width is converted from dp to pixels for this display, and the height wraps the
        // inflated content.
        win.setLayout(DisplayUtils.dip2px(context, 270), LinearLayout.LayoutParams.WRAP_CONTENT);
        dialogTitle = $(rootView, R.id.dialog_title);
        dialogContent = $(rootView, R.id.dialog_content);
        dialogCancel = $(rootView,R.id.dialog_cancel);
        dialogOk = $(rootView,R.id.dialog_ok);

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the tap happens, not when the click handler is wired,
                // so a callback set after construction still takes effect.
                if (listener != null) {
                    listener.onCancelClick(view);
                }
            }
        });
        dialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onOkClick(view);
                }
            }
        });
    }

    /**
     * Replaces any earlier callback; passing null makes both buttons do nothing.
     */
    public void setOnDialogListener(DialogCallback listener) {
        this.listener = listener;
    }


    public ShowMsgDialog setDialogTitle(String text) {
        dialogTitle.setText(text);
        return this;
    }

    public ShowMsgDialog setDialogContent(String text) {
        dialogContent.setText(text);
        return this;
    }
}

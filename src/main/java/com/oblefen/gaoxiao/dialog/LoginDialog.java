/*
 * Shows a centred dialog 270 dp wide with a title, body text and ok and cancel buttons. Button
 * clicks are forwarded to an optional DialogCallback, and neither button dismisses the dialog
 * here. Title and content setters return the dialog so calls can be chained, and they work any
 * time after construction, because the views are found in the constructor.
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
import com.oblefen.gaoxiao.manager.DialogCallback;
import com.oblefen.gaoxiao.utils.DisplayUtils;

public class LoginDialog extends BaseDialogZ {
    /**
     * Taken from the constructor's context before createContentView runs, which needs it to
     * inflate the layout.
     */
    private final LayoutInflater inflater;
    /**
     * May stay null. Clicks are then ignored.
     */
    private DialogCallback listener;

    private TextView dialogTitle;
    private TextView dialogContent;
    private TextView dialogOk;
    private TextView dialogCancel;


    public LoginDialog(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        createContentView(context);
    }

    private void createContentView(Context context) {
        View rootView = inflater.inflate(R.layout.dialog_login, null);
        setContentView(rootView);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Width is fixed at 270 dp converted to pixels, and height follows the content.
        window.setLayout(DisplayUtils.dip2px(context, 270), ViewGroup.LayoutParams.WRAP_CONTENT);
        /*用$即findViewById方法查找布局中的控件*/
        dialogTitle = $(rootView, R.id.dialog_title);
        dialogContent = $(rootView, R.id.dialog_content);
        dialogCancel= $(rootView, R.id.dialog_cancel);
        dialogOk = $(rootView, R.id.dialog_ok);
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onCancelClick(v);
                }
            }
        });
        dialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onOkClick(v);
                }
            }
        });
    }

    public void setOnDialogListener(DialogCallback callback){
        listener = callback;
    }
    /**
     * Returns this so a title and content can be set in one chain before showing.
     */
    public LoginDialog setDialogTitle(String title) {
        dialogTitle.setText(title);
        return this;
    }

    public LoginDialog setDialogContent(String content) {
        dialogContent.setText(content);
        return this;
    }


    /**
     * Casts the findViewById result to whatever type the assignment expects. A mismatched type
     * fails with a ClassCastException at the call site.
     */
    @Override
    public <T extends View> T $(View view, int targetViewId) {
        return (T) view.findViewById(targetViewId);
    }

}

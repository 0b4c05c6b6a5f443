package com.oblefen.gaoxiao.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * Dialog without a title area; subclasses set their own content and window size.
 */
public class BaseDialogZ extends Dialog {

    protected Context mContext;

    public BaseDialogZ(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(View view, int id) {
        return (T) view.findViewById(id);
    }
}

/*
 * Wraps the address picker in a bottom-anchored dialog that is full width and 390 dp tall. The
 * picker's close image dismisses the dialog, and address results pass straight through to the
 * caller's listener. Choosing an address does not close the dialog by itself.
 */
package com.oblefen.gaoxiao.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.oblefen.gaoxiao.base.BaseDialogZ;
import com.oblefen.gaoxiao.utils.DisplayUtils;

public class BottomAddressDialog extends BaseDialogZ {

    private AddressSelector selector;

    public BottomAddressDialog(Context context) {
        super(context);
        init(context);
    }



    private void init(Context context) {
        selector = new AddressSelector(context);
        setContentView(selector.getView());
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The fixed height is converted from dp to pixels for this context's screen density.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context, 390));
        selector.setOnAddressDismissListener(new OnAddressDismissListener() {
            @Override
            public void onDialogDismiss() {
                BottomAddressDialog.this.dismiss();
            }
        });
    }

    /**
     * Must be set for the picker to report anything. Without it, selections end silently.
     */
    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        selector.setOnAddressSelectedListener(listener);
    }
}

/*
 * Bottom-anchored, full-width dialog that lists a Menu's items in a GridView. BottomBuilder
 * constructs it and then calls setMenu with the menu, the mode and the listener. The constructor
 * fixes the window and the content, and setMenu attaches an inner adapter over the menu together
 * with a click handler. A tap closes the sheet before the listener receives the tapped MenuItem.
 */
package com.oblefen.gaoxiao.dialog.sharemenu;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.oblefen.gaoxiao.R;

/**
 * Dialog at the bottom of the screen showing a menu's visible items; a tap hands the item to the
 * listener and closes the sheet.
 */
public class BottomMenuDialog extends Dialog {

    /**
     * Keeps the column count from the layout, unless setMenu switches it to a single column for
     * list mode.
     */
    private final GridView grid;

    public BottomMenuDialog(Context context) {
        this(context, R.style.BottomDialog);
    }

    public BottomMenuDialog(Context context, @StyleRes int theme) {
        super(context, theme);
        // The window feature has to be requested before setContentView runs, which is why this
        // call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bottom_menu);
        grid = (GridView) findViewById(R.id.bottom_menu_grid);
        Window window = getWindow();
        // Gravity and size are set on the window so that the sheet sits at the bottom, spans the
        // full width and is only as tall as the grid.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    void setMenu(Menu menu, int mode, final BottomSheetItemClickListener listener) {
        final MenuAdapter adapter = new MenuAdapter(menu);
        // A list is a grid of one column.
        if (mode != 1) {
            grid.setNumColumns(1);
        }
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the sheet before the listener runs, so whatever the listener opens
                // appears with the sheet already gone.
                dismiss();
                if (listener != null) {
                    listener.onBottomSheetItemClick(adapter.getItem(position));
                }
            }
        });
    }

    private class MenuAdapter extends BaseAdapter {
        private final Menu menu;

        MenuAdapter(Menu menu) {
            this.menu = menu;
        }

        @Override
        public int getCount() {
            // A null menu gives an empty grid; this happens when setMenu was never called on the
            // builder.
            return menu != null ? menu.size() : 0;
        }

        @Override
        public MenuItem getItem(int position) {
            return menu.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the menu item's id, so the long id passed to onItemClick is the id defined in
            // the menu resource.
            return getItem(position).getItemId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_bottom_menu, parent, false);
            }
            MenuItem item = getItem(position);
            // The row's root is cast straight to TextView, so item_bottom_menu must be a single
            // TextView, with the icon drawn above the title.
            TextView text = (TextView) convertView;
            text.setText(item.getTitle());
            text.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            return convertView;
        }
    }
}

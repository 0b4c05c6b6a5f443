package com.oblefen.gaoxiao.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.oblefen.gaoxiao.Screens;

/** What the mine tests share: their signed-in user; rows that each open a screen. */
final class Mine {
    static final String PHONE = "13912345678";

    /** Signs the mine tests' user in on the stand-in under this name. */
    static void login(String name) {
        Screens.login(PHONE, name);
    }

    /** Taps each row in turn; each opens the screen at the same place in screens. */
    static void assertRowsOpen(View root, int[] rows, Class<?>[] screens) {
        Screens.started();
        for (int i = 0; i < rows.length; i++) {
            root.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), Screens.startedName());
        }
    }
}

/*
 * Subclass of AlertView that adds nothing; its constructor forwards every argument unchanged.
 */
package com.Brirovo.DaMiYinApp.view.svprogresshud;

import android.content.Context;

/** 见 AlertView */
public class AlertView1 extends AlertView {

    public AlertView1(String title, String msg, String cancel, String[] destructive, String[] others,
                      Context context, Style style, OnItemClickListener listener) {
        super(title, msg, cancel, destructive, others, context, style, listener);
    }
}

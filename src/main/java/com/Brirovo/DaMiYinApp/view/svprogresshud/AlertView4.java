/*
 * Subclass of AlertView that adds nothing; its constructor forwards every argument unchanged.
 */
package com.Brirovo.DaMiYinApp.view.svprogresshud;

import android.content.Context;

/** 见 AlertView */
public class AlertView4 extends AlertView {

    public AlertView4(String title, String msg, String cancel, String[] destructive, String[] others,
                      Context context, Style style, OnItemClickListener listener) {
        super(title, msg, cancel, destructive, others, context, style, listener);
    }
}

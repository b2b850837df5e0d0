package com.prirefen.mousse.utils;

import android.content.Context;

import com.prirefen.mousse.Globle.MyConstant;

/**
 * Mirrors the platform Toast API. makeText cancels the toast held in MyConstant.toast, shows a new
 * platform toast at once, and returns a shared instance whose show() does nothing, so a chained
 * show() call adds no second toast.
 */
public class Toast {

    public static final int LENGTH_SHORT = 0;

    public static final int LENGTH_LONG = 1;

    static Toast toast = new Toast();

    public void show() {

    }

    public static Toast makeText(Context context, String str, int time) {
        MyConstant.toast.cancel();
        android.widget.Toast.makeText(context, str, time).show();
        return toast;
    }

    public static Toast makeText(Context context, int id, int time) {
        MyConstant.toast.cancel();
        android.widget.Toast.makeText(context, id, time).show();
        return toast;
    }

}

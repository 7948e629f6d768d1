/*
 * Keeps one static Toast, so each new message cancels the one still showing rather than queueing
 * behind it.
 */
package com.prisario.batterysaver.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
    public static Toast current = null;

    public static void cancel() {
        if (current != null) {
            current.cancel();
        }
    }

    public static void showToast(Context context, String msg) {
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        current.show();
    }
}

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

    /**
     * Cancels the previous toast first so repeated calls replace it instead of queueing.
     */
    public static void showToast(Context context, String msg) {
        if (current != null) {
            current.cancel();
        }
        // Duration 0 is the short toast length.
        current = Toast.makeText(context, msg, 0);
        current.show();
    }
}

/*
 * Caches a dialog row's icon and name views in the row's tag, so DialogModeAdapter finds them only
 * once per inflated row.
 */
package com.prisario.batterysaver.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class DialogModeViewHolder {
    final DialogModeAdapter adapter;
    ImageView icon;
    TextView nameText;

    DialogModeViewHolder(DialogModeAdapter dialogModeAdapter) {
        adapter = dialogModeAdapter;
    }
}

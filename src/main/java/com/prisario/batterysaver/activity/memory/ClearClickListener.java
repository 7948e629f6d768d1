/*
 * Each click of the clean button hides the result image and text, then starts a ClearProcessesTask
 * for the fragment.
 */
package com.prisario.batterysaver.activity.memory;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
    final MemoryClearFragment fragment;

    ClearClickListener(MemoryClearFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.clearImage.setVisibility(View.INVISIBLE);
        this.fragment.clearText.setVisibility(View.INVISIBLE);
        new ClearProcessesTask(this.fragment).execute(new String[0]);
    }
}

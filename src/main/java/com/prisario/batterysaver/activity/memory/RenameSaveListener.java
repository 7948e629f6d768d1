/*
 * Save button of the rename dialog: checks the trimmed name and, if it passes, sets it on the mode
 * at the stored position, saves the whole modes list and redraws the list. Any rejection shows a
 * toast and leaves the dialog open for another try.
 */
package com.prisario.batterysaver.activity.memory;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.prisario.batterysaver.util.AppUtils;
import com.prisario.batterysaver.util.MyApplication;
import com.prisario.batterysaver.util.ToastUtil;

import powersaver.master.batterydoctor.R;

final class RenameSaveListener implements View.OnClickListener {
    final ModeFragment fragment;
    private final EditText nameInput;
    private final AlertDialog dialog;
    private final int position;

    RenameSaveListener(ModeFragment fragment, EditText nameInput, int position, AlertDialog dialog) {
        this.fragment = fragment;
        this.nameInput = nameInput;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Trimming comes before every check, so "  Night  " is stored as Night and a name made
        // only of spaces counts as empty.
        String text = this.nameInput.getText().toString().trim();
        if (text != null && !text.equals("")) {
            // Checks run in order: empty, longer than 20 characters, then a name already in use; a
            // 21-character name is rejected before the duplicate lookup runs.
            if (text.length() > 20) {
                ToastUtil.showToast(this.fragment.context, this.fragment.context.getString(R.string.content_length));
            } else if (MyApplication.hasModeNamed(text)) {
                ToastUtil.showToast(this.fragment.context, this.fragment.context.getString(R.string.mode_already_exists));
            } else {
                MyApplication.getMode(this.position).setModeName(text);
                AppUtils.saveModes(this.fragment.context, MyApplication.getModes());
                ModeFragment.modeAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        } else {
            ToastUtil.showToast(this.fragment.context, this.fragment.context.getString(R.string.content_not_null));
        }
    }
}

/*
 * Rename entry of the long-press menu, which ModeFragment shows for modes at position 4 or later
 * and hides for schedules. It closes the menu and opens a second dialog whose text field starts
 * with the mode's present name. Cancel closes that dialog; save hands the field, position and
 * dialog to RenameSaveListener, which checks and stores the new name.
 */
package com.prisario.batterysaver.activity.memory;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.batterysaver.util.MyApplication;

import powersaver.master.batterydoctor.R;

final class ModeRenameListener implements View.OnClickListener {
    final ModeFragment fragment;
    private final AlertDialog dialog;
    private final int position;

    ModeRenameListener(ModeFragment fragment, AlertDialog dialog, int position) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context, AlertDialog.THEME_HOLO_DARK);
        // The click parameter is reused to hold the inflated rename layout; the clicked menu entry
        // is not needed once the menu has closed.
        view = fragment.layoutInflater.inflate(R.layout.activity_timing_note, null);
        TextView title = (TextView) view.findViewById(R.id.mode_rename_title);
        EditText nameInput = (EditText) view.findViewById(R.id.mode_rename_edit);
        Button cancelButton = (Button) view.findViewById(R.id.mode_rename_cancel);
        Button saveButton = (Button) view.findViewById(R.id.mode_rename_save);

        title.setText(this.fragment.context.getString(R.string.rename));
        nameInput.setText(MyApplication.getMode(this.position).getModeName());
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        cancelButton.setOnClickListener(new RenameCancelListener(this.fragment, alertDialog));
        saveButton.setOnClickListener(new RenameSaveListener(this.fragment, nameInput, this.position, alertDialog));
    }
}

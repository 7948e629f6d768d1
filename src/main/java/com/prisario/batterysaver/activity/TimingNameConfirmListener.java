/*
 * Click listener for a name-entry dialog in TimingSwitchInfoActivity. It reads the trimmed input
 * and, if that is not empty, stores it as the activity's remark, shows it, and closes the dialog.
 */
package com.prisario.batterysaver.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.prisario.batterysaver.util.ToastUtil;

import powersaver.master.batterydoctor.R;

final class TimingNameConfirmListener implements OnClickListener {

	final TimingSwitchInfoActivity activity;
	private final EditText textInput;
	private final AlertDialog dialog;

	TimingNameConfirmListener(TimingSwitchInfoActivity activity, EditText textInput, AlertDialog dialog) {
		this.activity = activity;
		this.textInput = textInput;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		String text = textInput.getText().toString().trim();

		// Input that is empty after trimming, such as only spaces, keeps the dialog open and shows
		// a toast instead.
		if (text == null || text.equals("")) {
			ToastUtil.showToast(activity, activity.getString(R.string.content_not_null));
		} else {
			activity.remark = text;
			activity.remarkText.setText(text);
			dialog.dismiss();
		}
	}
}

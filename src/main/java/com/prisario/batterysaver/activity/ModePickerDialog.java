/*
 * Mode chooser view, built from a layout, that lists the modes from MyApplication.getModes and
 * lets the user pick one. The tapped row is kept in selectedMode and highlighted through the
 * adapter, but nothing is reported until a button is pressed. Save passes which and the chosen
 * position to the OnModeSelectedListener, and cancel passes -1 for both. No result is delivered
 * unless setListener has been called.
 */
package com.prisario.batterysaver.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.prisario.batterysaver.adapter.ModeListAdapter;
import com.prisario.batterysaver.model.ModeConfig;
import com.prisario.batterysaver.util.MyApplication;

import java.util.List;

import powersaver.master.batterydoctor.R;

public final class ModePickerDialog extends LinearLayout implements
		OnClickListener, OnItemClickListener {

	private Context context;
	private LayoutInflater inflater;
	private OnModeSelectedListener listener;

	/**
	 * which is passed back unchanged. selectedMode is a position in the mode list.
	 */
	private int which, selectedMode;

	private List<ModeConfig> modes;
	private ListView listView;
	private ModeListAdapter adapter;

	private Button cancelButton, saveButton;

	public ModePickerDialog(Context context, int which, int selectedMode) {
		super(context);
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.which = which;
		this.selectedMode = selectedMode;
		this.modes = MyApplication.getModes();

		// The layout is inflated without a parent and then added as this view's only child.
		View content = this.inflater.inflate(R.layout.dialog_mode, null);

		this.listView = (ListView) content.findViewById(R.id.mode_listview);

		this.cancelButton = (Button) content.findViewById(R.id.mode_cancel);
		this.saveButton = (Button) content.findViewById(R.id.mode_save);

		this.listView.setOnItemClickListener(this);

		this.cancelButton.setOnClickListener(this);
		this.saveButton.setOnClickListener(this);

		// The adapter starts with the incoming selectedMode highlighted, so the dialog opens
		// showing the current choice.
		this.adapter = new ModeListAdapter(this.context, this.modes, selectedMode);
		this.listView.setAdapter(this.adapter);

		this.addView(content);
	}

	public final void setListener(OnModeSelectedListener listener) {
		this.listener = listener;
	}

	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.mode_cancel:
			if (this.listener != null) {
				// -1 for both values signals a cancel, since -1 is never a list position.
				listener.onModeSelected(-1, -1);
			}
			break;
		case R.id.mode_save:
			if (this.listener != null) {
				listener.onModeSelected(this.which, this.selectedMode);
			}
			break;
		}
	}

	/**
	 * A tap only records the position and moves the highlight. The listener hears nothing until
	 * save, so tapping several rows keeps just the last one.
	 */
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		this.selectedMode = position;
		this.adapter.setSelectedPosition(position);
	}
}

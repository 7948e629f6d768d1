package com.prisario.batterysaver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import com.prisario.batterysaver.model.ProcessItem;
import com.prisario.batterysaver.util.AppUtils;

import powersaver.master.batterydoctor.R;

/**
 * List adapter for running apps. It reuses the mode row layout and shows the app's icon, name and
 * memory; each refresh also rewrites the storage label with the memory now available.
 */
public final class ProcessAdapter extends BaseAdapter {
	/**
	 * Used for the storage label's text and for the memory lookup.
	 */
	Context context;
	private LayoutInflater inflater;

	private List<ProcessItem> processes;

	private TextView storageView;

	public ProcessAdapter(Context context, List<ProcessItem> processes,
			TextView storageView) {
		// storageView must not be null, because every notifyDataSetChanged() writes to it.
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.processes = processes;
		this.storageView = storageView;
	}

	/**
	 * Swaps in a new list and triggers a redraw. A null list shows as empty.
	 */
	public final void updateProcesses(List<ProcessItem> processes) {
		this.processes = processes;
		notifyDataSetChanged();
	}

	/**
	 * Every notify, including the one in updateProcesses(), reads the available memory again, so
	 * the label refreshes with the list. The label is written before the list redraws.
	 */
	@Override
	public final void notifyDataSetChanged() {
		// Same text as MemoryClearFragment writes: the label, then the available memory.
		this.storageView.setText(new StringBuilder(this.context
				.getString(R.string.release_storages)).append(
				AppUtils.formatFileSize(this.context,
						AppUtils.getAvailableMemory(this.context))).toString());
		super.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return ((processes == null) ? 0 : processes.size());
	}

	@Override
	public final Object getItem(int position) {

		return processes.get(position);
	}

	@Override
	public final long getItemId(int position) {

		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = AppRow.inflate(this.inflater, parent);
		}
		// Recycled rows come only from AppRow, so bind() finds its ids.
		ProcessItem process = processes.get(position);
		// The memory is held in MB with two decimals.
		AppRow.bind(convertView, process.getIcon(), process.getLabel(),
				new StringBuilder(String.valueOf(process.getMemory()))
						.append(" MB").toString());
		return convertView;
	}
}

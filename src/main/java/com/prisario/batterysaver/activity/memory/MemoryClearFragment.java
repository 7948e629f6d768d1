/*
 * Fragment for the memory-cleaning screen: it lists running processes and offers a button that
 * kills them. onCreateView sets up the context, the views, the adapter over the processes list and
 * a package-removed receiver, then starts LoadProcessesTask. The listener, the tasks and the
 * receiver all reach back into its package-private fields. The clean button runs
 * ClearProcessesTask, whose background step calls killProcesses, and the receiver registered in
 * onCreateView is unregistered in onDestroy.
 */
package com.prisario.batterysaver.activity.memory;

import android.app.ActivityManager;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.batterysaver.adapter.ProcessAdapter;
import com.prisario.batterysaver.model.ProcessItem;
import com.prisario.batterysaver.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import powersaver.master.batterydoctor.R;

public final class MemoryClearFragment extends Fragment {

    ListView listView;

    List<ProcessItem> processes;
    ProcessAdapter adapter;

    Context context;
    LinearLayout clearEmptyView;
    ProgressDialog progressDialog;

    TextView storageView;
    ImageView clearImage;
    TextView clearText;

    private Button clearButton;

    /**
     * Created with the fragment, registered in onCreateView and unregistered in onDestroy.
     */
    final BroadcastReceiver receiver = new PackageRemovedReceiver(this);


    /**
     * Called from ClearProcessesTask.doInBackground; returns the number of kill requests made, or
     * 0 when processes is null.
     */
    public final int killProcesses() {
        int count = 0;
        if (this.processes != null) {
            // Removals go to a copy so that processes is not changed while it is being walked; the
            // survivors are copied back at the end.
            List<ProcessItem> remaining = new ArrayList<ProcessItem>(this.processes);
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Above major version 4, every listed entry is killed by its description and counted
            // once.
            if (AppUtils.getOsMajorVersion() > 4) {
                for (int i = 0; i < this.processes.size(); i++) {
                    ProcessItem process = this.processes.get(i);
                    process.setRunning(false);
                    activityManager.killBackgroundProcesses(process.getDescription());
                    count++;
                    // The timestamp lets LoadProcessesTask hide this entry for five minutes.
                    AppUtils.saveLongPref(context, System.currentTimeMillis(),
                            "tools_memory", process.getDescription());
                    remaining.remove(process);
                }
            } else {
                for (int i = 0; i < this.processes.size(); i++) {
                    ProcessItem process = this.processes.get(i);
                    ActivityManager.RunningAppProcessInfo processInfo = process.getRunningInfo();
                    // Only entries less important than foreground are killed, since a larger
                    // importance value means lower importance. Every package of such a process is
                    // counted, so a process with three packages adds 3.
                    if (processInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        for (String pkgName : processInfo.pkgList) {
                            activityManager.killBackgroundProcesses(pkgName);
                            count++;
                        }
                        AppUtils.saveLongPref(context, System.currentTimeMillis(),
                                "tools_memory", process.getDescription());
                        remaining.remove(process);
                    }
                }
            }
            // processes now holds only the entries that were not killed, which on the
            // newer-version path is none.
            this.processes.clear();
            this.processes.addAll(remaining);
        }
        return count;
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_tool_memory_clear, container, false);
        // context has to be set first, because the receiver registration, the adapter and the
        // tasks all use it.
        context = getActivity();
        // 创建缓存
        processes = new ArrayList<ProcessItem>();
        // 注册广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so the filter needs this data scheme to match
        // them.
        filter.addDataScheme("package");
        context.registerReceiver(receiver, filter);
        // 获取Layout里的控件
        storageView = (TextView) view.findViewById(R.id.tool_storages);
        clearButton = (Button) view.findViewById(R.id.tool_clean);
        listView = (ListView) view.findViewById(R.id.tool_listview);
        clearEmptyView = (LinearLayout) view.findViewById(R.id.tool_clear_view);
        clearImage = (ImageView) view.findViewById(R.id.tool_clear_image);
        clearText = (TextView) view.findViewById(R.id.tool_clear_text);
        clearButton.setOnClickListener(new ClearClickListener(this));
        long availMemory = AppUtils.getAvailableMemory(context);
        String availMemoryStr = AppUtils.formatFileSize(context, availMemory);
        String storageLabel = context.getString(R.string.release_storages);
        storageView.setText(new StringBuilder(storageLabel).append(availMemoryStr).toString());
        // The adapter is built over the same processes list that the tasks later change in place.
        this.adapter = new ProcessAdapter(context, this.processes, storageView);
        this.listView.setAdapter(this.adapter);
        // Loading starts only after the views and the adapter exist, since onPostExecute uses
        // them.
        new LoadProcessesTask(this).execute(new String[0]);
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(receiver);
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        // Showing the fragment again reloads the list. Hiding it hides both the list and the empty
        // view until the next load decides which one to show.
        if (!hidden) {
            new LoadProcessesTask(this).execute(new String[0]);
        } else {
            listView.setVisibility(View.GONE);
            clearEmptyView.setVisibility(View.GONE);
        }
    }
}

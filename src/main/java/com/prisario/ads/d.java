package com.prisario.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.rebound.ui.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over plain strings. Every change notifies observers so the bound list redraws.
 */
final class d extends BaseAdapter
{

    private final List<String> c;
    private final Context b;
    final SpringConfiguratorView a;

    public d(SpringConfiguratorView view, Context context)
    {
        super();
        this.a = view;
        this.b = context;
        c = new ArrayList<String>();
    }

    public final void a()
    {
        c.clear();
        notifyDataSetChanged();
    }

    public final void a(String s)
    {
        c.add(s);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount()
    {
        return c.size();
    }

    @Override
    public final Object getItem(int i)
    {
        // Positions outside 0..size-1 throw IndexOutOfBoundsException.
        return c.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        // Ids are positions, so they are not stable across clear() or added items.
        return (long)i;
    }

    @Override
    public final View getView(int i, View view1, ViewGroup viewgroup)
    {
        TextView textview;
        // Padding and colour are set only when a new TextView is created. Recycled rows keep
        // theirs, so these must not vary per row.
        if(view1 == null)
        {
            textview = new TextView(b);
            // -1 is MATCH_PARENT for both width and height.
            textview.setLayoutParams(new android.widget.AbsListView.LayoutParams(-1, -1));
            int dpToPx = Util.dpToPx(12F, a.getResources());
            textview.setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
            textview.setTextColor(a.h);
        } else
        {
            textview = (TextView)view1;
        }
        textview.setText((CharSequence)c.get(i));

        return textview;
    }
}

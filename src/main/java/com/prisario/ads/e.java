package com.prisario.ads;

import android.view.View;
import android.widget.AdapterView;

import com.facebook.rebound.SpringConfig;

final class e implements AdapterView.OnItemSelectedListener
{

    final SpringConfiguratorView a;

    private e(SpringConfiguratorView view)
    {
        a = view;
    }

    e(SpringConfiguratorView view, byte unused)
    {
        this(view);
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterview, View view1, int position, long l)
    {
        // The position indexes a.c directly, so the spinner's items must stay in the same order as
        // a.c. Every entry must be a SpringConfig.
        a.n = (SpringConfig)a.c.get(position);
        SpringConfiguratorView.access$400(a, a.n);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterview)
    {
    }

}

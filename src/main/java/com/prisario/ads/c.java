package com.prisario.ads;

import android.widget.SeekBar;

import com.facebook.rebound.OrigamiValueConverter;

final class c implements SeekBar.OnSeekBarChangeListener
{

    final SpringConfiguratorView a;

    private c(SpringConfiguratorView view)
    {
        a = view;
    }

    c(SpringConfiguratorView view, byte unused)
    {
        this(view);
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
        if(seekbar == a.i)
        {
            // Progress maps linearly to 0..200: progress 100000 gives 200 and 50000 gives 100. The
            // label shows this value, not the tension it converts to.
            float value = 0.0F + ((float)i * 200F) / 100000F;
            a.n.tension = OrigamiValueConverter.tensionFromOrigamiValue(value);
            String temp = SpringConfiguratorView.a.format(value);
            a.m.setText((new StringBuilder("T:")).append(temp).toString());
        }
        if(seekbar == a.j)
        {
            // The same scale with a ceiling of 50: progress 100000 gives 50 and 20000 gives 10.
            float value = 0.0F + ((float)i * 50F) / 100000F;
            a.n.friction = OrigamiValueConverter.frictionFromOrigamiValue(value);
            String s1 = SpringConfiguratorView.a.format(value);
            a.l_2.setText((new StringBuilder("F:")).append(s1).toString());
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar)
    {
    }

}

package com.prisario.ads;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

final class b_2 extends SimpleSpringListener
{

    final SpringConfiguratorView a;

    private b_2(SpringConfiguratorView view)
    {
        a = view;
    }

    b_2(SpringConfiguratorView view, byte unused)
    {
        this(view);
    }

    @Override
    public final void onSpringUpdate(Spring spring)
    {
        float value = (float)spring.getCurrentValue();
        // The spring value maps linearly from f_2 to e: with f_2 = 0 and e = 100, a value of 0.5
        // gives 50.
        float translationY = a.f_2 + value * (a.e - a.f_2);
        a.setTranslationY(translationY);
    }
}

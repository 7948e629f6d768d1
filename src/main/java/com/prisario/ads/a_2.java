package com.prisario.ads;

import android.view.MotionEvent;
import android.view.View;

final class a_2 implements View.OnTouchListener
{
    final SpringConfiguratorView a;

    private a_2(SpringConfiguratorView view)
    {
        a = view;
    }

    a_2(SpringConfiguratorView view, byte unused)
    {
        this(view);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // Only ACTION_DOWN (0) calls the view's handler, but returning true consumes every touch
        // event, so none reach views underneath.
        if(motionevent.getAction() == 0)
            SpringConfiguratorView.access$900(a);
        return true;
    }

}

package com.prisario.ads;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.rebound.OrigamiValueConverter;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringConfigRegistry;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.ui.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A panel for tuning the spring configs registered in rebound's SpringConfigRegistry: a spinner
 * of the configs, and tension and friction seek bars with their labels. Touching the nub slides
 * the panel in and out on a spring. The configs are read once, when the view is built, so they
 * must be registered before. Meant for the bottom of a FrameLayout: stashed, only the nub shows.
 */
public class SpringConfiguratorView extends FrameLayout
{

    static final DecimalFormat a = new DecimalFormat("#.#");
    // The configs in spinner order: the registered ones, then rebound's default config.
    final List<SpringConfig> c;
    // Translation of the stashed panel (spring value 1).
    final float e;
    // Translation of the revealed panel (spring value 0).
    final float f_2;
    final int h;
    SeekBar i;
    SeekBar j;
    TextView l_2;
    TextView m;
    SpringConfig n;
    private final Spring revealer;

    public SpringConfiguratorView(Context context)
    {
        this(context, null);
    }

    public SpringConfiguratorView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        c = new ArrayList<SpringConfig>();
        h = Color.argb(255, 225, 225, 225);
        Resources res = getResources();
        f_2 = Util.dpToPx(40F, res);
        e = Util.dpToPx(280F, res);
        revealer = SpringSystem.create().createSpring();
        revealer.setCurrentValue(1.0D).setEndValue(1.0D).addListener(new b_2(this, (byte)0));

        int small = Util.dpToPx(5F, res);
        int medium = Util.dpToPx(10F, res);
        int large = Util.dpToPx(20F, res);

        FrameLayout panel = new FrameLayout(context);
        panel.setLayoutParams(Util.createLayoutParams(-1, Util.dpToPx(300F, res)));
        FrameLayout body = new FrameLayout(context);
        FrameLayout.LayoutParams params = Util.createMatchParams();
        params.setMargins(0, large, 0, 0);
        body.setLayoutParams(params);
        body.setBackgroundColor(Color.argb(100, 0, 0, 0));
        panel.addView(body);

        Spinner spinner = new Spinner(context, Spinner.MODE_DIALOG);
        params = Util.createMatchWrapParams();
        params.gravity = Gravity.TOP;
        params.setMargins(medium, medium, medium, 0);
        spinner.setLayoutParams(params);
        body.addView(spinner);

        LinearLayout rows = new LinearLayout(context);
        params = Util.createMatchWrapParams();
        params.setMargins(0, 0, 0, Util.dpToPx(80F, res));
        params.gravity = Gravity.BOTTOM;
        rows.setLayoutParams(params);
        rows.setOrientation(LinearLayout.VERTICAL);
        body.addView(rows);

        // Two rows, each a seek bar and its label: tension (i, m), then friction (j, l_2).
        for(int row = 0; row < 2; row++)
        {
            LinearLayout line = new LinearLayout(context);
            params = Util.createMatchWrapParams();
            params.setMargins(medium, medium, medium, large);
            line.setLayoutParams(params);
            line.setPadding(medium, medium, medium, medium);
            line.setOrientation(LinearLayout.HORIZONTAL);
            rows.addView(line);

            SeekBar seekbar = new SeekBar(context);
            LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(0, -2, 1F);
            barParams.setMargins(0, 0, small, 0);
            seekbar.setLayoutParams(barParams);
            seekbar.setMax(100000);
            line.addView(seekbar);

            TextView label = new TextView(context);
            label.setTextColor(h);
            label.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            label.setLayoutParams(new LinearLayout.LayoutParams(Util.dpToPx(50F, res), -1));
            label.setMaxLines(1);
            line.addView(label);

            if(row == 0)
            {
                i = seekbar;
                m = label;
            } else
            {
                j = seekbar;
                l_2 = label;
            }
        }

        View nub = new View(context);
        params = Util.createLayoutParams(Util.dpToPx(60F, res), Util.dpToPx(40F, res));
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        nub.setLayoutParams(params);
        nub.setOnTouchListener(new a_2(this, (byte)0));
        nub.setBackgroundColor(Color.argb(255, 0, 164, 209));
        panel.addView(nub);
        addView(panel);

        c seekbarListener = new c(this, (byte)0);
        i.setOnSeekBarChangeListener(seekbarListener);
        j.setOnSeekBarChangeListener(seekbarListener);

        d adapter = new d(this, context);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new e(this, (byte)0));
        Map<SpringConfig, String> configs = SpringConfigRegistry.getInstance().getAllSpringConfig();
        for(Map.Entry<SpringConfig, String> entry : configs.entrySet())
        {
            if(entry.getKey() != SpringConfig.defaultConfig)
            {
                c.add(entry.getKey());
                adapter.a(entry.getValue());
            }
        }
        c.add(SpringConfig.defaultConfig);
        adapter.a(configs.get(SpringConfig.defaultConfig));
        spinner.setSelection(0);

        setTranslationY(e);
    }

    /**
     * Moves both seek bars to the config's tension and friction, on the scales that c reads them
     * back with (0..200 and 0..50 over 0..100000).
     */
    static void access$400(SpringConfiguratorView view, SpringConfig springconfig)
    {
        float tension = (float)OrigamiValueConverter.origamiValueFromTension(springconfig.tension);
        float friction = (float)OrigamiValueConverter.origamiValueFromFriction(springconfig.friction);
        view.i.setProgress(Math.round((tension * 100000F) / 200F));
        view.j.setProgress(Math.round((friction * 100000F) / 50F));
    }

    /**
     * Slides the panel in when stashed and out when revealed.
     */
    static void access$900(SpringConfiguratorView view)
    {
        double end = view.revealer.getEndValue();
        view.revealer.setEndValue(end == 1.0D ? 0.0D : 1.0D);
    }
}

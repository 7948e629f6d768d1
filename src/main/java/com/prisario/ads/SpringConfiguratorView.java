/*
 * The constructor builds the view tree, then fills springConfigs and the spinner adapter side by
 * side from the registry, so a spinner position picks the same config. Choosing an item sets
 * selectedConfig and moves both seek bars; moving a bar converts its progress back and writes
 * tension or friction into that SpringConfig object in place. The nub toggles the revealer
 * spring's end value between 1 and 0, and RevealSpringListener turns each spring update into a
 * vertical translation of the whole view. The seek bar listener writes into selectedConfig, so it
 * relies on a selection having been made first.
 */
package com.prisario.ads;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.rebound.OrigamiValueConverter;
import com.facebook.rebound.SimpleSpringListener;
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

    /**
     * At most one decimal and no trailing zero: 12.34 shows as 12.3 and 100.0 as 100.
     */
    static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.#");
    // The configs in spinner order: the registered ones, then rebound's default config.
    final List<SpringConfig> springConfigs;
    // Translation of the stashed panel (spring value 1).
    final float stashedTranslation;
    // Translation of the revealed panel (spring value 0).
    final float revealedTranslation;
    final int textColor;
    SeekBar tensionSeekBar;
    SeekBar frictionSeekBar;
    TextView frictionLabel;
    TextView tensionLabel;
    SpringConfig selectedConfig;
    /**
     * Only togglePanel() changes its end value; RevealSpringListener follows its current value.
     */
    private final Spring revealer;

    public SpringConfiguratorView(Context context)
    {
        this(context, null);
    }

    public SpringConfiguratorView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        springConfigs = new ArrayList<SpringConfig>();
        textColor = Color.argb(255, 225, 225, 225);
        Resources res = getResources();
        // Both are downward shifts of the 300dp panel built below: stashed, all but its top 20dp,
        // the upper half of the 40dp nub, moves below where the panel's bottom rests; revealed,
        // only its lower 40dp does.
        revealedTranslation = Util.dpToPx(40F, res);
        stashedTranslation = Util.dpToPx(280F, res);
        revealer = SpringSystem.create().createSpring();
        // Current and end value are both 1, so the spring starts at rest in the stashed state; the
        // listener is added after the values are set, so nothing moves the view here, and the
        // constructor's last step places it directly.
        revealer.setCurrentValue(1.0D).setEndValue(1.0D).addListener(new RevealSpringListener());

        // Spacing used throughout the layout: 5, 10 and 20dp converted to pixels for this device.
        int small = Util.dpToPx(5F, res);
        int medium = Util.dpToPx(10F, res);
        int large = Util.dpToPx(20F, res);

        FrameLayout panel = new FrameLayout(context);
        panel.setLayoutParams(Util.createLayoutParams(LayoutParams.MATCH_PARENT, Util.dpToPx(300F, res)));
        FrameLayout body = new FrameLayout(context);
        FrameLayout.LayoutParams params = Util.createMatchParams();
        // The body starts 20dp down, so the 40dp nub added later at the top overlaps its upper
        // edge by 20dp.
        params.setMargins(0, large, 0, 0);
        body.setLayoutParams(params);
        body.setBackgroundColor(Color.argb(100, 0, 0, 0));
        panel.addView(body);

        // MODE_DIALOG shows the config names in a dialog rather than a dropdown.
        Spinner spinner = new Spinner(context, Spinner.MODE_DIALOG);
        params = Util.createMatchWrapParams();
        params.gravity = Gravity.TOP;
        params.setMargins(medium, medium, medium, 0);
        spinner.setLayoutParams(params);
        body.addView(spinner);

        LinearLayout rows = new LinearLayout(context);
        params = Util.createMatchWrapParams();
        // The rows sit at the body's bottom, lifted 80dp from it.
        params.setMargins(0, 0, 0, Util.dpToPx(80F, res));
        params.gravity = Gravity.BOTTOM;
        rows.setLayoutParams(params);
        rows.setOrientation(LinearLayout.VERTICAL);
        body.addView(rows);

        // Two rows, each a seek bar and its label: tension (tensionSeekBar, tensionLabel), then
        // friction (frictionSeekBar, frictionLabel).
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
            // Width 0 with weight 1 gives the seek bar all of the line's width left after the
            // fixed 50dp label and the 5dp gap.
            LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1F);
            barParams.setMargins(0, 0, small, 0);
            seekbar.setLayoutParams(barParams);
            // A range of 100000 makes steps fine: on the tension scale of 0..200 one step is
            // 0.002, on the friction scale of 0..50 it is 0.0005.
            seekbar.setMax(100000);
            line.addView(seekbar);

            TextView label = new TextView(context);
            label.setTextColor(textColor);
            label.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            label.setLayoutParams(new LinearLayout.LayoutParams(Util.dpToPx(50F, res), LayoutParams.MATCH_PARENT));
            label.setMaxLines(1);
            line.addView(label);

            if(row == 0)
            {
                tensionSeekBar = seekbar;
                tensionLabel = label;
            } else
            {
                frictionSeekBar = seekbar;
                frictionLabel = label;
            }
        }

        View nub = new View(context);
        params = Util.createLayoutParams(Util.dpToPx(60F, res), Util.dpToPx(40F, res));
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        nub.setLayoutParams(params);
        // The nub is added after the body, so it draws on top of it and gets touches there first.
        nub.setOnTouchListener(new NubTouchListener());
        nub.setBackgroundColor(Color.argb(255, 0, 164, 209));
        panel.addView(nub);
        addView(panel);

        // One listener serves both bars and tells them apart by identity.
        SeekBarListener seekbarListener = new SeekBarListener();
        tensionSeekBar.setOnSeekBarChangeListener(seekbarListener);
        frictionSeekBar.setOnSeekBarChangeListener(seekbarListener);

        // The adapter is attached while empty; names are added after, each add notifying the
        // spinner.
        ConfigSpinnerAdapter adapter = new ConfigSpinnerAdapter(context);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new ConfigSelectedListener());
        Map<SpringConfig, String> configs = SpringConfigRegistry.getInstance().getAllSpringConfig();
        // Entries come in the map's iteration order; each non-default config and its name are
        // appended to springConfigs and the adapter together, keeping their positions equal.
        for(Map.Entry<SpringConfig, String> entry : configs.entrySet())
        {
            if(entry.getKey() != SpringConfig.defaultConfig)
            {
                springConfigs.add(entry.getKey());
                adapter.add(entry.getValue());
            }
        }
        // The default config is skipped in the loop and appended last, so it is always the final
        // spinner item.
        springConfigs.add(SpringConfig.defaultConfig);
        adapter.add(configs.get(SpringConfig.defaultConfig));
        // Position 0 is the first registered config, or the default one when no other is
        // registered; its selection sets selectedConfig and the seek bars through
        // ConfigSelectedListener.
        spinner.setSelection(0);

        // The spring's listener has not fired yet, so the view is moved to the stashed position
        // here.
        setTranslationY(stashedTranslation);
    }

    /**
     * Moves both seek bars to the config's tension and friction, on the scales that SeekBarListener
     * reads them back with (0..200 and 0..50 over 0..100000).
     */
    private void setSeekBars(SpringConfig springconfig)
    {
        // Tension and friction are shown on the origami scales, then scaled to progress: origami
        // tension 100 gives round(100 * 100000 / 200) = 50000, origami friction 10 gives 20000.
        float tension = (float)OrigamiValueConverter.origamiValueFromTension(springconfig.tension);
        float friction = (float)OrigamiValueConverter.origamiValueFromFriction(springconfig.friction);
        // setProgress calls SeekBarListener when the progress changes, which writes the rounded
        // value back into selectedConfig, so this must run after selectedConfig is set.
        tensionSeekBar.setProgress(Math.round((tension * 100000F) / 200F));
        frictionSeekBar.setProgress(Math.round((friction * 100000F) / 50F));
    }

    /**
     * Slides the panel in when stashed and out when revealed.
     */
    private void togglePanel()
    {
        // Only an end value of exactly 1 counts as stashed; any other end value sends the panel
        // back to 1.
        double end = revealer.getEndValue();
        revealer.setEndValue(end == 1.0D ? 0.0D : 1.0D);
    }

    final class NubTouchListener implements View.OnTouchListener
    {
        @Override
        public final boolean onTouch(View view, MotionEvent motionevent)
        {
            // Only ACTION_DOWN toggles the panel, but returning true consumes every touch event,
            // so none reach views underneath.
            if(motionevent.getAction() == MotionEvent.ACTION_DOWN)
                togglePanel();
            return true;
        }

    }

    final class RevealSpringListener extends SimpleSpringListener
    {

        @Override
        public final void onSpringUpdate(Spring spring)
        {
            // The value may pass 0 or 1 while the spring settles, and the panel then moves past
            // the revealed or stashed position by the same share.
            float value = (float)spring.getCurrentValue();
            // The spring value maps linearly from revealedTranslation to stashedTranslation: with
            // revealedTranslation = 0 and stashedTranslation = 100, a value of 0.5 gives 50.
            float translationY = revealedTranslation + value * (stashedTranslation - revealedTranslation);
            setTranslationY(translationY);
        }
    }

    final class SeekBarListener implements SeekBar.OnSeekBarChangeListener
    {

        @Override
        public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
        {
            // The bars are matched by identity, so a progress change on any other seek bar does
            // nothing.
            if(seekbar == tensionSeekBar)
            {
                // Progress maps linearly to 0..200: progress 100000 gives 200 and 50000 gives 100. The
                // label shows this value, not the tension it converts to.
                float value = 0.0F + (progress * 200F) / 100000F;
                // The selected SpringConfig object, as returned by the registry, is changed in
                // place; no copy is made.
                selectedConfig.tension = OrigamiValueConverter.tensionFromOrigamiValue(value);
                tensionLabel.setText((new StringBuilder("T:")).append(DECIMAL_FORMAT.format(value)).toString());
            }
            if(seekbar == frictionSeekBar)
            {
                // Friction maps to 0..50: progress 100000 gives 50 and 20000 gives 10, matching
                // setSeekBars.
                float value = 0.0F + (progress * 50F) / 100000F;
                selectedConfig.friction = OrigamiValueConverter.frictionFromOrigamiValue(value);
                frictionLabel.setText((new StringBuilder("F:")).append(DECIMAL_FORMAT.format(value)).toString());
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

    final class ConfigSpinnerAdapter extends BaseAdapter
    {

        /**
         * Names in the same order as springConfigs; the spinner shows these.
         */
        private final List<String> names;
        private final Context context;

        public ConfigSpinnerAdapter(Context context)
        {
            super();
            this.context = context;
            names = new ArrayList<String>();
        }

        public final void clear()
        {
            names.clear();
            notifyDataSetChanged();
        }

        public final void add(String name)
        {
            names.add(name);
            notifyDataSetChanged();
        }

        @Override
        public final int getCount()
        {
            return names.size();
        }

        @Override
        public final Object getItem(int position)
        {
            return names.get(position);
        }

        @Override
        public final long getItemId(int position)
        {
            // The id is the position; rows carry no other identity.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent)
        {
            TextView textview;
            // A new row gets its size, 12dp padding and text color once; a recycled one, always a
            // row made here, only has its text replaced.
            if(convertView == null)
            {
                textview = new TextView(context);
                textview.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                int padding = Util.dpToPx(12F, getResources());
                textview.setPadding(padding, padding, padding, padding);
                textview.setTextColor(textColor);
            } else
            {
                textview = (TextView)convertView;
            }
            textview.setText(names.get(position));

            return textview;
        }
    }

    final class ConfigSelectedListener implements AdapterView.OnItemSelectedListener
    {

        @Override
        public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            // The position indexes springConfigs directly, so the spinner's items must stay in the
            // same order as springConfigs.
            selectedConfig = springConfigs.get(position);
            setSeekBars(selectedConfig);
        }

        @Override
        public final void onNothingSelected(AdapterView<?> parent)
        {
        }

    }
}

package app.res.styleable;

import powersaver.master.batterydoctor.R;

/**
 * The styleable arrays of the custom views, as aapt generates them from res/values/attrs.xml.
 */
public final class StyleableAttrs {

	public static final int[] roundWaveView = R.styleable.CustomRoundWaveView;

	public static final int[] roundProgressBar = R.styleable.CustomRoundProgressBar;
}

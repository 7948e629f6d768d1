package com.prisario.batterysaver.activity.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Square image view: the height is forced to the measured width.
 */
public class CustomImageIcon extends ImageView {

    public CustomImageIcon(Context paramContext) {
        super(paramContext);
    }

    public CustomImageIcon(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public CustomImageIcon(Context paramContext,
                           AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    @Override
    protected void onMeasure(int paramInt1, int paramInt2) {
        // Measured once with the parent's specs to find the width, then measured again with
        // EXACTLY width by width.
        int width = getDefaultSize(0, paramInt1);
        int height = getDefaultSize(0, paramInt2);
        setMeasuredDimension(width, height);
        // 以测量出的宽度同时作为宽和高，使图标保持正方形
        int measureWidth = getMeasuredWidth();

        width = MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY);
        height = MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY);
        super.onMeasure(width, height);
    }
}

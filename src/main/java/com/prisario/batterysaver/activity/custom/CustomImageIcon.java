/*
 * Measures an ImageView as a square whose side is the width the parent allows, then lets ImageView
 * finish measuring at that exact size.
 */
package com.prisario.batterysaver.activity.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageIcon extends ImageView {

    public CustomImageIcon(Context context) {
        super(context);
    }

    public CustomImageIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageIcon(Context context,
                           AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a default of 0 gives the spec size under AT_MOST or EXACTLY, and 0
        // under UNSPECIFIED.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        // 以测量出的宽度同时作为宽和高，使图标保持正方形
        int measureWidth = getMeasuredWidth();

        width = MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY);
        height = MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY);
        // Both specs are EXACTLY with the measured width, so a 120 px width ends as 120 x 120.
        super.onMeasure(width, height);
    }
}

/*
 * Draws a circular battery gauge: an optional translucent disc, a full track circle, an arc from
 * the top covering progress/max of a turn, and in the middle either a flash icon or the percentage
 * with an optional label. The constructor reads styled attributes into fields and builds one Paint
 * per element, and onDraw paints only with those paints and fields. Each setter changes a field,
 * and setProgressColor also its paint, then calls postInvalidate so a redraw can be queued from
 * any thread. onMeasure keeps the view square, which onDraw relies on because it derives the
 * center from the width alone.
 */
package com.prisario.batterysaver.activity.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import powersaver.master.batterydoctor.R;

public class CustomRoundProgressBar extends View {
    // 画笔对象
    private Paint trackPaint;
    private Paint progressPaint;
    private Paint textPaint;
    private Paint labelPaint;
    private Paint backgroundPaint;

    // 圆形轨道的颜色
    private int trackColor;
    // 圆弧的颜色
    private int progressColor;
    // 电量文字的颜色
    private int textColor;
    // "电量"文字的颜色
    private int labelColor;
    // 圆形及圆弧的宽度
    private float strokeWidth;
    // 圆环上文字的大小
    private float textSize;
    // "电量"文字的大小
    private float labelSize;
    // 圆弧状态栏的最大值
    private int max;
    // 当前的进度
    private int progress;
    // 图标(指示闪电)
    private Drawable icon;
    // 文字（"电量"）
    private String label;
    // 是否显示"电量"文字
    private boolean showLabel = false;
    // 是否显示图标
    private boolean showIcon = false;
    /**
     * ARGB colour for the disc behind the ring; its 0x66 alpha byte leaves the disc partly
     * see-through.
     */
    private int backgroundColor = 0x66282E3C;
    private boolean showBackground = true;

    /**
     * No call in this class turns the label off again, so once enabled it stays on for this view.
     */
    public final void enableLabel() {
        this.showLabel = true;
        postInvalidate();
    }

    /**
     * Clamps to the range 0 to max before storing, so with max 100 a value of 150 shows as 100 and
     * -5 shows as 0.
     */
    public final void setProgress(int progress) {
        if (progress < 0)
            progress = 0;
        if (progress > this.max)
            progress = this.max;
        if (progress <= this.max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    public final void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        postInvalidate();
    }

    /**
     * The paint has to change as well, because onDraw draws the arc with progressPaint and never
     * reads progressColor again.
     */
    public final void setProgressColor(int color) {
        this.progressColor = color;
        progressPaint.setColor(color);
        postInvalidate();
    }

    public final void setShowBackground(boolean showBackground) {
        this.showBackground = showBackground;
        postInvalidate();
    }

    public CustomRoundProgressBar(Context context) {
        this(context, null);
    }

    public CustomRoundProgressBar(Context context,
                                  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // 自定义属性在这个构造方法中设置
    public CustomRoundProgressBar(Context context,
                                  AttributeSet attrs, int defStyle) {
        // The one- and two-argument constructors both end here, with a defStyle of 0.
        super(context, attrs, defStyle);

        /**
         * 获取自定义属性值
         */
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.CustomRoundProgressBar);
        // Defaults are black track, green arc and white text.
        this.trackColor = typedArray.getColor(R.styleable.CustomRoundProgressBar_ringTrackColor, Color.BLACK);
        this.progressColor = typedArray.getColor(R.styleable.CustomRoundProgressBar_ringProgressColor, Color.GREEN);
        this.textColor = typedArray.getColor(R.styleable.CustomRoundProgressBar_ringTextColor, Color.WHITE);
        // getDimension returns pixels, and the 38 fallback is returned as is, without density
        // scaling.
        this.textSize = typedArray.getDimension(R.styleable.CustomRoundProgressBar_ringTextSize, 38.0F);
        // The label text always comes from a string resource; no attribute sets it.
        this.label = context.getString(R.string.electricity);
        this.labelColor = typedArray.getColor(R.styleable.CustomRoundProgressBar_ringLabelColor, Color.WHITE);
        this.labelSize = typedArray.getDimension(R.styleable.CustomRoundProgressBar_ringLabelSize, 18.0F);
        this.strokeWidth = typedArray.getDimension(R.styleable.CustomRoundProgressBar_ringStrokeWidth, 15.0F);
        // max is a divisor in onDraw, so it must be positive.
        this.max = typedArray.getInteger(R.styleable.CustomRoundProgressBar_ringMax, 100);
        // The drawable is loaded once here; its bounds are set again on every draw from the
        // current width.
        this.icon = getResources().getDrawable(R.drawable.notifi_flash);
        // Recycled right after the last read, since a TypedArray may not be read once it is
        // recycled.
        typedArray.recycle();

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        /**
         * 初始化画笔，设置画笔大小、颜色、以及样式
         */
        this.trackPaint = new Paint();
        // 抗锯齿
        this.trackPaint.setAntiAlias(true);
        // 圆环的颜色
        this.trackPaint.setColor(this.trackColor);
        // 画圆环
        this.trackPaint.setStyle(Paint.Style.STROKE);
        this.trackPaint.setStrokeWidth(this.strokeWidth);
        // 初始化画笔
        this.progressPaint = new Paint();
        // 抗锯齿
        this.progressPaint.setAntiAlias(true);
        // 设置弧度的颜色
        this.progressPaint.setColor(this.progressColor);
        // 圆环
        this.progressPaint.setStyle(Paint.Style.STROKE);
        this.progressPaint.setStrokeWidth(this.strokeWidth);
        // 初始化画笔
        this.textPaint = new Paint();
        // 抗锯齿
        this.textPaint.setAntiAlias(true);
        // 文字的颜色
        this.textPaint.setColor(this.textColor);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTextSize(this.textSize);

        // 初始化画笔
        this.labelPaint = new Paint();
        // 抗锯齿
        this.labelPaint.setAntiAlias(true);
        // 文字的颜色
        this.labelPaint.setColor(this.labelColor);
        this.labelPaint.setStyle(Paint.Style.FILL);
        this.labelPaint.setTextSize(this.labelSize);

        this.backgroundPaint = new Paint();
        // 抗锯齿
        this.backgroundPaint.setAntiAlias(true);
        // 背景的颜色
        this.backgroundPaint.setColor(backgroundColor);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 父布局未指定大小时使用默认尺寸
     */
    private static int measure(int measureSpec) {
        // 默认尺寸
        int result = 70;
        // For example, AT_MOST 300 returns 300, while UNSPECIFIED falls back to 70 px.
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // 如果父布局指定了控件大小，则以其为主
        if ((specMode == MeasureSpec.AT_MOST) || (specMode == MeasureSpec.EXACTLY))
            result = specSize;
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Center and radius both come from the width, relying on onMeasure having made the view
        // square.
        int center = getWidth() / 2;
        int radius;
        // 绘制背景
        if (showBackground) {
            canvas.drawCircle(center, center, center, backgroundPaint);
            // With a background the ring is inset by a full stroke: width 200 and stroke 15 give
            // center 100 and radius 85. Without a background the radius is 100 - 7.5 = 92.5,
            // truncated to 92.
            radius = (int) (center - this.strokeWidth / 2.0F - this.strokeWidth / 2.0F);
        } else {
            radius = (int) (center - this.strokeWidth / 2.0F);
        }
        // 画圆形的轨道
        canvas.drawCircle(center, center, radius, this.trackPaint);

        RectF arcBounds = new RectF(center - radius, center
                - radius, center + radius, radius + center);
        int startAngle = -90;
        // The two 90s cancel, leaving 360 * progress / max in integer math. Progress 25 of 100
        // sweeps 90 degrees clockwise from twelve o'clock, and 1 of 3 sweeps 120 degrees.
        int sweepAngle = -90 + 360 * this.progress / this.max - startAngle;
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false,
                this.progressPaint);

        // 画图标
        if (showIcon) {
            // The icon fills the view minus a 10 px margin on each side, using the width for both
            // axes.
            icon.setBounds(10, 10, getWidth() - 10, getWidth() - 10);
            icon.draw(canvas);
        } else {
            // 进度文字 (偏移量)
            int offset = 3;
            // With a label, the percentage moves up by one stroke width and the label moves down
            // by the same amount, so the two lines separate; without one, the text is lifted 3 px.
            if (showLabel)
                offset = (int) this.strokeWidth;
            // Integer percent of max, so progress 37 with max 50 shows 74%.
            int currentProgress = this.progress * 100 / this.max;
            float textWidth = this.textPaint.measureText(new StringBuilder(String.valueOf(currentProgress)).append("%").toString());
            // Placing the baseline at center + textSize / 2, minus the offset, roughly centres the
            // digits vertically.
            canvas.drawText(new StringBuilder(String.valueOf(currentProgress)).append("%").toString(), center - textWidth / 2.0F, center + this.textSize / 2.0F - offset, this.textPaint);
            if (showLabel) {
                float labelWidth = this.labelPaint.measureText(this.label);
                canvas.drawText(this.label, center - labelWidth / 2.0F, offset + (center + this.labelSize / 2.0F), this.labelPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Whichever spec has the smaller raw int is used, and its size becomes both width and
        // height.
        if (widthMeasureSpec > heightMeasureSpec)
            widthMeasureSpec = heightMeasureSpec;
        int size = measure(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }
}

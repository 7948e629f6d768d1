/*
 * Draws a round charge gauge with two cosine wave bands, a ring border, an even-odd fill over the
 * area outside the circle, and the percentage with an optional charging label. Each wave band is
 * filled from its wave line down to just above the bottom border. updateWaves advances both wave
 * phases and rebuilds the three paths, while onDraw only paints the stored paths, so the shape
 * changes only after updateWaves runs. A WaveRunnable built with this view is posted when the view
 * attaches to a window and removed when it detaches. Progress, capped at 100, is kept across state
 * saving through SavedState.
 */
package com.prisario.batterysaver.activity.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.batterysaver.util.AppUtils;

import powersaver.master.batterydoctor.R;

public class CustomRoundWaveView extends View {

    // 前波纹路径
    Path frontWave = new Path();
    // 后波纹路径
    Path backWave = new Path();

    /**
     * Fraction of a wave width drawn past the right edge, so the last wave segment does not stop
     * short inside the view.
     */
    private final float waveRatio = 0.5F;

    // 波纹的垂直位置
    int waveOffset;
    // 波纹宽度、高度、超范围
    final int waveWidth;
    final int waveAmplitude;
    final float overscan;
    // 每次刷新时波的相位增加的角度
    float phaseStep = 0.08F;
    // 前波的相位角度(弧度)
    float frontPhase = 0.0F;
    // 后波的相位角度(弧度)
    float backPhase = 4.0F;

    // 外圈边框宽度
    float borderWidth;

    /**
     * Even-odd path made of the oval plus a rectangle, rebuilt by updateWaves and filled with
     * fillPaint.
     */
    Path clipPath = new Path();
    /**
     * Scratch rectangle reused by updateWaves, so no RectF is allocated on each update.
     */
    RectF bounds = new RectF();
    // 文字描述
    private String chargingText;
    // 百分比文字字体大小
    private float percentSize;
    // 描述文字字体大小
    private float labelSize;
    // 背景波纹颜色
    private int backColor;
    // 前面波纹的颜色
    private int frontColor;
    // 外圈边框颜色
    private int borderColor;
    // 背景填充颜色
    private int fillColor;

    private Paint backPaint;
    private Paint frontPaint;
    private Paint borderPaint;
    private Paint fillPaint;
    private Paint percentPaint = null;
    private Paint labelPaint = null;

    // 进度
    int progress;

    private boolean showLabel = false;
    /**
     * A new one is created on each attach; the reference is kept so that the same callback can be
     * removed on detach.
     */
    private WaveRunnable waveRunnable;

    public CustomRoundWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.waveViewStyle);
    }

    // 自定义属性在这个构造方法中设置
    public CustomRoundWaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Wave geometry is fixed in dp at construction: 100 dp for each unit of the wave's x
        // parameter and 3 dp of amplitude.
        waveWidth = AppUtils.dpToPx(context, 100.0F);
        waveAmplitude = AppUtils.dpToPx(context, 3.0F);
        // Half a wave width, taken from waveRatio.
        overscan = waveWidth * waveRatio;
        borderWidth = AppUtils.dpToPx(context, 12.0F);
        chargingText = context.getString(R.string.charging);

        /**
         * 获取自定义参数
         */
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomRoundWaveView, defStyle, 0);

        backColor = typedArray.getColor(R.styleable.CustomRoundWaveView_waveBackColor, R.anim.rotate);
        frontColor = typedArray.getColor(R.styleable.CustomRoundWaveView_waveFrontColor, R.anim.rotate);
        borderColor = typedArray.getColor(R.styleable.CustomRoundWaveView_waveBorderColor, R.anim.left_out);
        fillColor = typedArray.getColor(R.styleable.CustomRoundWaveView_waveFillColor, R.anim.loading);
        percentSize = typedArray.getDimension(R.styleable.CustomRoundWaveView_wavePercentSize, 48.0F);
        labelSize = typedArray.getDimension(R.styleable.CustomRoundWaveView_waveLabelSize, 20.0F);
        progress = typedArray.getInt(R.styleable.CustomRoundWaveView_waveProgress, 0);

        // Going through setProgress caps an attribute value above 100.
        setProgress(progress);

        /**
         * 此处是初始化画笔设置画笔的颜色
         * */
        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setColor(backColor);
        // Alpha 60 of 255 makes the back paint translucent; calling setAlpha after setColor
        // overrides the colour's own alpha.
        backPaint.setAlpha(60);
        backPaint.setStyle(Paint.Style.FILL);

        frontPaint = new Paint();
        frontPaint.setAntiAlias(true);
        frontPaint.setColor(frontColor);
        frontPaint.setAlpha(255);
        frontPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setAlpha(255);
        // The border stroke is borderWidth wide, the same value that shifts the waves down and
        // lifts their base line.
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        fillPaint.setAlpha(255);
        fillPaint.setStyle(Paint.Style.FILL);

        percentPaint = new Paint();
        percentPaint.setAntiAlias(true);
        percentPaint.setColor(Color.WHITE);
        percentPaint.setStyle(Paint.Style.FILL);
        percentPaint.setTextSize(percentSize);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextSize(labelSize);

    }

    /**
     * int measureSpec则是携带了view的布局请求，它有宽和高两个维度的指标。 如果父容器想要控制子View的大小，该参数就很重要。
     */
    private int measureSize(int measureSpec, boolean isWidth) {
        /**
         * MeasureSpec 的mode属性有三种类型 UNSPECIFIED（未指定）父容器不对View有任何限制，要多大给多大，一般用于系统内部 EXACTLY（完全）父容器已经测量出View所需要的精确大小，这时候View的最终大小就是SpecSize所指定的值。对应于LayoutParams中的
         * match_parent和具体的数值这两种模式 AT_MOST(至多) 父容器指定了一个可用大小即SpecSize，View的大小不能大于这个值。对应于LayoutParams中的wrap_content。
         */
        int resultSize = 0;
        // MeasureSpec：这是一个32位Int值，高2位为测量的模式，低30位是大小.
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        /** View的大小存在一个内边距padding的问题，所以最终的结果要加上padding值 */
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();

        // EXACTLY uses the spec size as is. Otherwise the size starts from the suggested minimum
        // plus padding, and under AT_MOST the larger of that and the spec size wins. So AT_MOST
        // 400 with minimum 0 and padding 20 gives 400, and UNSPECIFIED gives 20.
        if (MeasureSpec.EXACTLY == specMode) {
            // 确切的值，一般宽和高都设置了大小或都设置为match_parent
            resultSize = specSize;
        } else {
            if (isWidth) {
                resultSize = getSuggestedMinimumWidth() + padding;
            } else {
                resultSize = getSuggestedMinimumHeight() + padding;
            }

            if (MeasureSpec.AT_MOST == specMode) {
                if (isWidth) {
                    resultSize = Math.max(resultSize, specSize);
                } else {
                    resultSize = Math.max(resultSize, specSize);
                }
            }
        }

        return resultSize;
    }

    // 更新前后两条波纹的路径以及外圈之外的填充路径
    final void updateWaves() {
        frontWave.reset();
        backWave.reset();
        if (backPhase > Float.MAX_VALUE) {
            backPhase = 0.0F;
        } else {
            // Both phases advance by phaseStep radians per call, which keeps the 4.0 rad gap
            // between the back and front waves.
            backPhase += phaseStep;
        }
        if (frontPhase > Float.MAX_VALUE) {
            frontPhase = 0.0F;
        } else {
            frontPhase += phaseStep;
        }
        // Each wave path starts on the left at the base line, one borderWidth above the bottom.
        frontWave.moveTo(0.0F, getHeight() - borderWidth);
        // x is the wave parameter: vertices sit every waveWidth * 0.5 px until past the right edge
        // plus overscan. With waveWidth 300, overscan 150 and right 600, the limit is 750, so x
        // runs 0 to 2.5 and gives six vertices.
        for (float x = 0.0F; waveWidth * x <= getRight() + overscan; x += 0.5F) {
            // y is amplitude * cos(phase + x) around waveOffset + borderWidth, so one full cosine
            // cycle spans 2π wave widths horizontally.
            frontWave.lineTo(waveWidth * x, (float) (waveAmplitude * Math.cos(frontPhase + x)) + (waveOffset + borderWidth));
        }
        // Dropping back to the base line at the right edge closes the band when the path is
        // filled.
        frontWave.lineTo(getRight(), getHeight() - borderWidth);
        backWave.moveTo(0.0F, getHeight() - borderWidth);
        for (float x = 0.0F; waveWidth * x <= getRight() + overscan; x += 0.5F) {
            backWave.lineTo(waveWidth * x, (float) (waveAmplitude * Math.cos(backPhase + x)) + (waveOffset + borderWidth));
        }
        backWave.lineTo(getRight(), getHeight() - borderWidth);
        clipPath.reset();
        // With even-odd filling, only points inside exactly one of the oval and the rectangle are
        // painted. The region outside the circle but inside the rectangle is therefore covered.
        clipPath.setFillType(Path.FillType.EVEN_ODD);
        bounds.set(0.0F, 0.0F, getWidth(), getHeight());
        clipPath.addOval(bounds, Path.Direction.CCW);
        bounds.set(0.0F, 0.0F, getHeight(), getBottom());
        clipPath.addRoundRect(bounds, 0.0F, 0.0F, Path.Direction.CW);
    }

    /**
     * Caps at 100 but leaves negative values as they are and does not invalidate; the new value
     * shows on the next draw.
     */
    public final void setProgress(int progress) {
        this.progress = progress;
        if (this.progress > 100)
            this.progress = 100;
    }

    public final void setColors(int backColor, int frontColor) {
        this.backColor = backColor;
        this.frontColor = frontColor;
        this.backPaint.setColor(this.backColor);
        // setColor replaces the alpha with the colour's own, so the fixed 60 and 255 alphas are
        // set again afterwards.
        this.backPaint.setAlpha(60);
        this.frontPaint.setColor(this.frontColor);
        this.frontPaint.setAlpha(255);
        postInvalidate();
    }

    public final void setShowLabel(boolean showLabel) {
        // Does not invalidate; the label appears or disappears on the next draw.
        this.showLabel = showLabel;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.waveRunnable = new WaveRunnable(this);
        post(this.waveRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the posted runnable stops further wave callbacks once the view has left the
        // window.
        removeCallbacks(this.waveRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(this.backWave, this.frontPaint);
        canvas.drawPath(this.frontWave, this.backPaint);
        // The border radius is width/2 - (borderWidth/2 - 1). With width 400 and border 12 that is
        // 195, so the stroke spans 189 to 201 from the center.
        canvas.drawCircle(getWidth() / 2.0F, getHeight() / 2.0F, getWidth() / 2.0F - (this.borderWidth / 2.0F - 1.0F), this.borderPaint);
        canvas.save();
        // Painted after the waves, so the fill covers whatever part of them lies outside the
        // circle.
        canvas.drawPath(this.clipPath, this.fillPaint);
        canvas.restore();

        // Formats progress with no decimals, so 42 becomes "42%".
        String percent = new StringBuilder(String.valueOf(String.format("%.0f", progress * 1.0F / 100.0F * 100.0F))).append("%").toString();
        float percentWidth = this.percentPaint.measureText(percent, 0, percent.length());
        // Putting the baseline a quarter of the text size below center roughly centres the
        // percentage.
        canvas.drawText(percent, getWidth() / 2.0F - percentWidth / 2.0F, getHeight() / 2.0F + percentSize / 4.0F, this.percentPaint);
        float labelWidth = this.labelPaint.measureText(chargingText, 0, chargingText.length());
        // The label baseline is 1.5 times the percentage formula with labelSize in place of
        // percentSize; height 400 and labelSize 20 put it at 205 * 1.5 = 307.5.
        if (showLabel)
            canvas.drawText(chargingText, getWidth() / 2.0F - labelWidth / 2.0F, getHeight() / 2.0F + labelSize / 4.0F + (getHeight() / 2.0F + labelSize / 4.0F) / 2.0F, this.labelPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The smaller raw spec int is used for both axes, so width and height come out equal.
        int smallerSpec = widthMeasureSpec >= heightMeasureSpec ? heightMeasureSpec : widthMeasureSpec;
        setMeasuredDimension(measureSize(smallerSpec, true), measureSize(smallerSpec, false));
    }

    /**
     * 暂存和恢复view的状态
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast requires the state to be the one returned by onSaveInstanceState.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Restoring through setProgress applies the same cap of 100.
        this.setProgress(savedState.progress);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // Only progress is saved; phases and colours start again from their initial values.
        savedState.progress = this.progress;
        return savedState;
    }

    static class SavedState extends View.BaseSavedState {

        /**
         * Parcelable requires this field to rebuild a SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
        int progress;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * The read order must match writeToParcel: the super state first, then progress.
         */
        // 供 CREATOR 从 Parcel 中恢复状态
        SavedState(Parcel in) {
            super(in);
            this.progress = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.progress);
        }
    }
}

/*
 * Draws a circular progress ring: a full background circle with a round-capped arc over it, whose
 * sweep is the progress fraction of 360 degrees. Colours and stroke width come from indexes 0 to 2
 * of StyleableIds.attrsFrame and are copied into two paints once, at construction. onMeasure
 * forces the view to be square, which onDraw relies on when it uses half the width as the centre
 * on both axes.
 */
package com.pro.chat.hoda.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.res.StyleableIds;

public class HodaProgressBar extends View {
    public int backgroundColor = Color.TRANSPARENT;
    public int progressColor = Color.RED;
    public int strokeWidth = 10;
    public int maxProgress = 100;
    public int currentProgress = 0;

    public int center;
    public RectF arcBounds;
    public Paint backgroundPaint;
    public Paint progressPaint;

    public HodaProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HodaProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaints();
    }

    public final float dpToPx(int dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.attrsFrame);
        backgroundColor = attributes.getColor(0, backgroundColor);
        progressColor = attributes.getColor(1, progressColor);
        // The default stroke width is 10, treated as dp and converted to pixels.
        strokeWidth = (int) attributes.getDimension(2, dpToPx(strokeWidth));
        attributes.recycle();
    }

    public final void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStrokeWidth(strokeWidth);
        
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onDraw(Canvas canvas) {
        center = getWidth() / 2;
        // Insetting the bounds by half the stroke width keeps the stroke inside the view.
        arcBounds = new RectF(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2, getHeight() - strokeWidth / 2);

        canvas.drawCircle(center, center, center - strokeWidth / 2, backgroundPaint);
        if (currentProgress == 0) return;
        // The arc starts at 0 degrees, on the right side, and sweeps clockwise; for example, 25 of
        // 100 gives 0.25 and a 90 degree arc.
        float percent = (float) currentProgress / maxProgress;
        canvas.drawArc(arcBounds, 0, 360 * percent, false, progressPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Both sides take the smaller of the two spec sizes, and the spec modes are ignored.
        setMeasuredDimension(Math.min(measuredWidth, measuredHeight), Math.min(measuredWidth, measuredHeight));
    }

    public synchronized void setCurrentPercent(int currentProgress) {
        // Values outside 0 to maxProgress are ignored, leaving the previous progress in place.
        if (currentProgress < 0 || currentProgress > maxProgress) return;
        this.currentProgress = currentProgress;
        invalidate();
    }

    public synchronized void setMaxPercent(int maxProgress) {
        if (maxProgress < 0) return;
        // No redraw is requested here, so a new maximum only shows on the next draw.
        this.maxProgress = maxProgress;
    }
}

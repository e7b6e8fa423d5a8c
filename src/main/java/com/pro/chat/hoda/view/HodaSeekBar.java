/*
 * Draws a vertical progress track with a round cap at its top and a text label to the right of the
 * cap. readAttributes resolves colors and pixel sizes from the layout attributes, and initPaints
 * then copies them into four Paint objects. onDraw combines those paints with the public size
 * fields, so a color or stroke width changed after construction only shows once the paints are
 * rebuilt. currentPercent drives the drawing: a negative value draws a hollow ring and label in
 * the base color, zero or more draws a filled dot and label in the progress color, and a value
 * above zero also fills part of the line.
 */
package com.pro.chat.hoda.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.res.StyleableIds;

public class HodaSeekBar extends View {

    public int baseColor = Color.TRANSPARENT;  //基线圆环的颜色
    public int strokeWidth = 10 ; //圆环的宽度
    public int progressColor = Color.RED;
    public float textSize = 12;
    public String costContent = "";
    public int trackLeft;
    public int trackWidth;
    public int textGap;
    public int maxPercent = 100;
    /**
     * Starts negative, so a new view draws the hollow ring and a base-colored label until
     * setCurrentPercent gets zero or more.
     */
    public int currentPercent = -1;

    public Paint trackPaint;
    public Paint progressPaint;
    public Paint thumbPaint;
    public Paint textPaint;

    public HodaSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HodaSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initPaints();
    }


    /**
     * Converts density-independent pixels to pixels for the current display; for example, 10 dip
     * on a density-2 screen gives 20.0.
     */
    public final float dipToPx(int dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.attrsTab);

        baseColor = a.getColor(1, baseColor);
        progressColor = a.getColor(3, progressColor);
        // Must run before the next two reads, because their defaults pass the strokeWidth read
        // here through dipToPx again.
        strokeWidth = (int)a.getDimension(6, dipToPx(strokeWidth));
        textGap = (int)a.getDimension(4, dipToPx(2));
        trackWidth = (int)a.getDimension(0, dipToPx(strokeWidth));
        trackLeft = (int)a.getDimension(2, dipToPx(strokeWidth));
        textSize = a.getDimensionPixelSize(5, spToPx(textSize));
        a.recycle();
    }

    /**
     * Must run after readAttributes, because each paint copies the color and width fields at this
     * moment.
     */
    public final void initPaints() {
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(baseColor);
        trackPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(strokeWidth);

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(progressColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
    }

    public final int spToPx(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    @Override
    public void onDraw(Canvas canvas) {
        int canvasHeight = getHeight();

        // Horizontal centre of the track column, used for both the line and the cap.
        int x = trackLeft + trackWidth / 2;
        int startY = 0;  // 顶部圆的圆心
        int endY = 0;  // 轨道的起点

        // With progress, the cap has radius trackWidth/2 and the line starts half a stroke above
        // its bottom. For example, trackWidth 20 and strokeWidth 10 give startY 10 and endY 15;
        // the negative branch moves both down half a stroke, to 15 and 25.
        if (currentPercent >= 0) {
            startY = trackWidth / 2;
            endY = trackWidth - strokeWidth / 2;
        } else {
            startY = trackWidth / 2 + strokeWidth / 2;
            endY = trackWidth + strokeWidth / 2;
        }
        canvas.drawLine(x, endY, x, canvasHeight, trackPaint);
        if (currentPercent > 0) {
            // 占比进度
            int currentLength = endY + (canvasHeight - endY) * currentPercent / 100;
            // The filled part covers the given share of the space below endY: with endY 15, height
            // 215 and 50 percent it ends at 15 + 200 * 50 / 100 = 115.
            canvas.drawLine(x, endY, x, currentLength, progressPaint);
        }
        if (currentPercent >= 0) {
            // Here startY equals trackWidth/2, so this circle sits centred on the track and fills
            // its width.
            canvas.drawCircle(trackLeft + startY, startY, startY, thumbPaint);  //实心圆
            textPaint.setColor(progressColor);
        } else {
            canvas.drawCircle(trackLeft + trackWidth / 2, startY, trackWidth / 2, trackPaint);  //只剩下基线圆环
            textPaint.setColor(baseColor);
        }

        Rect textRect = new Rect();
        textPaint.getTextBounds(costContent, 0, costContent.length(), textRect);

        float textDrawX = trackLeft + trackWidth + textGap;
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        int cellHeight = fontMetricsInt.top;
        fontMetricsInt.bottom = fontMetricsInt.top;
        // top is negative, so this is half the font's top distance below the view top, shifted by
        // half the track minus half a stroke. For example, top -30, trackWidth 20 and strokeWidth
        // 10 give -15 + 30 + 10 - 5 = 20 as the baseline.
        float textDrawY = cellHeight / 2 - fontMetricsInt.top + trackWidth / 2 - strokeWidth / 2;

        canvas.drawText(costContent, textDrawX, textDrawY, textPaint);
    }

    /**
     * The new label only shows on the next draw, such as the one setCurrentPercent triggers.
     */
    public void setCostContent(String costContent) {
        this.costContent = costContent;
    }

    /**
     * Values above maxPercent are dropped without a redraw. Negatives are kept and switch drawing
     * to the hollow ring; invalidate redraws with the new value.
     */
    public synchronized void setCurrentPercent(int currentPercent) {
        if (currentPercent > maxPercent) {
            return;
        }
        this.currentPercent = currentPercent;
        invalidate();
    }
}

/*
 * Draws its text with a horizontal green-to-yellow gradient and centres it by hand. onDraw
 * rebuilds the shader from the current measured width on every pass. It paints the text itself
 * without calling the superclass draw.
 */
package com.pro.chat.hoda.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class HoadGradientTextView extends AppCompatTextView {

    public int measuredWidth    = 0;
    public Paint        paint;
    public Rect         textBounds = new Rect();
    public LinearGradient gradient;

    public HoadGradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        measuredWidth = getMeasuredWidth();
        paint = getPaint();

        String text = getText().toString();
        paint.getTextBounds(text, 0, text.length(), textBounds);

        gradient = new LinearGradient(0, 0, measuredWidth, 0, new int[]{0xFF2FFF6A, 0xFFFFC71B}, null, Shader.TileMode.MIRROR);
        paint.setShader(gradient);

        // Centring uses integer halves of the view and of the tight text bounds: for a 300-px-wide
        // view and 100-px-wide text, x = 150 - 50 = 100.
        canvas.drawText(text, getMeasuredWidth() / 2 - textBounds.width() / 2,
                getMeasuredHeight() / 2 + textBounds.height() / 2 - 5, paint);
    }
}

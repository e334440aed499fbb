/*
 * Draws the circle to fit the shorter side of the view, centred in it. setFillColor derives the
 * mark colour from the fill, and both setters request a redraw.
 */
package com.privevan.filemanager.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle filled with a colour; a checked one carries a ring and a dot in a contrasting colour.
 */
public class CheckableCircleView extends View {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;

    public CheckableCircleView(Context context) {
        this(context, null);
    }

    public CheckableCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setStyle(Paint.Style.STROKE);
    }

    public void setChecked(boolean checked) {
        // The redraw is skipped when the state does not change.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        // white marks on dark colours, black marks on light ones
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color)
                + 0.114 * Color.blue(color)) / 255;
        // Luminance is a weighted sum scaled to 0..1: pure red (255,0,0) gives 0.299 and gets
        // white marks, while yellow (255,255,0) gives 0.886 and gets black ones.
        markPaint.setColor(luminance > 0.5 ? Color.BLACK : Color.WHITE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, fillPaint);
        if (checked) {
            // The stroke is an eighth of the radius, and the ring sits at radius - stroke so its
            // outer edge stays inside the fill: radius 32 gives a 4 px ring centred at 28 and
            // reaching 30, and a dot of radius 8.
            float stroke = radius / 8f;
            markPaint.setStrokeWidth(stroke);
            // The style is set before each circle because one paint draws both the outlined ring
            // and the filled dot.
            markPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(cx, cy, radius - stroke, markPaint);
            markPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, radius / 4f, markPaint);
        }
    }
}

package com.privevan.filemanager.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * The fast scroller's handle: a rounded bar that fades as its animator runs.
 */
public class Indicator extends View {

    public Indicator(Context context, int color) {
        super(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(context.getResources().getDisplayMetrics().density * 4);
        shape.setColor(color);
        setBackground(shape);
    }

    /** Takes the animator's current value as its opacity. */
    public void updateFromAnimator(ValueAnimator animator) {
        setAlpha((Float) animator.getAnimatedValue());
    }
}

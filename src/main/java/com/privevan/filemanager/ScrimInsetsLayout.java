/*
 * A RelativeLayout that paints a drawable over the window-inset strips on top of its own content.
 * Each constructor reads the drawable from styled attributes and turns drawing off.
 * fitSystemWindows keeps a copy of the insets, turns drawing on only when a drawable exists,
 * schedules a redraw and tells an optional listener. draw then paints the top, bottom, left and
 * right strips. The drawable's callback is attached only while the view is in a window.
 */
package com.privevan.filemanager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Layout with draw() method to draw scrims.
 *
 */
public class ScrimInsetsLayout extends RelativeLayout {

    private Drawable scrimDrawable;

    private Rect insets;

    private Rect bounds = new Rect();

    public ScrimInsetsLayout(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public ScrimInsetsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public ScrimInsetsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {

        // The drawable is read from the insetForeground attribute and stays null when that
        // attribute is unset.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrimInsetsFrameLayout, defStyleAttr, 0 /* defStyleRes */);
        if (a == null) {
            return;
        }

        scrimDrawable = a.getDrawable(R.styleable.ScrimInsetsFrameLayout_insetForeground);
        a.recycle();

        // Drawing stays off until insets arrive, and fitSystemWindows turns it on only if a
        // drawable exists.
        setWillNotDraw(true);

    }

    @Override
    public void draw(Canvas canvas) {

        super.draw(canvas);

        int width = getWidth();
        int height = getHeight();
        // Nothing is painted before the first fitSystemWindows call or when no drawable was set.
        if (insets != null && scrimDrawable != null) {
            int saveCount = canvas.save();
            // Shifting by the scroll offset keeps the strips on the visible area while the content
            // scrolls.
            canvas.translate(getScrollX(), getScrollY());

            // top
            bounds.set(0, 0, width, insets.top);
            scrimDrawable.setBounds(bounds);
            scrimDrawable.draw(canvas);

            // bottom
            bounds.set(0, height - insets.bottom, width, height);
            scrimDrawable.setBounds(bounds);
            scrimDrawable.draw(canvas);

            // left
            bounds.set(0, insets.top, insets.left, height - insets.bottom);
            // The side strips run from insets.top to height minus insets.bottom, so the corners
            // are not painted twice: for height 800, top 50 and bottom 100 they cover y 50 to 700.
            scrimDrawable.setBounds(bounds);
            scrimDrawable.draw(canvas);

            // right
            bounds.set(width - insets.right, insets.top, width, height - insets.bottom);
            scrimDrawable.setBounds(bounds);
            scrimDrawable.draw(canvas);

            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public boolean fitSystemWindows(Rect insets) {

        // The insets are copied so that later changes to the caller's Rect do not alter the
        // painted strips.
        this.insets = new Rect(insets);
        setWillNotDraw(scrimDrawable == null);
        ViewCompat.postInvalidateOnAnimation(ScrimInsetsLayout.this);

        if (insetsListener != null) {
            insetsListener.onInsetsChanged(insets);
        }

        // Returning true reports the insets as consumed.
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrimDrawable != null) {
            // The callback lets an animated drawable ask this view to redraw, and it is cleared on
            // detach.
            scrimDrawable.setCallback(ScrimInsetsLayout.this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrimDrawable != null) {
            scrimDrawable.setCallback(null);
        }
    }

    private InsetsListener insetsListener;

    public interface InsetsListener {
        void onInsetsChanged(Rect insets);
    }

    /**
     * The listener is called from fitSystemWindows with the insets it received, and null turns
     * notification off.
     */
    public void setInsetsListener(InsetsListener listener) {
        try {
        insetsListener = listener;
        }catch(InsetsListenerException ex){}
    }
}

/*
 * Keeps one handle view at the end edge of the frame and moves it by translationY to mirror the
 * attached list's scroll offset, through the scroll listener that setRecyclerView adds. show makes
 * the handle opaque and schedules hideRunnable, and hide fades it out. scrollToY works the other
 * way, turning a height on the strip into an adapter position. Both directions measure against
 * track().
 */
package com.privevan.filemanager.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.privevan.filemanager.IndicatorAnimationListener;

/**
 * A strip beside a list with a handle that shows the list's position while it scrolls and can be
 * dragged to move through the list; the handle fades out when the list rests.
 */
public class FastScroller extends FrameLayout {

    public interface ScrollerListener {
        void onScrollerHidden();
    }

    /**
     * Milliseconds from the last show or hideLater call until the fade starts.
     */
    private static final long HIDE_DELAY = 1500;

    private final Indicator handle;
    private final int handleHeight;
    private RecyclerView recyclerView;
    private ScrollerListener listener;
    private int bottomInset;
    private ValueAnimator fade;
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        handleHeight = (int) (48 * density);
        handle = new Indicator(context, 0xff888888);
        // Starts fully transparent, so isHandleShown is false until show is called.
        handle.setAlpha(0f);
        addView(handle, new LayoutParams((int) (6 * density), handleHeight, Gravity.END | Gravity.TOP));
    }

    public void setRecyclerView(RecyclerView recyclerView, ScrollerListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                placeHandle();
            }
        });
    }

    /** Space at the bottom hidden under the screen edge (the app bar pushes the list down). */
    public void setBottomInset(int bottomInset) {
        this.bottomInset = Math.max(0, bottomInset);
        placeHandle();
    }

    public boolean isHandleShown() {
        return handle.getAlpha() > 0f;
    }

    /** Shows the handle and fades it out after a while. */
    public void show() {
        // A running fade is cancelled first so its updates cannot pull the alpha back down after
        // it is set to 1; the cancel also keeps onScrollerHidden from firing for that fade.
        if (fade != null) fade.cancel();
        handle.setAlpha(1f);
        placeHandle();
        hideLater();
    }

    public void hideLater() {
        // Removing the pending runnable first means only the latest call's delay counts.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, HIDE_DELAY);
    }

    private void hide() {
        fade = ValueAnimator.ofFloat(handle.getAlpha(), 0f);
        fade.addUpdateListener(new IndicatorAnimationListener(handle));
        fade.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null) listener.onScrollerHidden();
            }
        });
        fade.start();
    }

    /** Moves the list to the place that height y of the strip stands for. */
    public void scrollToY(float y) {
        if (recyclerView == null || recyclerView.getAdapter() == null) return;
        int count = recyclerView.getAdapter().getItemCount();
        if (count == 0) return;
        // The fraction is clamped to 0..1 over the height above the inset: with height 1000, inset
        // 100 and 50 items, y = 450 gives 0.5 and position round(0.5 × 49) = 25. Math.max(1, …)
        // keeps a zero height from dividing by zero.
        float fraction = Math.max(0f, Math.min(1f, y / Math.max(1, getHeight() - bottomInset)));
        recyclerView.scrollToPosition(Math.round(fraction * (count - 1)));
        handle.setTranslationY(fraction * track());
    }

    private int track() {
        // The distance the handle's top may travel: height 1000, inset 100 and a 144 px handle
        // leave 756 px, and never less than 0.
        return Math.max(0, getHeight() - bottomInset - handleHeight);
    }

    private void placeHandle() {
        if (recyclerView == null) return;
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        // A list that cannot scroll (range 0 or less) keeps the handle at the top.
        float fraction = range <= 0 ? 0f : recyclerView.computeVerticalScrollOffset() / (float) range;
        handle.setTranslationY(fraction * track());
    }
}

/*
 * Sends each ValueAnimator update to Indicator.updateFromAnimator so the indicator can follow the
 * animator's current values, and drops any IndicatorUpdateException.
 */
package com.privevan.filemanager;

import android.animation.ValueAnimator;

import com.privevan.filemanager.ui.views.Indicator;

/**
 * Passes animation updates on to the indicator.
 */
public final class IndicatorAnimationListener implements ValueAnimator.AnimatorUpdateListener {

  private final Indicator indicator;

  public IndicatorAnimationListener(Indicator indicator) {
    this.indicator = indicator;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    try {
      // Runs on every animation frame, so the whole animator is passed and the indicator reads the
      // values it needs.
      indicator.updateFromAnimator(animation);
    } catch (IndicatorUpdateException ignored) {
    }
  }
}

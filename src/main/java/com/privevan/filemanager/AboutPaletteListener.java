/*
 * Hands each Palette generated in the background to the AboutActivity given at construction,
 * through applyPalette, and drops any PaletteException it throws.
 */
package com.privevan.filemanager;

import android.support.v7.graphics.Palette;

import com.privevan.filemanager.activities.AboutActivity;

public final class AboutPaletteListener
    implements Palette.PaletteAsyncListener {
  private final AboutActivity activity;

  public AboutPaletteListener(AboutActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onGenerated(Palette palette) {
    try {
      activity.applyPalette(palette);
    } catch (PaletteException ex) {
    }
  }
}

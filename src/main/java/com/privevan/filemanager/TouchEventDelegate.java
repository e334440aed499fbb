/*
 * Forwards each touch event to FileListFragment.handleTouch and returns its result, or false
 * (event not consumed) if a TouchHandlingException is thrown.
 */
package com.privevan.filemanager;

import android.view.MotionEvent;
import android.view.View;

public final class TouchEventDelegate implements View.OnTouchListener {

  private final FileListFragment delegate;

  public TouchEventDelegate(FileListFragment list) {
    this.delegate = list;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    try {
      return delegate.handleTouch(v, event);
    } catch (TouchHandlingException ignored) {
      return false;
    }
  }
}

package com.privevan.filemanager;

import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * Entry point of the app's generated Glide API. The request managers Glide builds are
 * GlideRequests, because com.bumptech.glide.GeneratedAppGlideModuleImpl hands Glide the
 * GeneratedRequestManagerFactory.
 */
public final class GlideApp {
  private GlideApp() {
  }

  /**
   * Requests bound to the fragment's lifecycle: they pause and stop with it.
   */
  public static GlideRequests with(Fragment fragment) {
    return (GlideRequests) Glide.with(fragment);
  }
}

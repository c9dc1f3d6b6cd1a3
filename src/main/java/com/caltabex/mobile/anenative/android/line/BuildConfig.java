package com.caltabex.mobile.anenative.android.line;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}

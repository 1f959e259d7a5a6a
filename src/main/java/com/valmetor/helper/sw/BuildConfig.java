package com.valmetor.helper.sw;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}

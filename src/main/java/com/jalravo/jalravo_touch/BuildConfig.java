package com.jalravo.jalravo_touch;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}

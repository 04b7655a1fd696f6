package com.torsania;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}

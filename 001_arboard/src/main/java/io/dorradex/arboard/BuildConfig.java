package io.dorradex.arboard;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "io.dorradex.arboard";
  public static final String BUILD_TYPE = "release";
  // Fields from default config.
  public static final boolean MyLOG_DEBUG = false;
}

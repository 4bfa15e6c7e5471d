package com.almevel.meeting4display;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.almevel.meeting4display";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2005001;
  public static final String VERSION_NAME = "2.5.1";
  public static final String GIT_VERSION = "2.5.1.11-b2922f4";
  public static final String COMPILATION_FOR = "almevel";
}

package ru.almeto.modern.calculator.lib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ru.almeto.modern.calculator.noads";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "noads";
  public static final String AREA = "Google Play";
  public static final int VERSION_CODE = 28;
  public static final String VERSION_NAME = "1.6";
}

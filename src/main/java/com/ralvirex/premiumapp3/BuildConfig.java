package com.ralvirex.premiumapp3;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.taxizaradrive.croatia";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "customer_environment";
  public static final int VERSION_CODE = 4703;
  public static final String VERSION_NAME = "32.0.9.0";
  public static final String APPLICATION_VERSION = "4703";
  public static final String AGENT_ID = "31889";
  public static final String FLEET_ID = "71889";
  public static final String CLIENT_API_APPLICATION_ID = "CLIENT_API_APPLICATION_ID_PLACEHOLDER";
  public static final boolean CAB_X_SIMULATED_MAP_MARKERS = false;
  public static final String HTTP_SCHEME = "https";
  public static final String TARGET_HOST = "booking-api.example";
  public static final String TARGET_PATH1 = "";
  public static final String TARGET_PATH2 = "TaxiProApi.svc";
}

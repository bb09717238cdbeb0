/*
 * Holds fixed build constants: a release build with debugging off, its application id, flavor, and
 * version code and name.
 */
package com.ixnoza;

/**
 * The build configuration class.
 */
public final class AppConfig
{

    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.ixnoza";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "ourweb";
    public static final int VERSION_CODE = 10;
    public static final String VERSION_NAME = "1.6";
}

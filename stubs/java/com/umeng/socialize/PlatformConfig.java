// Stand-in for the Umeng share SDK's platform keys (com.umeng.socialize.PlatformConfig). No platform
// is reached from this machine, so the keys are not used.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}

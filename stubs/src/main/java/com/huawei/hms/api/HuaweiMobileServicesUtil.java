// Stand-in for Huawei Mobile Services (core): nothing to set up.
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil {
    public static void setApplication(Application app) {}
}

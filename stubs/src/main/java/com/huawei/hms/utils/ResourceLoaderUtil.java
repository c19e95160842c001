// Stand-in for Huawei Mobile Services (core): no resources of its own to load.
package com.huawei.hms.utils;

import android.content.Context;

public class ResourceLoaderUtil {
    public static void setmContext(Context c) {}
}

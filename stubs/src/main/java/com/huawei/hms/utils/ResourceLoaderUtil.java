// Stand-in for Huawei Mobile Services (core): only keeps the context.
package com.huawei.hms.utils;

import android.content.Context;

public class ResourceLoaderUtil {
    static Context context;

    public static void setmContext(Context c) {
        context = c;
    }
}

// Stand-in for Huawei Mobile Services (game services): gives the game service clients.
package com.huawei.hms.jos;

import android.app.Activity;
import android.content.Context;

public class JosApps {
    public static JosAppsClient getJosAppsClient(Activity a) {
        return new JosAppsClient();
    }

    public static AppUpdateClient getAppUpdateClient(Context c) {
        return new AppUpdateClient();
    }
}

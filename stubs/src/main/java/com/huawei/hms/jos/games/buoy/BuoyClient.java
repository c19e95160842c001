// Stand-in for Huawei Mobile Services (game buoy): no floating window, only a log line.
package com.huawei.hms.jos.games.buoy;

import android.util.Log;

public class BuoyClient {
    public void showFloatWindow() {
        Log.d("hms", "showFloatWindow");
    }

    public void hideFloatWindow() {
        Log.d("hms", "hideFloatWindow");
    }
}

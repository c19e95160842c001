// Stand-in for Huawei Mobile Services (game services): gives the buoy and players clients.
package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hms.jos.games.buoy.BuoyClient;

public class Games {
    public static BuoyClient getBuoyClient(Activity a) {
        return new BuoyClient();
    }

    public static PlayersClient getPlayersClient(Activity a) {
        return new PlayersClient();
    }
}

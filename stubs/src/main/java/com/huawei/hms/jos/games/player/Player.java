// Stand-in for Huawei Mobile Services (game services): a fixed local player.
package com.huawei.hms.jos.games.player;

public class Player {
    public String getDisplayName() {
        return "玩家";
    }

    public String getAccessToken() {
        return "token";
    }

    public String getUnionId() {
        return "union";
    }

    public String getOpenId() {
        return "open";
    }
}

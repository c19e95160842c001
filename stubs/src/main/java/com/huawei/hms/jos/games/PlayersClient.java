// Stand-in for Huawei Mobile Services (game services): answers the signed-in player at once.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.Player;

public class PlayersClient {
    public Task<Player> getGamePlayer() {
        return new Task<>(new Player(), null);
    }
}

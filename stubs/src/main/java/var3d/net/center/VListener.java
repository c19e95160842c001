// Stands in for the var3d framework's VListener (outside code that no registry serves).
package var3d.net.center;

import net.lanvivik.tank.StageGame;

public interface VListener {
    void setGame(VGame game);

    void showPrivacy(int type);

    void rate();

    boolean isOppo();

    void initAd();

    void showBanner();

    void esc();

    boolean isSignIn();

    void openAd(String name);

    boolean playVideoAd(StageGame game);

    String getCommentKey();

    void gamePause(int type, int countid);

    boolean isVideoAvaiable();

    void submitScore(int rank);

    void getDiaolog(String text);

    void share();
}

// Stands in for the var3d framework's VStage (outside code that no registry serves).
package var3d.net.center;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * Stretches the game's WIDTH x HEIGHT, read once here; back and escape call back(), then dispatch
 * as usual.
 */
public abstract class VStage extends Stage {
    public final VGame game;

    public VStage(VGame game) {
        super(new StretchViewport(game.WIDTH, game.HEIGHT));
        this.game = game;
    }

    public abstract void init();

    public abstract void reStart();

    public abstract void back();

    public abstract void changing(float width, float height);

    public abstract void pause();

    public abstract void resume();

    public abstract void resize(float width, float height);

    /** Adds the actor behind all others. */
    public void setBackground(Actor actor) {
        getRoot().addActorAt(0, actor);
    }

    @Override
    public boolean keyDown(int keyCode) {
        if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE) back();
        return super.keyDown(keyCode);
    }
}

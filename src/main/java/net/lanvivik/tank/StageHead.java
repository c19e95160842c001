/*
 * Shows the start screen: a background slides up from below over two seconds, then the tank
 * appears, and once the player is signed in the shoot button moves on to the level selection
 * stage. init builds the actors once, and reStart returns the background and tank to their
 * starting state and replays the slide. Both share the touchEnable flag that the shoot handler
 * reads. A bottom control panel uses the same pad layout as the selection screen. A row of buttons
 * along the top passes presses to the platform listener, calling showPrivacy with different codes
 * or rate.
 */
package net.lanvivik.tank;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import var3d.net.center.VGame;
import var3d.net.center.VStage;

public class StageHead extends VStage {
    Group panelGroup = new Group();
    /**
     * False while the background is still sliding in, set true when the slide ends or is skipped,
     * and cleared again by reStart. The shoot button reads it to choose between skipping the slide
     * and leaving the stage.
     */
    boolean touchEnable = false;
    Image start_bg, tank;

    public StageHead(VGame game) {
        super(game);
    }

    @Override
    public void resize(float width, float height) {
        // Ignores the given size and fits the viewport to the real screen size; the true argument
        // centres the camera on it.
        getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
    }

    @Override
    public void init() {
        start_bg = new Image(game.getTextureRegion(R.menu_bg));
        tank=new Image(game.getTextureRegion(R.tank0));
        // Starts 676 units below its resting spot: -145 + 676 = 531, the same y the shoot button
        // jumps to when skipping the slide.
        start_bg.setPosition(23, -145);
        // The inline action runs once the two-second move ends, and returning true marks it
        // finished so the sequence completes.
        start_bg.addAction(Actions.sequence(Actions.moveBy(0, 676, 2), new Action() {
            @Override
            public boolean act(float delta) {
                touchEnable = true;
                tank.setVisible(true);
                return true;
            }
        }));
        addActor(start_bg);
        tank.setPosition(178, 830);
        MyUtils.setCenterOrigin(tank);
        // The turn of -90 degrees is about the centre origin set just above, so the tank keeps its
        // place while rotated.
        tank.setRotation(-90);
        tank.setVisible(false);
        addActor(tank);

        // Added after the background and tank so the panel draws over them.
        addActor(panelGroup);
        initControlPanel();

        MyImageButton mib = new MyImageButton(game.getTextureRegion("image/btn_user.png"));
        mib.setPosition(10, 1200);
        mib.setAction(new MyAction() {
            @Override
            public void doSomething() {
                game.var3dListener.showPrivacy(0);
            }
        });
        addActor(mib);
        MyImageButton mib2 = new MyImageButton(game.getTextureRegion("image/btn_private.png"));
        mib2.setPosition(mib.getRight() + 10, 1200);
        mib2.setAction(new MyAction() {
            @Override
            public void doSomething() {
                game.var3dListener.showPrivacy(1);
            }
        });
        addActor(mib2);
        MyImageButton mib3 = new MyImageButton(game.getTextureRegion("image/btn_feed.png"));
        mib3.setPosition(mib2.getRight() + 10, 1200);
        mib3.setAction(new MyAction() {
            @Override
            public void doSomething() {
                game.var3dListener.showPrivacy(-1);
            }
        });
        addActor(mib3);
        MyImageButton mib4 = new MyImageButton(game.getTextureRegion("image/btn_more.png"));
        mib4.setPosition(mib3.getRight() + 10, 1200);
        mib4.setAction(new MyAction() {
            @Override
            public void doSomething() {
                game.var3dListener.rate();
            }
        });
        // The rate button shows only when isOppo returns true.
        mib4.setVisible(game.var3dListener.isOppo());
        addActor(mib4);

        // initAd runs only here; reStart only asks for the banner again.
        game.var3dListener.initAd();
        game.var3dListener.showBanner();
    }

    @Override
    public void reStart() {
        game.var3dListener.showBanner();
        // Cleared before the new slide starts, so a shoot press during the slide skips it rather
        // than leaving the stage.
        touchEnable = false;
        tank.setPosition(178, 830);
        tank.setVisible(false);
        start_bg.setPosition(23, -145);
        start_bg.addAction(Actions.sequence(Actions.moveBy(0, 676, 2), new Action() {
            @Override
            public boolean act(float delta) {
                touchEnable = true;
                tank.setVisible(true);
                return true;
            }
        }));
    }

    @Override
    public void back() {
        // Back key handling is handed to the platform listener.
        game.var3dListener.esc();
    }

    @Override
    public void changing(float width, float height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    public void initControlPanel() {
        Image controlTable = new Image(game.getTextureRegion(R.bottom));
        panelGroup.addActor(controlTable);

        // The direction and pause buttons have empty actions on this screen; only shoot does
        // anything.
        MyImageButton leftButton = new MyImageButton(game.getTextureRegion(R.btn_left));
        leftButton.setAction(new MyAction() {
            @Override
            public void doSomething() {
            }
        });
        leftButton.setPosition(28, 236);
        panelGroup.addActor(leftButton);

        MyImageButton rightButton = new MyImageButton(game.getTextureRegion(R.btn_right));
        rightButton.setAction(new MyAction() {
            @Override
            public void doSomething() {
            }
        });
        rightButton.setPosition(256, 236);
        panelGroup.addActor(rightButton);

        MyImageButton upButton = new MyImageButton(game.getTextureRegion(R.btn_up));
        upButton.setAction(new MyAction() {
            @Override
            public void doSomething() {

            }
        });
        upButton.setPosition(141, 366);
        panelGroup.addActor(upButton);

        MyImageButton downButton = new MyImageButton(game.getTextureRegion(R.btn_down));
        downButton.setAction(new MyAction() {
            @Override
            public void doSomething() {

            }
        });
        downButton.setPosition(141, 110);
        panelGroup.addActor(downButton);

        MyImageButton shootButton = new MyImageButton(game.getTextureRegion(R.btn_shoot));
        shootButton.setAction(new MyAction() {
            @Override
            public void doSomething() {
                // Presses do nothing until the listener reports a signed-in user.
                if (game.var3dListener.isSignIn()) {
                    if (touchEnable) {
                        game.setStage("StageSelect", game.NOEFFECTE);
                    } else {
                        // Stopping the move also drops the action that would have set the flag and
                        // shown the tank, so that work is done here by hand and the background is
                        // placed at its end y of 531.
                        start_bg.clearActions();
                        start_bg.setY(531);
                        touchEnable = true;
                        tank.setVisible(true);
                    }
                }
            }
        });
        shootButton.setPosition(506, 226);
        panelGroup.addActor(shootButton);

        MyImageButton pause = new MyImageButton(game.getTextureRegion(R.btn_pause));
        pause.setAction(new MyAction() {
            @Override
            public void doSomething() {
            }
        });
        pause.setPosition(591, 466);
        panelGroup.addActor(pause);
    }
}

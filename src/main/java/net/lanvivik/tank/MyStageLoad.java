package net.lanvivik.tank;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import var3d.net.center.VGame;
import var3d.net.center.VStage;

/**
 * Shown while the game's images load; the game moves on to the first stage by itself.
 */
public class MyStageLoad extends VStage {
	Label label;

	public MyStageLoad(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		// The font has latin glyphs only, so the text is not in Chinese.
		label = new Label("", new Label.LabelStyle(game.getFont(R.mini), Color.WHITE));
		label.setAlignment(Align.center);
		// A band across the full width, 50 high, at y 615.
		label.setBounds(0, 615, Settings.WIDTH, 50);
		addActor(label);
	}

	@Override
	public void act(float delta) {
		// Progress runs from 0 to 1 and is truncated, so 0.456 shows "Loading 45%".
		label.setText("Loading " + (int) (game.getProgress() * 100) + "%");
		super.act(delta);
	}

	@Override
	public void resize(float width, float height) {
		// Passing true keeps the camera centred on the new viewport size.
		getViewport().update((int) width, (int) height, true);
	}

	@Override
	public void reStart() {
	}

	@Override
	public void back() {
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
}

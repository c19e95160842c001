package net.lanvivik.tank;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** An image button, grey while pressed */
public class MyImageButton extends Image {
	/**
	 * Each of these may be null; each is checked before it runs.
	 */
	MyAction click, down, up;

	public MyImageButton(TextureRegion region) {
		super(region);
		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// When ClickListener declines the touch, there is no grey tint, no down action and
				// no press to release.
				if (!super.touchDown(event, x, y, pointer, button)) return false;
				setColor(Color.GRAY);
				if (down != null) down.doSomething();
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// clicked() runs here only when released over the button
				super.touchUp(event, x, y, pointer, button);
				// The colour is restored wherever the touch is released.
				setColor(Color.WHITE);
				if (up != null) up.doSomething();
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (click != null) click.doSomething();
			}
		});
	}

	/** Runs on a click */
	public void setAction(MyAction click) {
		// Replaces only the click action; down and up stay as they are.
		this.click = click;
	}

	/** Runs down on touch down and up on any release, over the button or not */
	public void setAction(MyAction down, MyAction up) {
		this.down = down;
		this.up = up;
	}
}

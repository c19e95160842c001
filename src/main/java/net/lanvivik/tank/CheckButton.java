package net.lanvivik.tank;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/** A two-state button showing on or off; the click action flips it */
public class CheckButton extends MyImageButton {
	public boolean isActivited;
	Drawable on, off;

	public CheckButton(TextureRegion on, TextureRegion off) {
		super(on);
		// Reuses the drawable the superclass built from on, so no second drawable is made for it.
		this.on = getDrawable();
		this.off = new TextureRegionDrawable(off);
		// Starts in the on state.
		setCheck(true);
	}

	/**
	 * Changes only the flag and the image; no action runs.
	 */
	public void setCheck(boolean check) {
		isActivited = check;
		setDrawable(check ? on : off);
	}
}

package net.lanvivik.tank;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.HashMap;

/**
 * A 24 x 24 map cell. A brick wall is made of four 12 x 12 quarters in sons, "brick0".."brick3"
 * (bottom left, bottom right, top left, top right), placed in the same frame as the wall.
 */
public class Wall extends Actor {
	public HashMap<String, Wall> sons = new HashMap<String, Wall>();
	private TextureRegion region;
	private String type;

	public Wall(TextureRegion region, String type) {
		this.region = region;
		setSize(24, 24);
		setType(type);
	}

	public String getType() {
		return type;
	}

	/** "brick" cuts four new quarters from the texture; any other type has none */
	public void setType(String type) {
		this.type = type;
		// Old quarters are dropped on every type change, brick or not.
		sons.clear();
		if (type.equals("brick")) {
			// Each quarter is half the region. For example, a 24 x 24 region gives 12 x 12 pieces.
			int w = region.getRegionWidth() / 2, h = region.getRegionHeight() / 2;
			for (int i = 0; i < 4; i++) {
				// Texture y runs downward, so 1 - i / 2 makes i = 0 and 1 take the lower half. The
				// quarters get type "", so they are not cut further.
				Wall son = new Wall(new TextureRegion(region, i % 2 * w, (1 - i / 2) * h, w, h), "");
				son.setSize(12, 12);
				sons.put("brick" + i, son);
			}
			// Places the new quarters at the wall's current position.
			positionChanged();
		}
	}

	/**
	 * Existing quarters keep their old texture until setType("brick") cuts them again.
	 */
	public void setTexture(TextureRegion region) {
		this.region = region;
	}

	/** Lays the quarters out at the wall's place (setPosition, moveBy and setType call it) */
	@Override
	protected void positionChanged() {
		for (int i = 0; i < 4; i++) {
			Wall son = sons.get("brick" + i);
			if (son != null) son.setPosition(getX() + i % 2 * 12, getY() + i / 2 * 12);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The batch colour is restored afterwards so this wall's tint does not reach later draws.
		float old = batch.getPackedColor();
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		// A brick draws only its visible quarters, so hiding one leaves a gap in the wall.
		if (!type.equals("brick")) {
			batch.draw(region, getX(), getY(), getWidth(), getHeight());
		} else {
			for (Wall son : sons.values()) {
				if (son.isVisible()) batch.draw(son.region, son.getX(), son.getY(), son.getWidth(), son.getHeight());
			}
		}
		batch.setPackedColor(old);
	}
}

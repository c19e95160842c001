/*
 * An Image that plays a frame animation by swapping the region of its own drawable as it is drawn.
 * It adds optional press feedback, a click action, and removal of itself when the animation runs
 * out. Elapsed time comes from the global frame delta inside draw, so the animation advances only
 * while the actor is drawn. Its Pool.Poolable reset rewinds it to the first frame.
 */
package net.lanvivik.tank;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public class MyAnimation extends Image implements Pool.Poolable {
	TextureRegionDrawable drawable;
	boolean STOP_ANIMATION = false;
	Animation<TextureRegion> animation;
	float stateTime;
	boolean mRemove = false;
	boolean isClickable = false;
	Action mAction;

	/**
	 * Both constructors show the first frame at once and size the actor to it.
	 */
	public MyAnimation(float frameDuration, Array<TextureRegion> keyFrames) {
		animation = new Animation<TextureRegion>(frameDuration, keyFrames);
		stateTime = 0;
		init(animation.getKeyFrame(0));
	}

	public MyAnimation(float frameDuration, TextureRegion... keyFrames) {
		animation = new Animation<TextureRegion>(frameDuration, keyFrames);
		stateTime = 0;
		init(keyFrames[0]);
	}

	private void init(TextureRegion keyFrame) {
		// This Image is used only to measure the frame's width and height.
		Image image = new Image(keyFrame);
		drawable = new TextureRegionDrawable(keyFrame);
		setDrawable(drawable);
		setSize(image.getWidth(), image.getHeight());
		MyUtils.setCenterOrigin(this);
		// Looping is the default; callers can change it through setPlayMode.
		setPlayMode(Animation.PlayMode.LOOP);
		addListener(new ClickListener() {

			// Returning true claims the touch so that touchUp is delivered. While pressed, a
			// clickable actor grows by 0.1 over 0.1 s.
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				if (isClickable) {
					addAction(Actions.scaleBy(0.1f, 0.1f, 0.1f));
				}
				return true;
			}

			// mAction runs only when the touch is released over the actor, so dragging off cancels
			// the click.
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (hit(x, y, true) != null) {
					if (mAction != null)
						addAction(mAction);
				}
				// Undoes the 0.1 scale-up that touchDown added for a clickable actor.
				if (isClickable) {
					addAction(Actions.scaleBy(-0.1f, -0.1f, 0.1f));
				}
			}
		});
	}

	@Override
	public void setSize(float width, float height) {
		setWidth(width);
		setHeight(height);
	}

	public void setPlayMode(Animation.PlayMode playMode) {
		animation.setPlayMode(playMode);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The current region is drawn before stateTime advances, so each new frame appears on the
		// next draw.
		super.draw(batch, parentAlpha);
		if (!STOP_ANIMATION) {
			stateTime += Gdx.graphics.getDeltaTime(); // Accumulate elapsed
														// animation time
			drawable.setRegion(animation.getKeyFrame(stateTime));
		}
		// With removal enabled, once the animation has run past its last frame the actor rewinds,
		// leaves its parent, and drops its actions and listeners.
		if (mRemove && isFinish()) {
			reset();
			remove();
			clear();
		}
	}

	public void setClickable(boolean isClickable) {
		this.isClickable = isClickable;
	}

	public void setAction(Action action) {
		mAction = action;
	}

	@Override
	public void reset() {
		stateTime = 0;
		drawable.setRegion(animation.getKeyFrame(0));
	}

	public boolean isFinish() {
		return animation.isAnimationFinished(stateTime);
	}

	public boolean isAnimationFinished(float time) {
		return animation.isAnimationFinished(time);
	}

	public TextureRegion getKeyFrame(float time) {
		return animation.getKeyFrame(time);
	}

	public int getKeyFrameIndex(float time) {
		return animation.getKeyFrameIndex(time);
	}

	public void setStop(boolean b) {
		STOP_ANIMATION = b;
	}

	public boolean isStop() {
		return STOP_ANIMATION;
	}

	public void setRemoveWhenFinish(boolean b) {
		mRemove = b;
	}

}

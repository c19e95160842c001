package net.lanvivik.tank;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

/** A ScrollPane with a drag speed rate and no fling after the finger stood still */
public class MyScrollPane extends ScrollPane {
	float rate = 1;
	/**
	 * Times are in nanoseconds, like Gdx.input.getCurrentEventTime(). Long.MAX_VALUE means a fling
	 * always happens.
	 */
	long flingStopTime = Long.MAX_VALUE, lastMove;

	public MyScrollPane(Actor widget) {
		super(widget);
	}

	/** Content moves rate times as far as the finger (drag and fling) */
	public void setScrollSpeedRate(float rate) {
		this.rate = rate;
	}

	/** No fling when the finger stood still longer than this many seconds before release */
	public void setFlingStopTime(float seconds) {
		// For example, 0.1 s becomes 100,000,000 ns.
		flingStopTime = (long) (seconds * 1000000000L);
	}

	@Override
	protected ActorGestureListener getFlickScrollListener() {
		// called from ScrollPane's constructor: fields are read only when events come
		final ActorGestureListener flick = super.getFlickScrollListener();
		return new ActorGestureListener() {
			@Override
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
				// Only real movement counts, so pan events with zero delta do not reset the still
				// time.
				if (deltaX != 0 || deltaY != 0) lastMove = Gdx.input.getCurrentEventTime();
				// Scaling the deltas makes the content move rate times the finger's distance.
				flick.pan(event, x, y, deltaX * rate, deltaY * rate);
			}

			@Override
			public void fling(InputEvent event, float velocityX, float velocityY, int button) {
				// Compares the time since the last movement with the limit. When it is over the
				// limit, the fling is dropped and the pane stops where it is.
				if (Gdx.input.getCurrentEventTime() - lastMove <= flingStopTime)
					flick.fling(event, velocityX * rate, velocityY * rate, button);
			}

			// as ScrollPane's own listener: touch down stops a fling, a cancelled touch stops the drag
			@Override
			public boolean handle(Event e) {
				if (super.handle(e)) {
					if (((InputEvent) e).getType() == InputEvent.Type.touchDown) MyScrollPane.this.fling(0, 0, 0);
					return true;
				}
				if (e instanceof InputEvent && ((InputEvent) e).isTouchFocusCancel()) MyScrollPane.this.cancel();
				return false;
			}
		};
	}
}

/*
 * Opens the app to the level selection screen with a chosen number of open levels, then checks
 * that locked tiles ignore taps, that FIRE starts the highest open level, and how a drag turns or
 * keeps the page. Helpers reach tiles through the pane's nested groups and feed raw touch events
 * to make drags.
 */
package net.lanvivik.tank;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;

import phone.Phone;
import phone.PhoneRunner;
import var3d.net.center.VGame;

@RunWith(PhoneRunner.class)
public class SelectTest {
	Phone p;
	StageSelect s;

	/**
	 * x_active_count is set before the two FIRE taps build the screen; tiles read it when built,
	 * so the lock test rebuilds after raising it.
	 */
	void select(int open) {
		p = Phone.open();
		((MyGame) p.game()).info.x_active_count = open;
		p.tap(581, 979).tap(581, 979);
		s = (StageSelect) p.stage();
	}

	ScrollPane pane() {
		return (ScrollPane) s.scrollPanelGroup.getChild(0);
	}

	Group level(int i) {
		// Twelve tiles a page: level 13 is page 1, tile 1.
		return (Group) ((Group) ((Group) pane().getActor()).getChild(i / 12)).getChild(i % 12);
	}

	boolean locked(int i) {
		// Locked means the tile's first child ends in an Image cut from the lock texture.
		Actor a = ((Group) level(i).getChild(0)).getChildren().peek();
		return a instanceof Image && ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion().getTexture()
				== p.game().getTextureRegion(R.lock).getTexture();
	}

	void started(int level) {
		assertTrue(p.until(() -> p.stage() instanceof StageGame, 2));
		assertEquals(level, p.game().getUserData("selectLevel"));
		assertEquals(true, p.game().getUserData("isNewGame"));
	}

	@Test
	public void lockedLevelIgnoresTapsUntilUnlockedAndRebuilt() {
		select(2);
		assertFalse(locked(2));
		assertTrue(locked(3));
		p.tap(level(3)).run(0.5f);
		assertSame(s, p.stage());
		((MyGame) p.game()).info.x_active_count = 3;
		p.game().setStage("StageSelect", VGame.NOEFFECTE);
		assertFalse(locked(3));
		p.tap(level(3));
		started(3);
	}

	@Test
	public void fireStartsHighestOpenLevel() {
		select(3);
		p.tap(581, 979);
		started(3);
	}

	@Test
	public void dragPastHalfPageTurnsItShortDragSnapsBack() {
		select(0);
		drag(100);
		// A 100 px drag moves the pane 200 px, under half the 720 px page, so it snaps back; 250
		// px moves 500, so it turns to the second page.
		assertTrue(p.until(() -> pane().getVisualScrollX() == 0, 3));
		drag(250);
		assertTrue(p.until(() -> pane().getVisualScrollX() == 720, 3));
		assertEquals(1, ((StageSelect.Indicator) s.scrollPanelGroup.getChild(1)).current);
	}

	// finger moves dx to the left, stands still, lifts: the pane moves twice as far and does not fling
	void drag(int dx) {
		long t = SystemClock.uptimeMillis();
		// From x 600 leftwards in 25 px steps: a 100 px drag is one down and four moves.
		for (int x = 0; x <= dx; x += 25) touch(t, x == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 600 - x);
		p.run(0.2f);
		assertEquals(2 * dx, pane().getScrollX(), 0.01);
		touch(t, MotionEvent.ACTION_UP, 600 - dx);
		assertFalse(pane().isFlinging());
	}

	void touch(long t, int action, float x) {
		// All events share the down time t and y 250, so they form one gesture.
		MotionEvent e = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, 250, 0);
		p.app().getInput().onTouch(((AndroidGraphics) p.app().getGraphics()).getView(), e);
		e.recycle();
		p.frames(1);
	}
}

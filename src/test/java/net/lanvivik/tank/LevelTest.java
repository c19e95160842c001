/*
 * Plays level 1 on the simulated phone to check moving, firing, brick and metal damage, kills,
 * pick-ups, losing the base and pausing. level() reaches StageGame either by tapping through title
 * and selection or by setting the user data the selection screen sets, empties the enemy pools,
 * and takes the game's shared tanks, bullets, props and walls collections from its user data.
 * Helpers put walls, frozen enemies and pick-ups straight into those collections and the stage's
 * groups, and tests press screen points and count frames, so the assertions' distances are frame
 * counts times per-frame speeds.
 */
package net.lanvivik.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;

import phone.Phone;
import phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class LevelTest {
	// screen centres (y down) of UP, LEFT, FIRE, PAUSE and the pause dialog's RESUME and HOME
	static final float[] UP = {196, 859}, LEFT = {83, 989}, FIRE = {581, 979}, PAUSE = {646, 779}, RESUME = {444, 362}, HOME = {314, 362};
	Phone p;
	StageGame sg;
	Tank me;
	Array<Tank> tanks;
	Array<Image> bullets, props;
	/**
	 * Keyed "id" + cell x + "_" + cell y, as wall() writes it; a Wall's sons map holds its brick
	 * quarters, four when whole.
	 */
	HashMap<String, Wall> walls;

	/** Level 1 on screen with no enemy to come (the curtain still closed); taps: the player's way in. */
	@SuppressWarnings("unchecked")
	void level(boolean taps) {
		// Seeded before the app opens so the game's random draws go the same way each run.
		MathUtils.random.setSeed(7);
		p = Phone.open();
		if (taps) {
			// On the title the first FIRE reveals the tank and the second opens the selection
			// screen, as TitleTest shows.
			tap(FIRE);
			tap(FIRE);
			assertTrue(p.until(() -> p.stage() instanceof StageSelect, 3));
			p.tap(105, 150);
		} else {
			// The keys the selection screen sets when it starts a level (SelectTest checks them);
			// index 0 is level 1.
			p.game().setUserData("isNewGame", true);
			p.game().setUserData("selectLevel", 0);
			p.game().setStage("StageGame", 0);
		}
		assertTrue(p.until(() -> p.stage() instanceof StageGame, 3));
		sg = (StageGame) p.stage();
		// With no enemies to come, the player's tank stays the only one, which curtain() asserts.
		sg.enemyPools.clear();
		tanks = (Array<Tank>) sg.game.getUserData("tanks");
		bullets = (Array<Image>) sg.game.getUserData("bullets");
		props = (Array<Image>) sg.game.getUserData("props");
		walls = (HashMap<String, Wall>) sg.game.getUserData("walls");
		me = tanks.first();
	}

	void curtain() {
		// pauseEnable turns true once the curtain opens; pauseResumeAndHome shows PAUSE is ignored
		// before that.
		assertTrue(p.until(() -> sg.pauseEnable, 10));
		assertEquals(1, tanks.size);
	}

	void tap(float[] b) {
		p.tap(b[0], b[1]);
	}

	void hold(float[] b, int frames) {
		// Down and up each run a frame of their own, so the button is down for frames + 1 frames.
		p.touchDown(b[0], b[1]).frames(frames).touchUp(b[0], b[1]);
	}

	void flown() {
		assertTrue(p.until(() -> bullets.size == 0, 5));
	}

	Wall wall(int cx, int cy, String type) {
		Wall w = new Wall(sg.game.getTextureRegion(type.equals("brick") ? R.brick : R.metal), type);
		// Cells are 24 px from (22, 633): cell (8, 4) starts at (214, 729).
		w.setPosition(22 + cx * 24, 633 + cy * 24);
		Wall old = walls.put("id" + cx + "_" + cy, w);
		// A cell keeps one wall: the one it replaces also leaves the stage.
		if (old != null) old.remove();
		sg.mapGroup.addActor(w);
		return w;
	}

	/** A frozen type-4 enemy with its bottom-left corner at this cell. */
	Tank enemy(int cx, int cy) {
		sg.setEnemyFreeze();
		Tank e = new Tank(sg.game, 4);
		e.isRed = false;
		e.setPosition(22 + cx * 24, 633 + cy * 24);
		tanks.add(e);
		sg.mapGroup.addActor(e);
		return e;
	}

	void eat(String... kinds) {
		for (String k : kinds) {
			Image prop = new Image(sg.game.getTextureRegion(k));
			prop.setUserObject(k);
			// Centred on the player's tank so it is taken on the next frames; the wait below fails
			// if any is left after 1 s.
			prop.setPosition(me.getX(Align.center), me.getY(Align.center), Align.center);
			props.add(prop);
			sg.mapPanelGroup.addActor(prop);
		}
		assertTrue(p.until(() -> props.size == 0, 1));
	}

	int score() {
		return Settings.prefs.getInteger("current_score", -1);
	}

	@Test
	public void holdingADirectionMovesTheTankUntilAWallAndSandSlowsIt() {
		level(true);
		curtain();
		float x = me.getX(), y = me.getY();
		p.touchDown(UP[0], UP[1]).frames(20);
		// The touch's own frame plus 20 more give 21 steps of 1.5 px, 31.5 px up with x unchanged.
		assertEquals(y + 21 * 1.5f, me.getY(), 0.01f);
		assertEquals(x, me.getX(), 0);
		p.touchUp(UP[0], UP[1]);
		y = me.getY();
		p.frames(10);
		assertEquals(y, me.getY(), 0);
		// Brick, metal and sea all block: from y 634, 51 steps would carry the tank 76.5 px, but
		// it stops 46 px below the walls' y 729, at 683.
		for (String type : new String[] {"brick", "metal", "sea"}) {
			wall(8, 4, type);
			wall(9, 4, type);
			me.setPosition(215, 634);
			hold(UP, 50);
			assertEquals(type, 633 + 4 * 24 - 46, me.getY(), 1.5f);
		}
		// Sand at y 681 slows without stopping: of 31 steps the first is 1.5 px and the other 30
		// are 0.5 px, ending at 650.5.
		wall(8, 2, "sand");
		wall(9, 2, "sand");
		me.setPosition(215, 634);
		hold(UP, 30);
		assertEquals(634 + 1.5f + 30 * 0.5f, me.getY(), 0.01f);
		walls.remove("id8_2").remove();
		walls.remove("id9_2").remove();
		y = me.getY();
		hold(UP, 10);
		// Off the sand the first of 11 steps is still 0.5 px, the rest 1.5 px.
		assertEquals(y + 0.5f + 10 * 1.5f, me.getY(), 0.01f);
	}

	@Test
	public void holdingFireKeepsOneBulletFlyingInTheHeading() {
		level(false);
		curtain();
		tap(LEFT);
		assertEquals(90, me.getRotation(), 0);
		// Held for 16 frames there is one bullet, at the tank's centre height and already over 60
		// px to its left.
		p.touchDown(FIRE[0], FIRE[1]).frames(15);
		assertEquals(1, bullets.size);
		assertEquals(1, me.bulletNum);
		Image b = bullets.first();
		assertEquals(me.getY(Align.center), b.getY(Align.center), 0.01f);
		assertTrue(b.getX(Align.center) < me.getX(Align.center) - 60);
		// Once that bullet leaves the stage, the still-held FIRE has a new one flying within 8
		// frames.
		assertTrue(p.until(() -> !b.hasParent(), 2));
		p.frames(8);
		assertEquals(1, bullets.size);
		assertNotSame(b, bullets.first());
		p.touchUp(FIRE[0], FIRE[1]);
	}

	@Test
	public void aBulletTakesBrickQuartersAndStopsOnMetal() {
		level(false);
		curtain();
		Wall left = wall(8, 6, "brick"), right = wall(9, 6, "brick"), metal = wall(8, 8, "metal");
		wall(9, 8, "metal");
		tap(FIRE);
		flown();
		TreeSet<String> top = new TreeSet<>(java.util.Arrays.asList("brick2", "brick3"));
		// The first shot takes brick0 and brick1 of both bricks; the level's own brick at (10, 6)
		// stays whole, so the shot reaches only these two cells.
		assertEquals(top, new TreeSet<>(left.sons.keySet()));
		assertEquals(top, new TreeSet<>(right.sons.keySet()));
		assertEquals(4, walls.get("id10_6").sons.size());
		tap(FIRE);
		flown();
		// The second shot empties both bricks, and empty walls leave the map and the stage.
		assertNull(walls.get("id8_6"));
		assertNull(walls.get("id9_6"));
		assertFalse(left.hasParent() || right.hasParent());
		tap(FIRE);
		// Taken before it goes: the third bullet ends below the metal, which stays.
		Image b = bullets.first();
		flown();
		assertTrue(b.getY() < metal.getY());
		assertSame(metal, walls.get("id8_8"));
		assertTrue(metal.hasParent());
	}

	@Test
	public void anEnemyHitIsDestroyedAndCounted() {
		level(false);
		curtain();
		Tank e = enemy(8, 10);
		tap(FIRE);
		assertTrue(p.until(() -> !tanks.contains(e, true), 2));
		assertFalse(e.hasParent());
		assertEquals(1, sg.killedTanks[0]);
		assertEquals(1, sg.livedEnemyNumber);
		assertEquals(100, score());
		// the tank's explosion, on top of the bullet's
		MyAnimation boom = null;
		// The last MyAnimation child is the tank's explosion.
		for (Actor a : sg.mapGroup.getChildren()) if (a instanceof MyAnimation) boom = (MyAnimation) a;
		p.tap(boom).frames(8);
		assertEquals(1.5f, boom.getScaleX(), 0);
	}

	@Test
	public void aHelperWithNoFreeBirthCellIsBanked() {
		level(false);
		curtain();
		int banked = sg.tankNums[1];
		sg.callHelp(0);
		assertEquals(banked + 1, sg.tankNums[1]);
		assertNull(sg.getRoot().findActor("tankb"));
	}

	@Test
	public void aBulletOnTheBaseEndsTheGame() {
		level(false);
		curtain();
		// Opens cells at x 310 and 334, y 681; the tank at (310, 705), one cell above, faces down
		// (180) onto the base.
		walls.remove("id12_2").remove();
		walls.remove("id13_2").remove();
		me.setPosition(310, 705);
		me.setRotation(180);
		tap(FIRE);
		Image star = (Image) sg.game.getUserData("star");
		assertTrue(p.until(() -> "dead".equals(star.getName()), 2));
		assertTrue(sg.isGameOver);
		assertTrue(p.until(() -> sg.mapPanelGroup.getChildren().peek() instanceof FinishDialog, 10));
	}

	@Test
	public void pickUpsFreezeAddALifeLevelUpAndShield() {
		level(false);
		curtain();
		// Freeze sets isTankFreeze, up1 raises tankNums[0] to 2, levelup makes the tank type 1,
		// and the saved score becomes 2000.
		eat(R.freeze, R.up1, R.levelup, R.shield);
		assertTrue(sg.isTankFreeze);
		assertEquals(2, sg.tankNums[0]);
		assertEquals(1, me.getType());
		assertEquals(2000, score());
		// The frozen enemy above is turned down and fired by hand; with the shield the hit costs
		// no life or level.
		Tank e = enemy(8, 10);
		e.setRotation(180);
		e.attack();
		flown();
		assertEquals(2, sg.tankNums[0]);
		assertEquals(1, me.getType());
		assertTrue(tanks.contains(me, true));
	}

	@Test
	public void pickUpsRadiationAndRepair() {
		level(false);
		curtain();
		enemy(0, 10);
		enemy(24, 10);
		walls.remove("id11_2").remove();
		walls.get("id12_2").sons.remove("brick0");
		// Radiation removes both enemies; repair turns the eight ring cells, the opened ones too,
		// to metal.
		eat(R.radiation, R.repair);
		assertEquals(1, tanks.size);
		assertEquals(0, sg.livedEnemyNumber);
		int[][] ring = {{11, 0}, {11, 1}, {11, 2}, {12, 2}, {13, 2}, {14, 2}, {14, 1}, {14, 0}};
		for (int[] c : ring) assertEquals("metal", walls.get("id" + c[0] + "_" + c[1]).getType());
		Image star = (Image) sg.game.getUserData("star");
		// Four 15 s steps of the star's actions, 60 s in all, turn the ring back to whole brick,
		// brick3 12 px above the wall's y.
		for (int i = 0; i < 4; i++) star.act(15);
		for (int[] c : ring) {
			Wall w = walls.get("id" + c[0] + "_" + c[1]);
			assertEquals("brick", w.getType());
			assertEquals(4, w.sons.size());
			assertEquals(w.getY() + 12, w.sons.get("brick3").getY(), 0);
			assertTrue(w.hasParent());
		}
	}

	@Test
	public void pauseResumeAndHome() {
		level(false);
		tap(PAUSE);
		assertFalse(sg.isPause);
		curtain();
		tap(FIRE);
		tap(PAUSE);
		assertTrue(sg.isPause);
		Image b = bullets.first();
		float y = b.getY();
		// A paused bullet stays put for 10 frames and moves again within 3 after RESUME.
		p.frames(10);
		assertEquals(y, b.getY(), 0);
		tap(RESUME);
		assertFalse(sg.isPause);
		p.frames(3);
		assertTrue(b.getY() > y);
		tap(PAUSE);
		tap(HOME);
		assertTrue(p.stage() instanceof StageSelect);
	}
}

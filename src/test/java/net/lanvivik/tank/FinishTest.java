/*
 * Plays the tank game on a simulated phone to test how a level ends. enter() taps FIRE at (581,
 * 979) through the title and level selection into level 1, then holds enemy spawns and freezes
 * enemies so the test places every enemy itself. The helpers find tanks through the game's "tanks"
 * user data, tap dialog buttons by exact position, and read font text through reflection. The
 * tests cover revive by video, giving up to the title, and a passed level's tally, save and move
 * to the next level.
 */
package net.lanvivik.tank;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;

import phone.Phone;
import phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class FinishTest {
	Phone p;
	StageGame g;

	String stage() {
		return p.stage().getClass().getSimpleName();
	}

	/** Title, FIRE to level selection, FIRE into level 1; enemy spawns held and enemies frozen, then the curtain opens. */
	void enter() {
		// A fixed seed makes MathUtils.random repeat the same sequence on every run.
		MathUtils.random.setSeed(1);
		p = Phone.open();
		for (String s : new String[] {"StageSelect", "StageGame"})
			assertTrue(s, p.until(() -> {
				// Tapping only while not yet on the wanted stage avoids skipping past it.
				if (!stage().equals(s)) p.tap(581, 979);
				return stage().equals(s);
			}, 10));
		g = (StageGame) p.stage();
		// Huge delay and freeze times keep enemies from spawning or moving on their own during the
		// test.
		g.enemy_start_delay = 1e6f;
		g.isTankFreeze = true;
		g.freeze_time = 1e6f;
		assertTrue(p.until(() -> g.pauseEnable, 10));
	}

	@SuppressWarnings("unchecked")
	Array<Tank> tanks() {
		return (Array<Tank>) p.game().getUserData("tanks");
	}

	Tank player() {
		for (Tank t : tanks()) if (!t.isEnemy) return t;
		return null;
	}

	/** An enemy from the pool, born at start2, then put centred at (x, y), not red. */
	Tank enemy(float x, float y) {
		g.enemyDebut(2);
		// Relies on the newly debuted enemy being last in the list; the assert checks that it is
		// an enemy.
		Tank t = tanks().peek();
		assertTrue(t.isEnemy);
		t.isRed = false;
		t.setPosition(x, y, Align.center);
		return t;
	}

	/** Taps the child at this position of the dialog group on top. */
	void tapDialog(float x, float y) {
		Group d = (Group) g.getRoot().getChildren().peek();
		// Matches exact coordinates, so these tests depend on the dialog's layout.
		for (Actor a : d.getChildren()) if (a.getX() == x && a.getY() == y) {
			p.tap(a);
			return;
		}
		fail("no button at " + x + "," + y);
	}

	/** The last tank lost to an enemy bullet: the revive dialog. */
	void lastTankLost() {
		enter();
		Tank me = player();
		// With no lives left, the hit ends the game instead of respawning the player.
		g.tankNums[0] = 0;
		// The enemy stands 96 units above the player and, rotated to 180, fires down at it.
		Tank e = enemy(me.getX(Align.center), me.getY(Align.center) + 96);
		e.setRotation(180);
		e.attack();
		assertTrue(p.until(() -> g.isGameOver, 3));
		assertTrue(g.isPause);
		assertFalse(me.hasParent());
	}

	FinishDialog finish() {
		for (Actor a : g.mapPanelGroup.getChildren()) if (a instanceof FinishDialog) return (FinishDialog) a;
		return null;
	}

	static String text(ImageFont f) {
		try {
			// ImageFont keeps its shown digits in the private field "num".
			Field n = ImageFont.class.getDeclaredField("num");
			n.setAccessible(true);
			return (String) n.get(f);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void reviveByVideo() {
		lastTankLost();
		// (173, 11) revives by video; once the revive group is gone, (115, 6) resumes play with
		// one tank.
		tapDialog(173, 11);
		assertTrue(p.until(() -> !g.reviveGroup.hasParent(), 3));
		tapDialog(115, 6);
		assertFalse(g.isGameOver);
		assertFalse(g.isPause);
		assertEquals(1, g.tankNums[0]);
		assertTrue(player().hasParent());
	}

	@Test
	public void giveUpToTitle() {
		lastTankLost();
		// (48, 11) gives up: a failed finish dialog, then the title stage, with x_active_count
		// still 0.
		tapDialog(48, 11);
		assertTrue(p.until(() -> finish() != null, 6));
		assertFalse(finish().success);
		assertTrue(p.until(() -> stage().equals("StageHead"), 6));
		assertEquals(0, ((MyGame) p.game()).info.x_active_count);
	}

	@Test
	public void levelPassedTallySavedNext() {
		enter();
		Tank me = player();
		me.levelUp();
		float x = me.getX(Align.center);
		// Two enemies stand in the player's column above it, and each FIRE tap must kill one.
		enemy(x, 897);
		enemy(x, 1161);
		for (int k = 1; k <= 2; k++) {
			p.tap(581, 979);
			int n = k;
			assertTrue(p.until(() -> g.killedTanks[0] == n, 4));
		}
		assertEquals(0, g.livedEnemyNumber);
		assertTrue(p.until(() -> finish() != null, 4));
		MyGame game = (MyGame) p.game();
		assertEquals(1, game.info.x_active_count);
		assertEquals(1, game.getGameinfo().x_active_count);
		FinishDialog f = finish();
		// The tally counts up 0, 1, 2, and the score shows 200 for the two kills.
		for (String n : new String[] {"0", "1", "2"}) assertTrue(p.until(() -> text(f.numFonts[0]).equals(n), 3));
		assertEquals("200", text(f.scoreFonts[0]));
		// Level index 1 follows. The player's tank carries over, keeping the type 1 it got from
		// levelUp.
		assertTrue(p.until(() -> g.mLevel == 1, 6));
		assertEquals(1, game.getUserData("selectLevel"));
		assertEquals(false, game.getUserData("isNewGame"));
		assertTrue(tanks().contains(me, true));
		assertEquals(1, me.getType());
	}
}

/*
 * Checks game rules in two nested classes that Enclosed runs: Plain tests MyUtils helpers and
 * GameInfo.LevInfo without a device, and OnPhone starts MainActivity on the simulated phone before
 * each test, skipping the splash, to test the saved info file, scoring and the finish dialog on a
 * replay.
 */
package net.lanvivik.tank;

import static org.junit.Assert.*;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.garronex.game.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import phone.Phone;
import phone.PhoneRunner;

@RunWith(Enclosed.class)
public class RulesTest {
	public static class Plain {
		static Rectangle cut(float... v) {
			// Both rectangles are given as x, y, width, height.
			return MyUtils.Intersect(new Rectangle(v[0], v[1], v[2], v[3]), new Rectangle(v[4], v[5], v[6], v[7]));
		}

		@Test
		public void intersect() {
			// Overlap of x 0..10 and 6..14 is 6..10, so (6, 6, 4, 4).
			assertEquals(new Rectangle(6, 6, 4, 4), cut(0, 0, 10, 10, 6, 6, 8, 8));
			assertEquals(new Rectangle(6, 0, 4, 4), cut(0, 0, 10, 10, 6, -4, 8, 8));
			assertEquals(new Rectangle(0, 6, 4, 4), cut(0, 0, 10, 10, -4, 6, 8, 8));
			assertEquals(new Rectangle(0, 0, 4, 4), cut(0, 0, 10, 10, -4, -4, 8, 8));
			assertEquals(new Rectangle(0, 0, 4, 4), cut(0, 0, 10, 10, 0, 0, 4, 4));
			assertEquals(new Rectangle(6, 0, 4, 10), cut(0, 0, 10, 10, 6, -4, 8, 20));
			assertEquals(new Rectangle(0, 0, 10, 10), cut(0, 0, 10, 10, -4, -4, 20, 20));
			// Rectangles that only touch at x 10 give null, as do ones apart.
			assertNull(cut(0, 0, 10, 10, 10, 0, 5, 5));
			assertNull(cut(0, 0, 10, 10, 3, 20, 2, 2));
		}

		@Test
		public void levelScore() {
			assertEquals(790, MyUtils.getLevelScore(1, 19));
			assertEquals(2 * 690, MyUtils.getLevelScore(2, 20));
			assertEquals(710, MyUtils.getLevelScore(1, 100));
			assertEquals(650, MyUtils.getLevelScore(1, -1));
		}

		@Test
		public void convertTime() {
			// A countdown from 15:00: 125 s left is 12:55.
			assertEquals("12:55", MyUtils.convertTime(125));
			assertEquals("15:00", MyUtils.convertTime(0));
		}

		@Test
		public void goodTips() {
			// Tip 1 for indices 0 to 5, then each tip for two indices in a row.
			int[] tips = {1, 1, 1, 1, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6};
			for (int i = 0; i < tips.length; i++) assertEquals("" + i, tips[i], MyUtils.goodTips(i));
		}

		@Test
		public void updateMaxScore() {
			GameInfo.LevInfo l = new GameInfo.LevInfo(3);
			l.maxScore = 500;
			l.starNum = 1;
			l.stars[2] = l.flags[0] = 1;
			l.lastX = 7;
			// A lower score keeps maxScore at 500 while starNum becomes 2; stars, flags and lastX
			// are reset and life_count reads 3.
			l.updateMaxScore(300, 2);
			assertEquals(500, l.maxScore);
			assertEquals(2, l.starNum);
			assertArrayEquals(new int[3], l.stars);
			assertArrayEquals(new int[3], l.flags);
			assertEquals(0, l.lastX, 0);
			assertEquals(3, l.life_count);
		}
	}

	@RunWith(PhoneRunner.class)
	public static class OnPhone {
		MyGame game;

		@Before
		public void start() {
			game = (MyGame) Phone.game(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), false).game();
		}

		@Test
		public void gameInfoFile() {
			GameInfo i = game.getGameinfo();
			assertEquals(50, i.levs.length);
			assertEquals(49, i.levs[49].level);

			game.info.x_active_count = 4;
			game.info.levs[3].maxScore = 900;
			game.saveGameinfo();
			i = game.getGameinfo();
			assertEquals(4, i.x_active_count);
			assertEquals(900, i.levs[3].maxScore);

			// A file listing only level 7 still loads 50 entries, with its x_active_count and
			// level 7's maxScore taken from the file.
			Gdx.files.local("info.txt").writeString("{x_active_count:2,levs:[{level:7,maxScore:300}]}", false);
			i = game.getGameinfo();
			assertEquals(2, i.x_active_count);
			assertEquals(50, i.levs.length);
			assertEquals(1, i.levs[1].level);
			assertEquals(300, i.getLevInfo(7).maxScore);
			assertNull(i.getLevInfo(0));
		}

		@Test
		public void scoring() {
			// At level 1 with 5, 649 earns no star, 650 one, 975 two and 1500 three; false earns
			// none.
			assertEquals(0, MyUtils.ScoreToStars(1, 5, 649, true));
			assertEquals(1, MyUtils.ScoreToStars(1, 5, 650, true));
			assertEquals(2, MyUtils.ScoreToStars(1, 5, 975, true));
			assertEquals(3, MyUtils.ScoreToStars(1, 5, 1500, true));
			assertEquals(0, MyUtils.ScoreToStars(1, 5, 1500, false));

			assertEquals(500, MyUtils.getRewardGold(1));
			assertEquals(2500, MyUtils.getRewardGold(9));

			ImageFont f = new ImageFont(game.getTextureRegion(R.num_level));
			assertEquals(0, f.getIndex("0"));
			assertEquals(9, f.getIndex("9"));
			// Digits index 0 to 9, "x" 10, and "-" falls back to 0 like "0".
			assertEquals(10, f.getIndex("x"));
			assertEquals(0, f.getIndex("-"));
		}

		@Test
		public void replayUnlocksNothing() {
			game.info.x_active_count = 3;
			game.setUserData("selectLevel", 1);
			// A finish dialog built for a replay leaves the unlock count at 3 and saves no info
			// file.
			new FinishDialog(game, new StageGame(game), true);
			assertEquals(3, game.info.x_active_count);
			assertFalse(Gdx.files.local("info.txt").exists());
		}
	}
}

/*
 * Holds the game's shared constants: asset folder prefixes, preference key names, screen layout,
 * level, reward and star tables, and mode and state codes, plus one Preferences handle that
 * MyUtils reads and writes. Only after_fix, prefs and the two map size fields are mutable.
 */
package net.lanvivik.tank;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Settings {

	public final static String atlapath="atlas/";
	/**
	 * Prefix joined to file names by MyUtils.getBgTexture, which also loads button images.
	 */
	public final static String bgpath="bg/";
	public static String after_fix="";
	//key
	public final static String pref_file="Candy";
	public final static String TAG="CandyPop";
	
	
//test
	public final static boolean TEST_MODE=true;
	/**
	 * Both flags are read with a default of true, so a fresh install starts with sound and music
	 * on.
	 */
	public final static String MUSIC_ON="music_on";
	public final static String SOUND_ON="sound_on";
	public final static String CONTINUE_LOGIN_DAYS="continue_login_days";
	public final static String LAST_LOGIN_TIME="last_login_time";

	/**
	 * Stored life count; MyUtils.isLifeFull compares it with MAX_HP and treats a missing value as
	 * full.
	 */
	public final static String CURRENT_HP="current_hp";
	public final static String LEVEL="level";
	public final static String MAX_LIFE = "max_hp";
	
	public final static String BEST_SCORE="best_score";
	public final static String SCORE="score";
	public final static String LAST_SCORE="last_score";
	public final static String HP_SECOND="hp_second";	
	public final static String WORD_COUNT="word_count";
	public final static String LEFT_COUNT="left_count";
	public final static String CURRENT_SCORE = "current_score";
	
	
	public static final String EXIT_WINDOW = "exit_window";
	public static final String PAUSE_WINDOW = "pause_window";
	public static final String START_WINDOW = "start_window";
	public static final String HELP_WINDOW = "help_window";
	public static final String LEVEL_WINDOW = "level_window";

	
	public final static String FIRST_LOGIN="first_login";
	public final static String FIRST_PROMPT="first_prompt";
	public final static String COMMENT="comment";
	public final static String HAS_BUY="has_buy";	
	public final static String SHOW_PROMPT="lock_hp_prompt";	
	public final static String LEVEL_DATA="level_data";	
	
	/**
	 * Also the countdown span of MyUtils.convertTime.
	 */
	public final static int hpNeedTimes=900;
	public final static int MAX_HP=5;
	public final static int MAX_WORD_COUNT=5;

	//config
	public final static int tile_size=48;
	
	//pos
	public final static int BOTTOM_HEIGHT=100;
	/**
	 * Logical screen size that MyUtils.setScreenCenter centers actors in.
	 */
	public final static int WIDTH=720;
	public final static int HEIGHT=1280;
	public final static int CENTERX=300;
	public final static int CENTERY=150;
	
	
	
	//level
	public final static int MAX_LEVEL=50;
	
	//given cash
	public final static int[] RewardGolds=new int[]{500,1000,1500,2000,2500};
	
	/**
	 * Opened when the class is first loaded, which needs Gdx.app to exist, so Settings must not be
	 * touched before the libGDX application has started.
	 */
	public static Preferences prefs = Gdx.app.getPreferences(Settings.pref_file);
	
	public static int map_width ;
	public static int map_height;
	
	public final static int BRIDGE = 23;

	/**
	 * Multipliers of MyUtils.getLevelScore for one, two and three stars; they must stay ascending,
	 * since ScoreToStars stops at the first one met from the top.
	 */
	public final static float[] starNumRate=new float[]{1f,1.5f,2.2f};
	
	public final static int CLASSICS_MODE=1;
	public final static int ARCADE_MOVE_MODE=2;
	public final static int ARCADE_TIME_MODE=3;
	/**
	 * Codes are distinct only within their own group: ACHIEVEMENTS equals ARCADE_TIME_MODE and
	 * LEADERBOARD equals ARCADE_MOVE_MODE, so compare a value only against its own group.
	 */
	public final static int ACHIEVEMENTS=3;
	public final static int LEADERBOARD=2;
	public final static int STORY_MODE=4;
	
	/**
	 * TIME_OUT and DONOTHING share the value 1 as well.
	 */
	public final static int TIME_OUT=1;	
	public final static int HP_OUT=2;
	public final static int DONOTHING=1;
	
	//pause,fail,pass,statistics
	public final static int GAME_PAUSE=1;	
	public final static int GAME_PASS=2;	
	public final static int GAME_COMMENT=3;
	public final static int GAME_FAIL=4;
	
	
}

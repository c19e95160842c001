/*
 * Static helpers shared across screens: rectangle overlap, distance, scene2d actor placement and
 * drag tracking, canned scale and move animations, image and button loading from the bg/ folder,
 * sound and music playback gated by stored on/off flags, and level score, star and reward
 * arithmetic. The only persistent state is Settings.prefs, which the sound helpers read on each
 * call and initSoundBtn writes and flushes. Image helpers chain getImage, getBgImage,
 * getBgTextureRegion and getBgTexture, so every image or button built here creates a fresh
 * Texture. Star ratings run ScoreToStars through getLevelScore and Settings.starNumRate.
 */
package net.lanvivik.tank;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class MyUtils {
	/** Overlapping part of two rectangles, or null when they don't overlap **/
	public static Rectangle Intersect(Rectangle src,Rectangle tar){
		// The four branches pick which rectangle's left and bottom edges lie further in, so the
		// overlap starts at the larger x and y and its size is clipped by the nearer far edge;
		// e.g. src (0,0,10,10) and tar (5,5,10,10) take the first branch, giving origin (5,5),
		// width min(10-5,10)=5 and height 5.
		Rectangle newrect=new Rectangle();
		if(tar.x>=src.x&&tar.x<(src.x+src.width)){
			if(tar.y>=src.y&&tar.y<(src.y+src.height)){
				newrect.x=tar.x;
				newrect.y=tar.y; 
				newrect.width=(src.x+src.width-tar.x)<tar.width?(src.x+src.width-tar.x):tar.width;
				newrect.height=(src.y+src.height-tar.y)<tar.height?(src.y+src.height-tar.y):tar.height;
				return newrect;
			}else if(src.y>tar.y&&src.y<(tar.y+tar.height)){
				newrect.x=tar.x;
				newrect.y=src.y; 
				newrect.width=(src.x+src.width-tar.x)<tar.width?(src.x+src.width-tar.x):tar.width;
				newrect.height=(tar.y+tar.height-src.y)<src.height?(tar.y+tar.height-src.y):src.height;
				return newrect;
			}	
		}else if(src.x>tar.x&&src.x<(tar.x+tar.width)){
			if(tar.y>=src.y&&tar.y<(src.y+src.height)){
				newrect.x=src.x;
				newrect.y=tar.y; 
				newrect.width=(tar.x+tar.width-src.x)<src.width?(tar.x+tar.width-src.x):src.width;
				newrect.height=(src.y+src.height-tar.y)<tar.height?(src.y+src.height-tar.y):tar.height;
				return newrect;
			}else if(src.y>tar.y&&src.y<(tar.y+tar.height)){
				newrect.x=src.x;
				newrect.y=src.y; 
				newrect.width=(tar.x+tar.width-src.x)<src.width?(tar.x+tar.width-src.x):src.width;
				newrect.height=(tar.y+tar.height-src.y)<src.height?(tar.y+tar.height-src.y):src.height;
				return newrect;
			}	
		}else{
			// Here neither left edge lies strictly inside the other's span, so only full
			// containment of one rectangle by the other is tested.
			if(src.contains(tar)){
				newrect.x=tar.x;
				newrect.y=tar.y; 
				newrect.width=tar.width;
				newrect.height=tar.height;
				return newrect;
			}else if(tar.contains(src)){
				newrect.x=src.x;
				newrect.y=src.y; 
				newrect.width=src.width;
				newrect.height=src.height;
				return newrect;
			}
		}					
		// Also reached when the x spans overlap but both y tests fail.
		return null;
	}
	
	public static Button getButton(String path) {
		TextureRegion region = getTextureRegion(path);
		TextureRegionDrawable drawable = new TextureRegionDrawable(region);
		return new Button(drawable);
	}

	public static Button getButton(String path, final Color color) {
		final Button btn = getButton(path);
		// Returning true from touchDown is what makes scene2d deliver the matching touchUp; on
		// release the tint goes back to WHITE, not to whatever color the button had before.
		btn.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				btn.setColor(color);
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				btn.setColor(Color.WHITE);
			}
		});
		return btn;
	}
	
	/**
	 * get the distance Between
	 * 
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return
	 */
	public static float getDistance(float x1,float y1,float x2,float y2) {
		float dx = x1 - x2;
		float dy = y1 - y2;
		// Euclidean distance, e.g. (0,0) to (3,4) gives 5.
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
	
	public static void setTouchTrack(final Actor actor){
		setTouchTrack(actor,new Vector2(0, 0));
	}
	public static void setTouchTrack(final Actor actor,final Vector2 v){
		// Removes every listener already on the actor, including a tint listener from getButton,
		// before attaching the drag handler.
		actor.clearListeners();
		actor.addListener(new InputListener(){

			float startx;
			float starty;
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				startx=x;
				starty=y;
				// Position is logged relative to v, which the one-argument overload sets to (0,0).
				Gdx.app.log("Candy", "down:x="+(actor.getX()-v.x)+"  y="+(actor.getY()-v.y));
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				// x and y are local to the actor, which moves with the drag, so x-startx is the
				// finger's offset since the last event and moving by it keeps the grab point under
				// the finger.
				actor.moveBy(x-startx, y-starty);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				Gdx.app.log("Candy", "up:x="+(actor.getX()-v.x)+"  y="+(actor.getY()-v.y));
			}
			
		});
	}

	public static Action getBubbleShake() {
		// The random delay is computed once when the action is built, so every repeat waits the
		// same 3 to 6 seconds; the five scale steps sum to zero on both axes
		// (-0.1+0.2-0.15+0.1-0.05), leaving the scale unchanged after each wobble.
		return Actions.forever(Actions.delay(MathUtils.random() * 3 + 3,
				Actions.sequence(Actions.scaleBy(-0.1f, 0.1f, 0.2f,
						Interpolation.sine), Actions.scaleBy(0.2f, -0.2f, 0.2f,
						Interpolation.sine), Actions.scaleBy(-0.15f, 0.15f,
						0.2f, Interpolation.sine), Actions.scaleBy(0.1f, -0.1f,
						0.1f, Interpolation.sine), Actions.scaleBy(-0.05f, 0.05f,
						0.1f, Interpolation.sine))));
	}

	public static Action getJellyAction() {
		// scaleTo sets absolute targets, so the jelly always ends at scale 1 whatever scale it
		// started from.
		return Actions.sequence(Actions.scaleTo(1.3f, 0.7f, 0.1f),
				Actions.scaleTo(0.8f, 1.3f, 0.1f),
				Actions.scaleTo(1.1f, 0.9f, 0.1f),
				Actions.scaleTo(1.0f, 1.0f, 0.05f));
	}

	public static Action getAnimalShake() {
		// Same pattern as getBubbleShake with a fixed 3 to 13 second delay and slower steps; the x
		// steps -0.1+0.2-0.1+0.1-0.1 sum to zero, so each cycle returns to the starting scale.
		return Actions.forever(Actions.delay(MathUtils.random() * 10 + 3,
				Actions.sequence(Actions.scaleBy(-0.1f, 0.1f, 0.4f,
						Interpolation.sine), Actions.scaleBy(0.2f, -0.2f, 0.4f,
						Interpolation.sine), Actions.scaleBy(-0.1f, 0.1f, 0.4f,
						Interpolation.sine), Actions.scaleBy(0.1f, -0.1f, 0.2f,
						Interpolation.sine), Actions.scaleBy(-0.1f, 0.1f, 0.2f,
						Interpolation.sine))));
	}
	
	public static Action getShineAction(){
		// Each cycle grows by 0.1 while fading in to full alpha, then shrinks back by 0.1 while
		// fading to transparent.
		return Actions.forever(Actions.sequence(Actions.parallel(Actions.scaleBy(
				0.1f, 0.1f, 0.5f, Interpolation.sineIn), Actions.alpha(1f, 0.5f,
				Interpolation.sineIn)), Actions.parallel(Actions.scaleBy(-0.1f,
				-0.1f, 0.5f, Interpolation.sineOut), Actions.alpha(0f, 0.5f,
				Interpolation.sineOut))));
	}
	public static Action getBeatAction(){
		return Actions.forever(Actions.sequence(
				Actions.scaleBy(0.1f, 0.1f, 0.5f, Interpolation.sineIn),
				Actions.scaleBy(-0.1f, -0.1f, 0.5f, Interpolation.sineOut)));
	}
	
	public static Action getBombShake() {
		// MathUtils.random(int,int) is inclusive, so each amplitude is a whole number from 3 to 7.
		float ax=MathUtils.random(3, 7);
		float ay=MathUtils.random(3, 7);
		
		// The six moves cancel out: x steps -0.5+1-1+0.7+0.5-0.7 and y steps 1-0.5-1-0.7+1+0.2
		// both sum to zero, so the actor ends where it started after 0.3 seconds.
		return Actions.sequence(Actions.moveBy(-ax*0.5f,ay, 0.05f),
				Actions.moveBy(ax,-ay*0.5f, 0.05f),
				Actions.moveBy(-ax,-ay, 0.05f),
				Actions.moveBy(ax*0.7f,-ay*0.7f, 0.05f),
				Actions.moveBy(ax*0.5f,ay*1, 0.05f),
				Actions.moveBy(-ax*0.7f,ay*0.2f, 0.05f));
	}
	public static Action getScaleUpAction(){
		// scaleBy is relative: a scale s drops instantly to s-1, stays hidden for 0.3 seconds,
		// grows to s+0.1 and settles back at s, so it passes through zero only when s is 1.
		return Actions.sequence(Actions.visible(false),Actions.scaleBy(-1, -1),Actions.delay(0.3f,Actions.visible(true)),Actions.scaleBy(1.1f, 1.1f,0.2f,Interpolation.sine),
				Actions.scaleBy(-0.1f, -0.1f, 0.1f, Interpolation.sine));
	}	
	
	public static void initSoundBtn(final CheckButton btn_sound){
		// A missing key counts as on, matching the default in playSound.
		btn_sound.setCheck(Settings.prefs.getBoolean(Settings.SOUND_ON, true));
		btn_sound.setAction(new MyAction(){

			@Override
			public void doSomething() {
				// Toggles from the current state, then stores it and flushes so it survives a
				// restart.
				btn_sound.setCheck(!btn_sound.isActivited);
				Settings.prefs.putBoolean(Settings.SOUND_ON, btn_sound.isActivited);
				Settings.prefs.flush();
			}});
	}
	public static void playSound(Sound sound){
		// The flag is read from preferences on every call, so a toggle takes effect on the next
		// sound.
		if(Settings.prefs.getBoolean(Settings.SOUND_ON, true)){
			sound.play();
		}
	}
	public static void loopSound(Sound sound){
		if(Settings.prefs.getBoolean(Settings.SOUND_ON, true)){
			sound.loop();
		}
	}	
	public static void stopSound(Sound sound){
		// Not gated by the flag, so a looped sound can still be stopped after sound is turned off.
		sound.stop();
	}
	public static void playBgMusic(Music music) {
		// Skipping a track already playing keeps a repeated call from restarting it; null is
		// tolerated here and in the stop and pause helpers.
		if (Settings.prefs.getBoolean(Settings.MUSIC_ON, true)&&music!=null&& !music.isPlaying()) {
			music.setVolume(0.3f);
			music.setLooping(true);
			music.play();
		}

	}
	public static void stopMusic(Music music) {
		if (music!=null&&music.isPlaying()) {
			music.pause();
			music.stop();
		}
	}

	public static void pauseMusic(Music music) {
		if (music!=null&&music.isPlaying()) {
			music.pause();
		}
	}

	public static void setCenterOrigin(Actor actor) {
		// A centered origin makes the scale actions above grow around the middle instead of the
		// bottom-left corner.
		actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
	}

	public static void setScreenCenter(Actor actor) {
		// Centers in the fixed 720x1280 logical size from Settings, not in the actor's parent or
		// the window.
		actor.setPosition((Settings.WIDTH - actor.getWidth()) / 2,
				(Settings.HEIGHT - actor.getHeight()) / 2);
	}

	public static void setParentCenterX(Actor actor, float y) {
		// Needs a parent; a detached actor makes getParent() return null.
		actor.setPosition((actor.getParent().getWidth() - actor.getWidth()) / 2,
				y);
	}

	public static void setParentCenterY(Actor actor, float x) {
		actor.setPosition(x,
				(actor.getParent().getHeight() - actor.getHeight()) / 2);
	}

	public static Image getImage(String name) {
		// Appends ".png" and loads from the bg/ folder through getBgImage.
		return getBgImage(name + ".png");
	}

	public static TextureRegion getTextureRegion(String name) {
		return getBgTextureRegion(name + ".png");
	}

	public static Image getBgImage(String name) {
		TextureRegion region = getBgTextureRegion(name);
		return new Image(region);
	}

	public static TextureRegion getBgTextureRegion(String name) {
		Texture pic = getBgTexture(name);
		return new TextureRegion(pic);
	}

	public static Texture getBgTexture(String name) {
		// Each call creates a new Texture, which the caller owns and must dispose; Linear
		// filtering smooths it when scaled.
		Texture pic = new Texture(Gdx.files.internal(Settings.bgpath + name));
		pic.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return pic;
	}

	public static void log(String msg) {
	}

	public static void MEM_LOG() {
	}

	public static int getRewardGold(int level) {
		// Levels above the table reuse its last entry and level must be at least 1, since it is
		// used as a one-based index; e.g. level 9 gives 2500.
		if (level > Settings.RewardGolds.length) {
			level = Settings.RewardGolds.length;
		}

		return Settings.RewardGolds[level - 1];
	}

	public static String convertTime(int seconds) {

		// The argument is elapsed seconds, turned into time left: 125 elapsed leaves 775, shown as
		// "12:55".
		seconds = Settings.hpNeedTimes - seconds;
		int mins = seconds / 60;
		seconds = seconds % 60;
		return (mins < 10 ? ("0" + mins) : ("" + mins))
				+ ":"
				+ (seconds < 10 ? ("0" + seconds) : ("" + seconds));
	}

	public static int ScoreToStars(int degree, int level, int Score,
			boolean gamePass) {
		if (!gamePass) {
			return 0;
		}
		int stars = 0;

		// Tries the highest rate first so the first threshold met gives the star count; with
		// degree 1 and level 5 the base is 650, so thresholds are 650, 975 and 1430, a score of
		// 1000 earns 2 stars and anything below 650 earns 0.
		for (int i = Settings.starNumRate.length - 1; i >= 0; i--) {
			if (Score >= getLevelScore(degree, level)
					* Settings.starNumRate[i]) {
				stars = i + 1;
				break;
			}
		}

		return stars;
	}

	public static int getLevelScore(int degree, int level) {
		int scoreBase = 0;

		// Levels 0 to 19 get 60+level, 20 to 99 get 67 plus 2 per full 20, all others 65 plus 3
		// per full 50; e.g. level 25 gives 69 and level 150 gives 74, then times degree times 10.
		if (level >= 0 && level < 20) {
			scoreBase = level + 60;

		} else if (level >= 20 && level < 100) {
			scoreBase = 67 + (level / 20) * 2;
		} else {
			scoreBase = 65 + (level / 50) * 3;
		}

		return degree * scoreBase * 10;
	}

	public static boolean isLifeFull() {
		// A missing key counts as full life.
		return Settings.prefs.getInteger(Settings.CURRENT_HP, Settings.MAX_HP) == Settings.MAX_HP;
	}
	
	public static int goodTips(int word_count){
		// 0~5 -> 1, 6~7 -> 2, 8~9 -> 3, 10~11 -> 4, 12~13 -> 5, 14+ -> 6
		if(word_count >=4&&word_count<=5){
			return 1;
		}else if(word_count >=6&&word_count<=7){
			return 2;
		}else if(word_count >=8&&word_count<=9){
			return 3;
		}else if(word_count >=10&&word_count<=11){
			return 4;
		}else if(word_count >=12&&word_count<=13){
			return 5;
		}else if(word_count >=14){
			return 6;
		}
		// Counts below 4, including negative ones, fall through to here.
		return 1;
	}
}

/*
 * Game entry point: sizes the virtual screen, turns on sound, sets the font and stage loader, and
 * opens the head stage. It also loads the shared GameInfo that other stages read and update
 * through info and saveGameinfo.
 */
package net.lanvivik.tank;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

import var3d.net.center.VGame;
import var3d.net.center.VListener;
import var3d.net.center.freefont.FreeBitmapFont;
import var3d.net.center.freefont.FreePaint;

public class MyGame extends VGame {
	
	public MyGame(VListener var3dListener) {
		super(var3dListener);
		setSize(Settings.WIDTH, Settings.HEIGHT);
	}

	@Override
	public void init() {
		setIsSound(true);
		setFont(R.mini, new FreeBitmapFont(var3dListener, new FreePaint(25)));
		setStageLoad("net.lanvivik.tank.MyStageLoad");
		setStage("StageHead", NOEFFECTE);
		info = getGameinfo();
	}
	public GameInfo info;

	public GameInfo getGameinfo(){
		// A local copy written by saveGameinfo takes precedence; the bundled internal file is the
		// first-run default.
		FileHandle f = Gdx.files.local("info.txt");
		if(!f.exists()){
			f = Gdx.files.internal("info.txt");
		}
		String jsonStr = f.readString();
		GameInfo info = new Json().fromJson(GameInfo.class,jsonStr );
		// Ensures at least MAX_LEVEL records. A file with none gets fresh ones, a shorter array
		// keeps its entries and gains records for the missing levels, and a longer one is left as
		// it is.
		if(info.levs==null){
			info.levs = new GameInfo.LevInfo[Settings.MAX_LEVEL];
			for (int i = 0; i < Settings.MAX_LEVEL; i++) {
				info.levs[i] = new GameInfo.LevInfo(i);
			}
		}else if(info.levs.length < Settings.MAX_LEVEL){
			GameInfo.LevInfo[] temp = new GameInfo.LevInfo[Settings.MAX_LEVEL];
			for (int i = 0; i < Settings.MAX_LEVEL; i++) {
				if(i < info.levs.length){
					temp[i] = info.levs[i];
				}else{
					temp[i] = new GameInfo.LevInfo(i);
				}
			}
			info.levs = temp;
		}
		
		return info;
	}
	public void saveGameinfo(){
		Json json = new Json();
		FileHandle f = Gdx.files.local("info.txt");
		if(info !=null){
			// Overwrites the whole local file rather than appending to it.
			f.writeString(json.toJson(info), false);
		}
	}
	
}

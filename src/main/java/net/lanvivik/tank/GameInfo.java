/*
 * Holds the saved player progress that MyGame reads from and writes to info.txt as JSON. It covers
 * item counts and flags, gold, HP, how many levels are unlocked, and one record per level.
 * Per-level lookups search levs by each record's level number.
 */
package net.lanvivik.tank;

public class GameInfo {
	
	public int x_shovel_active;
	public int x_bomb_active;
	public int x_rocket_active;
	public int x_colorpen_active;
	
	public int x_HP;
	public int x_gold;
	public long x_HP_second;
	public int x_rocket_count;
	public int x_bomb_count;
	public int x_shovel_count;
	public int x_bullet_count;
	public int x_colorpen_count;
	public int x_active_count;
	
	/**
	 * Filled and padded to Settings.MAX_LEVEL entries by MyGame.getGameinfo.
	 */
	LevInfo[] levs;
	

	public void saveScore(int level,int score,int stars){
		LevInfo levInfo = getLevInfo(level);
		levInfo.updateMaxScore(score, stars);
	}
	/**
	 * Linear search on the level field, not the array index. Returns null when no record matches,
	 * so the getters below need an existing level.
	 */
	public LevInfo getLevInfo(int lev){
		for (int i = 0; i < levs.length; i++) {
			if(lev == levs[i].level){
				return levs[i];
			}
		}
		return null;
	}
	
	public int  getScoreInLevel(int lev){
		return getLevInfo(lev).maxScore;
	}
	public int  getStarsInLevel(int lev){
		return getLevInfo(lev).starNum;
	}
	public boolean  getFinishInfo(int level){
		return getLevInfo(level).finishInfo == 1;
	}
	/**
	 * Sums levels 0 to MAX_LEVEL - 1, each of which must have a record.
	 */
	public int getTotalStar(){
		int num = 0;
		for (int i = 0; i < Settings.MAX_LEVEL; i++) {
			num += getLevInfo(i).starNum; 
		}
		return num;
	}
	public int getTotalScore(){
		int num = 0;
		for (int i = 0; i < Settings.MAX_LEVEL; i++) {
			num += getLevInfo(i).maxScore; 
		}
		return num;
	}
	public static class LevInfo {
		public int level;
		public int finishInfo;// 0 ：未开通 1：通关
		public int maxScore;
		public int starNum;
		public int[] stars = new int[3];
		public int[] flags = new int[3];
		public float lastX;
		public float lastY;
		public int life_count;
		
		public LevInfo() {
		}
		
		public LevInfo(int level) {
			this.level = level;
			this.finishInfo = 0;
			this.maxScore = 0;
			this.starNum = 0;
		}
		/**
		 * Clears the in-progress record, then keeps the higher of the old and new values. A best
		 * of 500 stays 500 after a run scoring 300, and stars rise independently.
		 */
		public void updateMaxScore(int score,int star){
			clearRecord();
			if(score > this.maxScore){
				this.maxScore = score;
			}
			if(star > this.starNum){
				this.starNum = star;
			}
		}
		public int[] getStars(){
			return stars;
		}
		public int[] getCheckPoint(){
			return flags;
		}
		/**
		 * Resets checkpoints, collected stars and position, and sets life_count back to 3.
		 */
		public void clearRecord() {
			for (int i = 0; i < 3; i++) {
				stars[i] = 0;
				flags[i] = 0;
			}
			lastX = 0;
			lastY = 0;
			life_count = 3;
		}
	}
}

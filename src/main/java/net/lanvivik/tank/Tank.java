/*
 * Runs one tank on the tile map: a player tank, an AI ally or an enemy, told apart by its type
 * code and the isEnemy and isAI flags. The constructor pulls shared lists and objects out of the
 * game's user data, so every tank works on the same bullets, props, walls (keyed "id{col}_{row}"),
 * tanks and home star. Each frame act steers the tank, with moveComputing and viaCaculation
 * resolving tank and wall collisions, and isGoodZoon and ai choosing new directions for AI tanks.
 * attack creates a bullet whose repeating action tests bounds, tanks, bullets, walls and the star,
 * then applies damage, score, prop drops and stage results through StageGame. draw adds the red
 * blink and shield overlays.
 */
package net.lanvivik.tank;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Iterator;

import var3d.net.center.VGame;

public class Tank extends Actor {
	/**
	 * Codes 0..3 are the player levels. setType treats any type up to 3 as player-side, and each
	 * code is also an index into tank_texs.
	 */
	public static final int MY_TANK_LEVEL0 = 0;
	public static final int MY_TANK_LEVEL1 = 1;
	public static final int MY_TANK_LEVEL2 = 2;
	public static final int MY_TANK_LEVEL3 = 3;
	
	/**
	 * A bullet that destroys a tank checks type <= ARMOR_TANK_LEVEL0, so types 11..13 lose one
	 * level per hit instead: ARMOR_TANK_LEVEL2 becomes 11, then 10, and is destroyed by the third
	 * hit.
	 */
	public static final int NORMAL_TANK = 4;
	public static final int NORMAL_TANK_RED = 5;
	public static final int SPEED_TANK = 6;
	public static final int SPEED_TANK_RED = 7;
	public static final int SNIP_TANK = 8;
	public static final int SNIP_TANK_RED = 9;
	public static final int ARMOR_TANK_LEVEL0 = 10;
	public static final int ARMOR_TANK_LEVEL1 = 11;
	public static final int ARMOR_TANK_LEVEL2 = 12;
	public static final int ARMOR_TANK_RED = 13;
	

	/**
	 * Opposite directions share a pair, 1/2 and 3/4, so isGoodZoon finds the reverse of an odd
	 * code at d+1 and of an even code at d-1.
	 */
	static final int DIRECTION_NULL = 0;
	static final int DIRECTION_TOP = 1;
	static final int DIRECTION_BOTTOM = 2;
	static final int DIRECTION_LEFT = 3;
	static final int DIRECTION_RIGHT = 4;
	
	private RepeatAction moveAction;
	/**
	 * The AI fire loop, created once by ai and kept for the tank's life.
	 */
	private RepeatAction attackAction;
	/**
	 * Shield timer from a shield prop; a new pickup removes it before starting another.
	 */
	private DelayAction action;
	/**
	 * Pending snow stop from stand; setDirection and stand cancel it.
	 */
	private DelayAction delay;
	
	/**
	 * Alternate frame that draw swaps in every 0.1 s while isRed is set.
	 */
	private TextureRegion red_tex;
	private TextureRegion tex;
	/**
	 * Used for both width and height of the play area: bullets past it end, and act turns tanks
	 * before they cross it.
	 */
	private int mapWidth = 624;
	/**
	 * Two shield frames; act flips count between 0 and 1 to choose one.
	 */
	private TextureRegion[] invincibleTex=new TextureRegion[2];
	
	
	private int type=1;
	
	/**
	 * For player tanks setType sets this to type+1, so level 0 fires BULLET_NORMAL and level 3
	 * fires BULLET_METAL.
	 */
	private int bulletType=1;
	final int BULLET_NORMAL=1;
	final int BULLET_SNIP=2;
	final int BULLET_DOUBLE_NOMAL=3;
	final int BULLET_METAL=4;
	
	private int direction=DIRECTION_NULL;
	private float speed = 1f;
	private float normalSpeed = 1f;
	/**
	 * Starts true so a stand call before the first step still uses the one-second delay;
	 * moveComputing recomputes it on every step.
	 */
	private boolean isSnow = true;
	private boolean isAI=true;
	public boolean isEnemy=true;
	public boolean isStop=false;
	private boolean isInvincible=false;
	/**
	 * Live bullets this tank owns. attack raises it; endRun, or another bullet cancelling this
	 * one, lowers it.
	 */
	public int bulletNum=0;
	/**
	 * Sideways overlap, in map units, below which viaCaculation slides the tank around a wall
	 * corner instead of only stopping it.
	 */
	final int faultTolerant=12;//超出墙体的容错
	
	/**
	 * Set at creation for some enemies; a hit on a red tank clears it and drops a prop.
	 */
	boolean isRed=false;
	
	final float MY_TANK_SPEED = 1.5f;
	final float NORMAL_TANK_SPEED = 1f;
	final float SPEED_SPEED = 2f;
	
	/**
	 * Scratch rectangles. isOverlaps writes both, while isOverlaps2 writes only r1, so the brick
	 * splash strip held in r2 survives the isOverlaps2 calls that use it.
	 */
	private Rectangle r1 = new Rectangle();
	private Rectangle r2 = new Rectangle();
	private final int bulletWidth = 40;
	

	private Point2 point2 = new Point2();
	/**
	 * Cell where isGoodZoon last made a turn choice, so each cell gets at most one choice.
	 */
	private Point2 prefPoint = new Point2();
	/**
	 * Probe actor that isCross moves to each side of the tank to test what lies there.
	 */
	private Actor ac = new Actor();
	
	/**
	 * Shield blink timer: the frame flips every 0.1 s.
	 */
	float delta_time = 0.1f;
	int count = 0;
	
	
	/**
	 * Red blink timer, stepped in act even while enemies are frozen.
	 */
	float red_delta_time = 0.1f;
	int red_count = 0;
	

	private VGame game;
	private Array<Image> props;
	private StageGame stageGame;
	private Image star;
	private Array<Image> bullets;
	private HashMap<String, Wall> walls;
	private Array<Tank> tanks;
	private TextureRegion[] tank_texs;
	private Vector2 mapOffset;
	
	public Tank(VGame game,int type){
		this.game = game;
		// These user data entries must exist before any tank is built; a missing key leaves the
		// field null and fails later, when the tank moves or shoots.
		props = (Array<Image>) game.getUserData("props");
		stageGame = (StageGame) game.getUserData("StageGame");
		star = (Image) game.getUserData("star");
		bullets = (Array<Image>) game.getUserData("bullets");
		walls = (HashMap<String, Wall>) game.getUserData("walls");
		tanks = (Array<Tank>) game.getUserData("tanks");
		tank_texs=(TextureRegion[])game.getUserData("tank_texs");
		mapOffset = (Vector2) game.getUserData("mapOffset");

		// setType must run first, because it sets isEnemy, which startInvincible reads below.
		setType(type);
		if(type>3&&MathUtils.random()>0.85f)//15%的几率生成红坦克
			isRed = true;
		// A centred origin makes setRotation turn the tank in place, and draw passes that origin
		// to the batch.
		setSize(46, 46);
		setOrigin(Align.center);
		
		invincibleTex[0] =game.getTextureRegion(R.shield0);
		invincibleTex[1] =game.getTextureRegion(R.shield1);
		
			if (type <= 3) {
				speed = MY_TANK_SPEED;
			} else {
				if (type == SPEED_TANK) {
					speed = SPEED_SPEED;
				} else {
					speed = NORMAL_TANK_SPEED;
				}
			}
		// Kept so moveComputing can restore the speed after sand has slowed it.
		normalSpeed = speed;
		startInvincible();
	}
	
	/**
	 * Gives a two-second shield only to player-side tanks; an enemy never gets one here.
	 */
	public void startInvincible() {
		if(!isEnemy){
			isInvincible = true;
			addAction(Actions.delay(2, Actions.run(new Runnable() {
				
				@Override
				public void run() {
					isInvincible=false;
				}
			})));
		}
	}

	public void attack(){	
		if(isStop)return;
		
		// BULLET_DOUBLE_NOMAL and BULLET_METAL allow two bullets in flight, every other type only
		// one.
		if(bulletType==BULLET_DOUBLE_NOMAL||bulletType==BULLET_METAL){
			if(bulletNum>1)
				return;
		}else if(bulletNum>0)
			return;
		
		// A friendly AI tank skips the shot when it faces left, right or down toward the star and
		// the star lies within 70 units across its line of fire.
		if(!isEnemy&&isAI){//aI机判断
			float aim_X = star.getX(Align.center);
			float aim_Y = star.getY(Align.center);
			float my_X = getX(Align.center);
			float my_Y = getY(Align.center);
			float xoffset = aim_X - my_X;
			float yoffset = aim_Y - my_Y;
			if(xoffset<0&&direction==DIRECTION_LEFT){
				if(Math.abs(yoffset)<70)return;
			}
			else if (xoffset>0&&direction==DIRECTION_RIGHT) {
				if(Math.abs(yoffset)<70)return;
			}else if(yoffset<0&&direction==DIRECTION_BOTTOM){
				if(Math.abs(xoffset)<70)return;
			}//else 不判断上
		}
		
		final Image bullet = (Image) game.getImage("image/common_bullet.png").show(stageGame.mapGroup);
		if(!isEnemy&&!isAI)game.playSound(R.shoot);
		
		// The owner is stored on the bullet so isSelfBullet and bullet-on-bullet hits can reach
		// the firing tank.
		bullet.setUserObject(this);
		bullets.add(bullet);
		bulletNum++;
		bullet.setPosition(getX(Align.center), getY(Align.center), Align.center);
		bullet.setOrigin(Align.center);
		bullet.setRotation(getRotation());
		// Rotations are 0, 90, 180 and 270, so i of 0 or 2 means up or down. For example, facing
		// right gives 270/90 = 3, "horizontal". isOverlaps and the wall scan both branch on this
		// name.
		int i=(int) (bullet.getRotation()/90.0f);
		if(i==0||i==2){
			bullet.setName("vertical");
		}else{
			bullet.setName("horizontal");
		}
		// The flight vector points along the tank's facing with length game.HEIGHT. Rotation 0
		// gives (0, HEIGHT), upward; rotation 90 gives sin(-π/2) = -1, so (-HEIGHT, 0), leftward.
		double radian = (float) (-getRotation()*Math.PI/180);
		float x = game.HEIGHT*(float)Math.sin(radian);
		float y = game.HEIGHT * (float)Math.cos(radian);
		// The hasParent guard lets several checks in one tick call this and still lower bulletNum
		// only once.
		final Runnable endRun = new Runnable() {
			
			@Override
			public void run() {
				if(bullet.hasParent()){
					bulletNum--;
					bullet.remove();
					bullets.removeValue(bullet, true);
				}
			}
		};
		
		//子弹的action 判断途中碰撞等
		bullet.addAction(Actions.forever(Actions.delay(0.01f, Actions.run(new Runnable() {
			
			@Override
			public void run() {
				//边界碰撞判断
				if(bullet.getX(Align.center)<mapOffset.x||
						bullet.getX(Align.center)>mapOffset.x+mapWidth||
						bullet.getY(Align.center)<mapOffset.y||
						bullet.getY(Align.center)>mapOffset.y+mapWidth){
					endRun.run();
					showMetalHitAnimation(bullet.getX(Align.center),bullet.getY(Align.center));
					if(isSelfBullet(bullet)){
						game.playSound(R.hitmetal);
					}
				}else{
					// The first overlapping tank other than the owner decides the tick. A
					// same-side, unshielded tank is neither hit nor stops the bullet, but the
					// return below still skips this tick's bullet, wall and star checks.
					for(int i = 0;i<tanks.size;i++){//敌我坦克判断
						Tank tank = tanks.get(i);
						if(tank!=Tank.this &&game.isOverlaps(tank, bullet)){
							if(tank.isInvincible)//无敌
								endRun.run();
							else if(isEnemy!=tank.isEnemy){//不同阵线
								endRun.run();
								showMetalHitAnimation(bullet.getX(Align.center), bullet.getY(Align.center));
								
								if(tank.isRed)//搞道具
								{
									tank.isRed=false;
									game.playSound(R.bones_generate);
									// The roll is 0..99 in bands of 15. For example, 62 falls in
									// 60..74 and gives radiation, and 80 gives repair.
									int temp=MathUtils.random(0, 99);
									String type;
									if(temp<15)type=R.shield;
									else if(temp<30) type=R.up1;
									else if(temp<45) type=R.freeze;
								    else if(temp<60) type=R.levelup;
								    else if(temp<75) type=R.radiation;
								    else if(temp<100) type=R.repair;
								    else type=R.coin;
								    
								    if(type!=R.coin)
								    {
								    	 // The prop waits 5 s, then blinks through 10 alpha steps
								    	 // of 0.3 s before it leaves props. Its user object is the
								    	 // type string that eatProp reads.
								    	 final Image prop=(Image) game.getImage(type).setPosition(tank.getX(Align.center),tank.getY(Align.center),Align.center).
								    			 show(stageGame.mapPanelGroup);
										SequenceAction action=Actions.sequence();
										action.addAction(Actions.delay(5));
										for(int j=0;j<10;j++)
										{
											action.addAction(Actions.alpha((j%2==0)?0.4f:1f, 0.3f));
										}
										action.addAction(Actions.run(new Runnable() {
											public void run() {
												prop.remove();
												props.removeValue(prop, true);
											}
										}));
										prop.addAction(action);
										prop.setUserObject(type);
										props.add(prop);
								    }
								    
									
								}

								if(tank.getType()!=MY_TANK_LEVEL3 &&
										tank.getType()<=ARMOR_TANK_LEVEL0){//击毁
									showExplodeAnimation(tank.getX(Align.center), tank.getY(Align.center),tank.type);
									if(tank.isEnemy){
										// Enemy types pair up as normal/speed/snip/armor, so
										// (type-4)/2 gives index 0..3. For example, SNIP_TANK_RED
										// 9 gives (9-4)/2 = 2.
										stageGame.killedTanks[(tank.getType()-4)/2]++;
										game.playSound(R.allkill);
									}else{
										game.playSound(R.home_boom);
									}
									// The tank is removed from the stage and from the shared list,
									// so later loops and hit tests no longer see it.
									tank.remove();
									tanks.removeValue(tank, true);
									if(tank.isEnemy){
										// The stage ends as cleared once the count of living
										// enemies reaches zero.
										stageGame.livedEnemyNumber--;
										if(stageGame.livedEnemyNumber<=0){//过关
											stageGame.showGameFinish();
										}
									}
									else{
										// A destroyed player-side tank uses tankNums[1] for AI
										// allies and tankNums[0] for the human tank. The
										// isGameOver flag keeps the revive or game-over screen
										// from opening twice.
										if(tank.isAI){
											if(stageGame.tankNums[1]>0){
												stageGame.tankNums[1]--;
												stageGame.callHelp(1);
											}												
										}else{
											if(stageGame.tankNums[0]>0){
												stageGame.tankNums[0]--;
												stageGame.callSelf(0);
											}												
											else{
												if(!stageGame.isGameOver){
													stageGame.isGameOver = true;
													if(game.var3dListener.isVideoAvaiable())//有视频情况
														stageGame.showReviveDialog();
													else
														stageGame.showGameOver();
												}		
											}
										}
										stageGame.updateMyTankNums();
									}
									
								}else{//坦克降级
									game.playSound(R.level_down_hit);
									// setType also resets the texture and bullet type, so a hit
									// MY_TANK_LEVEL3 drops to level 2 and BULLET_DOUBLE_NOMAL.
									tank.setType(tank.getType()-1);
								}
								
							}
							return;
						}
					}
					
					// Two bullets that meet cancel each other. The other bullet's endRun is not
					// called, so its owner's bulletNum is lowered here.
					for (int i = 0; i < bullets.size; i++) {//子弹碰撞
						Image image = bullets.get(i);
						if(image!=bullet){
							if(game.isOverlaps(image, bullet)){
								endRun.run();
								
								Tank tank = (Tank) image.getUserObject();
								tank.bulletNum--;
								image.remove();
								bullets.removeValue(image, true);
								return;
							}
						}
					}
					
					// The cell is the one under the bullet's leading tip. A vertical bullet scans
					// that row at columns x-1..x+1; a horizontal one scans that column at rows
					// y-1..y+1. Only metal and brick walls stop bullets here.
					Point2 point = getNowPointIdForBullet(bullet);
						if(bullet.getName().equals("vertical")){
							wallLoop:
							for (int j = -1; j < 2; j++) {
								String name = "id"+(point.x+j)+"_"+point.y;
								Wall wall = walls.get(name);
								if(wall!=null&&isOverlaps(wall, bullet)){
									// Metal always ends the bullet; only BULLET_METAL also removes
									// the metal wall.
									if(wall.getType().equals("metal")){
										endRun.run();
										if(bulletType==BULLET_METAL){//穿钢弹
											wall.remove();
											walls.remove(name);
										}
										showMetalHitAnimation(bullet.getX(Align.center),bullet.getY(Align.center));
										if(isSelfBullet(bullet)){
											game.playSound(R.hitmetal);
										}
									}else if(wall.getType().equals("brick")){
										// A brick wall keeps up to four sub-bricks named
										// "brick0".."brick3". The first one hit is removed, and
										// the 38x2 strip built in r2 then clears any sub-bricks it
										// touches in the three neighbouring cells, so one shot
										// cuts a line wider than one sub-brick.
										for (int k = 0; k < 4; k++) {
											Wall son = wall.sons.get("brick"+k);
											if(son!=null){
												if(isOverlaps(son, bullet)){
													wall.sons.remove("brick"+k);
													endRun.run();
													if(isSelfBullet(bullet)){
														game.playSound(R.tile);
													}
													
													r2.setSize(38, 2);
													r2.setCenter(bullet.getX(Align.center),son.getY(Align.center));
													showMetalHitAnimation(bullet.getX(Align.center),bullet.getY(Align.center));
													for (int m = -1; m < 2; m++) {
														String name_2 = "id"+(point.x+m)+"_"+point.y;
														Wall wall_2 = walls.get(name_2);
														if(wall_2!=null&&wall_2.getType().equals("brick")){
															for (int l = 0; l < 4; l++) {
																Wall son_2 = wall_2.sons.get("brick"+l);
																if(son_2!=null){
																	if(isOverlaps2(son_2, r2)){
																		wall_2.sons.remove("brick"+l);
																	}
																}
															}
															if(wall_2.sons.size()==0){
																wall_2.remove();
																walls.remove(name_2);
															}
														}
													}
													// Only the first brick hit is handled; leaving the
													// labelled loop stops the rest of the scan.
													break wallLoop;
												}
											}
										}
										// A brick wall with no sub-bricks left is taken off the
										// stage and out of the walls map.
										if(wall.sons.size()==0){
											wall.remove();
											walls.remove(name);
										}
									}
								}
							}
						}else{
							wallLoop:
							for (int j = -1; j < 2; j++) {
								String name = "id"+point.x+"_"+(point.y+j);
								Wall wall = walls.get(name);
								if(wall!=null&&isOverlaps(wall, bullet)){
									if(wall.getType().equals("metal")){
										endRun.run();
										if(bulletType==BULLET_METAL){//穿钢弹
											wall.remove();
											walls.remove(name);
										}
										
										
										showMetalHitAnimation(bullet.getX(Align.center),bullet.getY(Align.center));
										if(isSelfBullet(bullet)){
											game.playSound(R.hitmetal);
										}
									}else if(wall.getType().equals("brick")){
										for (int k = 0; k < 4; k++) {
											Wall son = wall.sons.get("brick"+k);
											if(son!=null){
												if(isOverlaps(son, bullet)){
													wall.sons.remove("brick"+k);
													endRun.run();
													if(isSelfBullet(bullet)){
														game.playSound(R.tile);
													}

													// The same splash as the vertical case, turned: a
													// 2x37 strip across the bullet's line at the hit
													// sub-brick's x.
													r2.setSize(2, 37);
													r2.setCenter(son.getX(Align.center),bullet.getY(Align.center));
													showMetalHitAnimation(bullet.getX(Align.center),bullet.getY(Align.center));
													for (int m = -1; m < 2; m++) {
														String name_2 = "id"+point.x+"_"+(point.y+m);
														Wall wall_2 = walls.get(name_2);
														if(wall_2!=null&&wall_2.getType().equals("brick")){
															for (int l = 0; l < 4; l++) {
																Wall son_2 = wall_2.sons.get("brick"+l);
																if(son_2!=null){
																	if(isOverlaps2(son_2, r2)){
																		wall_2.sons.remove("brick"+l);
																	}
																}
															}
															if(wall_2.sons.size()==0){
																wall_2.remove();
																walls.remove(name_2);
															}
														}
													}
													break wallLoop;
												}
											}
										}
										if(wall.sons.size()==0){
											wall.remove();
											walls.remove(name);
										}
									}
								}
							}
						}
						
				}
				
				// The "dead" name makes this trigger once; later bullets that overlap the dead
				// star pass through.
				if(game.isOverlaps(star, bullet)&&star.hasParent()&&!star.getName().equals("dead")){
					endRun.run();
					showExplodeAnimation(bullet.getX(Align.center), bullet.getY(Align.center));
					star.setDrawable(new TextureRegionDrawable(game.getTextureRegion(R.star_dead)));
					star.setName("dead");
					game.playSound(R.home_boom);
					if(!stageGame.isGameOver){
						stageGame.isGameOver = true;
						stageGame.showGameOver();
					}
				}
			}
		}))));
		// The distance is always game.HEIGHT, so a shorter duration means a faster bullet: a snipe
		// covers it in 1.8 s instead of 3.
		float duration = 3;
		if(bulletType==BULLET_SNIP){
			duration = 1.8f;
		}else if(bulletType==BULLET_DOUBLE_NOMAL||bulletType==BULLET_METAL){
			duration = 2.2f;
		}
		bullet.addAction(Actions.sequence(Actions.moveBy(x, y,duration)));
	}
	/**
	 * True only for bullets fired by the human-controlled tank, so impact sounds play only for
	 * that tank's shots.
	 */
	private boolean isSelfBullet(Image image) {
		
		Tank owner = (Tank) image.getUserObject();
		if(!owner.isEnemy&&!owner.isAI)return true;
		return false;
	}
	
	
	/**
	 * Subtracting half the unscaled size centres the animation on (x, y).
	 */
	public void showMetalHitAnimation(float x, float y) {

		MyAnimation animation = new MyAnimation(0.1f,game.getTextureRegion(R.boom1),game.getTextureRegion(R.boom2));
		animation.setScale(1.5f);
		animation.setPosition(x-animation.getWidth()/2, y-animation.getHeight()/2);
		animation.setRemoveWhenFinish(true);
		stageGame.mapGroup.addActor(animation);
	}
	
	public void showExplodeAnimation(float x, float y,int tankType) {
		showExplodeAnimation(x, y);
		// Player types 0..3 show no popup, and losing one never lowers the score.
		if(tankType>3)//隐藏加分数字
		{
			// The digit image follows the tank kind, so SPEED_TANK_RED 7 gives (7-4)/2 = 1 and
			// shows num1.png, 0.5 s after the blast and for 0.3 s.
			Image score_num=new Image(game.getTextureRegion("image/num"+(tankType-4)/2+".png"));
			score_num.setPosition(x-score_num.getWidth()/2,y-score_num.getHeight()/2);
			MyUtils.setCenterOrigin(score_num);
			score_num.setScale(1.5f);
			score_num.setVisible(false);
			score_num.addAction(Actions.sequence(Actions.delay(0.5f,Actions.visible(true)),
					Actions.delay(0.3f,Actions.removeActor())));
			stageGame.mapGroup.addActor(score_num);
		}
		int score_g=Settings.prefs.getInteger(Settings.CURRENT_SCORE,0);
		// Points are (kind+1)*100: NORMAL_TANK scores 100 and ARMOR_TANK_LEVEL0 scores (3+1)*100 =
		// 400. The total is written to preferences and flushed on every kill.
		Settings.prefs.putInteger(Settings.CURRENT_SCORE, score_g+Math.max(0,(((tankType-4)/2)+1)*100));
		Settings.prefs.flush();
	}
	
	
	public void showExplodeAnimation(float x, float y) {

		MyAnimation animation = new MyAnimation(0.1f,game.getTextureRegion(R.boom0),game.getTextureRegion(R.boom1),game.getTextureRegion(R.boom2),
				game.getTextureRegion(R.boom3),game.getTextureRegion(R.boom4));
		animation.setScale(1.5f);
		animation.setPosition(x-animation.getWidth()/2, y-animation.getHeight()/2);
		animation.setRemoveWhenFinish(true);
		stageGame.mapGroup.addActor(animation);
	}

	/**
	 * Tests a1's unrotated bounds against a rectangle that is already built; it writes only r1.
	 */
	private boolean isOverlaps2(Actor a1, Rectangle a2) {
		
		r1.set(a1.getX(), a1.getY(), a1.getWidth(), a1.getHeight());
		return r1.overlaps(a2);
	}
	
	/**
	 * a2 must be a bullet named by attack. A horizontal bullet's width and height are swapped
	 * around its centre because its unrotated bounds still lie vertically.
	 */
	private boolean isOverlaps(Actor a1, Actor a2) {
		r1.set(a1.getX(), a1.getY(), a1.getWidth(), a1.getHeight());
		if(a2.getName().equals("vertical")){
			r2.set(a2.getX(Align.center)-a2.getWidth()*0.5f, a2.getY(Align.center)-a2.getHeight()*0.5f, a2.getWidth(), a2.getHeight());
		}else{
			r2.set(a2.getX(Align.center)-a2.getHeight()*0.5f, a2.getY(Align.center)-a2.getWidth()*0.5f, a2.getHeight(), a2.getWidth());
		}
		
		return r1.overlaps(r2);
	}
	
	/**
	 * Changing direction cancels a pending snow stop, so the new heading is not wiped out by an
	 * earlier stand.
	 */
	public void setDirection(int direction){
		if(this.direction!=direction){
			this.direction = direction;
			if(delay!=null)
				removeAction(delay);
		}
	}
	
	/**
	 * On snow the tank keeps moving one more second before it stops; elsewhere it stops at once.
	 */
	public void stand(){
		if(isSnow){
			if(delay!=null)
				removeAction(delay);
			addAction(delay = Actions.delay(1, Actions.run(new Runnable() {
				
				@Override
				public void run() {
					direction = DIRECTION_NULL;
				}
			})));
		}else{
			direction = DIRECTION_NULL;
		}
	}
	/**
	 * Only levels 0..2 step up, so level 3 and every enemy type stay as they are.
	 */
	public void levelUp()//坦克晋级
	{
		if(type<3)//等级时<3默认为友方坦克 
		{
			type+=1;
			setType(type);
		}
	}
	
	public void setType(int type){
		this.type = type;
		tex = tank_texs[type];
		if(type<=3){//如果是我的坦克
			isAI=false;
			isEnemy=false;
			bulletType=type+1;
		}
		else{
			// For AI enemies this picks a random heading and starts the fire loop.
			ai(1,2,3,4);
			isEnemy=true;
			// red_tex comes from the next index, except for ARMOR_TANK_LEVEL0, which uses
			// ARMOR_TANK_RED; for the plain types 4, 6 and 8 the next index is their red pair.
			if (type == ARMOR_TANK_LEVEL0) {
				red_tex = tank_texs[ARMOR_TANK_RED];
			}else {
				red_tex = tank_texs[type + 1];
			}
			if(type==SNIP_TANK){
				bulletType=BULLET_SNIP;
			}
		}
	}
	public int getType(){
		return type;
	}

	/**
	 * Only player-side tanks collect props, at most one per frame because of the break below.
	 * Every pickup adds 500 points, shown with the num4 popup, before its own effect.
	 */
	private void eatProp(){//吃道具
		if(isEnemy)return;
		for (Iterator<Image> iterator = props.iterator(); iterator.hasNext();) {
			Image prop = iterator.next();
		
			if(game.isOverlaps(this, prop))
			{
				final Image score_num=new Image(game.getTextureRegion(R.num4));
				score_num.setPosition(prop.getX(Align.center)-score_num.getWidth()/2,
						prop.getY(Align.center)-score_num.getHeight()/2);
				MyUtils.setCenterOrigin(score_num);
				score_num.setScale(1.5f);
				score_num.addAction(Actions.sequence(Actions.delay(0.3f),Actions.removeActor()));
				stageGame.mapGroup.addActor(score_num);
				int score=Settings.prefs.getInteger(Settings.CURRENT_SCORE,0);
				Settings.prefs.putInteger(Settings.CURRENT_SCORE, score+500);
				Settings.prefs.flush();
				
				prop.remove();
				props.removeValue(prop, true);
				String type=prop.getUserObject().toString();
				if(type.equals(R.coin))
				{
					int diamond=game.save.getInteger(R.coin);
					game.save.putInteger(R.coin, diamond);
					game.save.flush();
					
					game.playSound(R.bonus_default);
				}
				else if(type.equals(R.levelup))//升级坦克
				{
					levelUp();
					game.playSound(R.bonus_default);
					
				}
				else if(type.equals(R.up1))//兵+1
				{
					// The extra life goes to the picker's own pool: index 1 for AI allies, 0 for
					// the human tank.
					stageGame.tankNums[isAI?1:0]++;
					stageGame.updateMyTankNums();
					game.playSound(R.bonus_life);
					
				}else if(type.equals(R.freeze))//冻结
				{
					game.playSound(R.bonus_default);
					stageGame.setEnemyFreeze();
				}else if(type.equals(R.radiation))//爆炸
				{
					game.playSound(R.bonus_default);
					// The loop counts down because removeIndex shifts the later entries. These
					// kills use the overload without a type, so they add no points.
					for (int i=tanks.size-1;i>-1 ;i--) {
						Tank tank=tanks.get(i);
						if(tank.isEnemy)
						{
							tank.remove();
							tanks.removeIndex(i);
							showExplodeAnimation(tank.getX(Align.center), tank.getY(Align.center));
							game.playSound(R.allkill);
							stageGame.livedEnemyNumber--;
							if(stageGame.livedEnemyNumber<=0){//过关
								stageGame.showGameFinish();
							}
						}
					}
				}else if(type.equals(R.repair))//修复墙体
				{
					game.playSound(R.bonus_default);
					// Clearing the star's actions cancels a repair timer still pending from an
					// earlier pickup, so it cannot turn the walls back early.
					star.clear();
					// Wall cells around the home star are turned to metal, and created if missing,
					// at 24 units per cell from mapOffset.
					int[][]ids={{11,0},{11,1},{11,2},{12,2},{13,2},{14,2},{14,1},{14,0}};
					for (int i = 0; i < ids.length; i++) {
						int[] id = ids[i];
						Wall wall = walls.get("id" + id[0] + "_" + id[1]);
						if (wall == null) {
							wall = new Wall(game.getTextureRegion(R.metal), "metal");
							wall.setPosition(mapOffset.x + id[0] * 24, mapOffset.y + id[1] * 24);
							walls.put("id" + id[0] + "_" + id[1], wall);
							stageGame.mapGroup.addActor(wall);
						} else {
							wall.setType("metal");
							wall.setTexture(game.getTextureRegion(R.metal));
						}
					}
					
					// After 15 s the walls blink for eight 0.3 s steps (2.4 s); at 2.5 s they
					// become brick again.
					star.addAction(
							Actions.sequence(
									Actions.delay(15),
									Actions.run(new Runnable() {
										
										@Override
										public void run() {
											for (int i = 0; i < ids.length; i++) {
												int[] id = ids[i];
												final Wall wall = walls.get("id" + id[0] + "_" + id[1]);
												if (wall == null) {
													continue;
												}
												SequenceAction a = Actions.sequence();
												for(int j=0;j<8;j++)
												{
													a.addAction(Actions.alpha((j%2==0)?0.4f:1f, 0.3f));
												}
												wall.addAction(a);
											}
										}	
									}),
									Actions.delay(2.5f),
									Actions.run(new Runnable() {
												
										@Override
										public void run() {
											for (int i = 0; i < ids.length; i++) {
												int[] id = ids[i];
												Wall wall = walls.get("id" + id[0] + "_" + id[1]);
												if (wall == null) {
													wall = new Wall(game.getTextureRegion(R.brick), "brick");
													wall.setPosition(mapOffset.x + id[0] * 24, mapOffset.y + id[1] * 24);
													walls.put("id" + id[0] + "_" + id[1], wall);
													stageGame.mapGroup.addActor(wall);
												} else {
													wall.setTexture(game.getTextureRegion(R.brick));
													wall.setType("brick");
													wall.setPosition(wall.getX(), wall.getY());
												}
											}
										}
									})
							)
					);
				}
				else if(type.equals(R.shield))//无敌
				{
					game.playSound(R.bonus_default);
					isInvincible=true;
					if(action!=null)removeAction(action);
					// Replacing the stored timer makes a second shield pickup restart the full 10
					// s.
					addAction(action = Actions.delay(10, Actions.run(new Runnable() {
								
									@Override
									public void run() {
										isInvincible = false;
									}
					})));
					
				}
				else if(type.equals(R.help))//尝试呼叫  只产生一个型号1
				{
					game.playSound(R.bonus_default);
					stageGame.callHelp(1);
					stageGame.updateMyTankNums();
				}
				break;
			}
		}
	}
	
	/**
	 * Does nothing for non-AI tanks. If the random pick equals the current direction, nothing
	 * changes. The first call always installs the fire loop, because direction starts at
	 * DIRECTION_NULL, outside 1..4, and that loop then fires on a coin flip every 0.5 s.
	 */
	public void ai(int ...args){
		if(isAI){//AI 操作
			Array<Integer> array = new Array<Integer>();
			for (int i : args) {
				array.add(i);
			}
			int direction = array.random();
			
			if(direction!=this.direction){
				setDirection(direction);
				if(attackAction==null)
					addAction(attackAction = Actions.forever(Actions.delay(0.5f, Actions.run(new Runnable() {
						
						@Override
						public void run() {
							if(MathUtils.randomBoolean())
								attack();
						}
					}))));
			}
		}
	}
	
	
	/**
	 * Maps the actor's centre to a 24-unit cell. The int cast truncates toward zero, so a centre
	 * at offset (50, 30) gives cell (2, 1).
	 */
	private Point2 getNowPointId(Actor actor){
		Point2 point = new Point2();
		float x = actor.getX(Align.center)-mapOffset.x;
		float y = actor.getY(Align.center)-mapOffset.y;
		point.x = (int) (x/24);
		point.y = (int) (y/24);
		return point;
	}
	
	/**
	 * Uses the bullet's tip, half its height ahead of the centre. Rotation 0 moves it up by h/2;
	 * rotation 90 gives sin = 1 and moves it left by h/2.
	 */
	private Point2 getNowPointIdForBullet(Actor actor){
		Point2 point = new Point2();
		double radian = (float) (actor.getRotation()*Math.PI/180);
		float subX = (float)Math.sin(radian)*actor.getHeight()*0.5f;
		float subY = (float)Math.cos(radian)*actor.getHeight()*0.5f;
		float x = actor.getX(Align.center)-subX-mapOffset.x;
		float y = actor.getY(Align.center)+subY-mapOffset.y;
		
		point.x = (int) (x/24);
		point.y = (int) (y/24);
		return point;
	}
	
	@Override
	public void act(float delta) {
		// 红坦克闪烁
		if (isRed) {

			red_delta_time -= delta;
			if (red_delta_time <= 0) {
				red_delta_time = 0.1f;
				red_count++;
				red_count = red_count % 2;
			}
		}
		//冻结
		if(stageGame.isTankFreeze&&isEnemy)return;
		
		super.act(delta);
		
		if(isInvincible){
			delta_time -= delta;
			if(delta_time<=0){
				delta_time=0.1f;
				count++;
				count %=2;
			}
		}
		
		
		// A stopped tank still runs its actions and shield blink but neither moves nor picks up
		// props.
		if(isStop)return;
		eatProp();

		switch (direction) {//严格限制坦克不能超出范围
			case DIRECTION_TOP:
				setRotation(0);
				// When the next step would cross the edge, an AI tank turns to one of the other
				// three directions. For a human tank ai does nothing, so it simply stays put.
				if(getY(Align.top)+speed>=mapOffset.y+mapWidth){
					ai(2,3,4);
				}else{
					if(isGoodZoon())return;
					moveComputing(0, speed);
				}
				
				break;
			case DIRECTION_BOTTOM:
				setRotation(180);
				if(getY()-speed<=mapOffset.y){
					ai(1,3,4);
				}else{
					if(isGoodZoon())return;
					moveComputing(0, -speed);
				}
				
				break;
			case DIRECTION_LEFT:
				setRotation(90);
				if(getX()-speed<=mapOffset.x){
					ai(1,2,4);
				}else{
					if(isGoodZoon())return;
					moveComputing(-speed, 0);
				}
				
				break;
			case DIRECTION_RIGHT:
				setRotation(270);
				if(getX(Align.right)+speed>=mapOffset.x+mapWidth){
					ai(1,2,3);
				}else{
					if(isGoodZoon())return;
					moveComputing(speed, 0);
				}
				break;
		}
		
		
	}


	/**
	 * Runs once per newly entered cell and only turns at cells with exactly three open sides. One
	 * pick in seven (random(6) == 3) may go any open way; otherwise the reverse is dropped. For
	 * example, moving right (4) with {1,2,3} open, 3 is removed and the tank turns up or down.
	 * Returning true skips this frame's step.
	 */
	private boolean isGoodZoon() {
		if(!isAI)return false;
		Point2 point = getNowPointId(this);
		if(prefPoint.x==point.x&&prefPoint.y==point.y){
			
		}else{
			Array<Integer> array = new Array<Integer>();
			for (int i = 1; i < 5; i++) {
				if(isCross(i))
					array.add(i);
			}
			if(array.size==3){
				prefPoint = point;
				if(MathUtils.random(6)==3){
					ai(array.first(),array.get(1),array.get(2));
				}else{
					for (int i = array.size-1; i >-1; i--) {
						int direction = array.get(i);
						if(this.direction%2==1){
							if(direction==this.direction+1){
								array.removeIndex(i);
							}
						}else{
							if(direction==this.direction-1){
								array.removeIndex(i);
							}
						}
					}
					ai(array.first(),array.get(1));
				}
				
				return true;
				
				
			}
		}
		return false;
	}

	private boolean isCross(int i) {
		// The probe is a 12-unit strip just beyond one side, 0.1 narrower than the tank. Brick,
		// metal or sea overlapping it blocks that side, and so does an empty cell at the map's
		// edge rows or columns.
		float width = getWidth()-0.1f;
		switch (i) {
		case 1:
			ac.setSize(width, 12);
			ac.setPosition(getX(Align.center),getTop()+6, Align.center);
			
			Point2 point = getNowPointId(ac);
			
			for (int j = -1; j < 2; j++) {
				String name = "id"+(point.x+j)+"_"+point.y;
				Wall wall = walls.get(name);
				if(wall!=null){
					if(wall.getType().equals("brick")||
							wall.getType().equals("metal")||
							wall.getType().equals("sea")){
						if(game.isOverlaps(wall, ac))
							return false;
					}
				}else{
					if(point.y>=25){
						return false;
					}
				}
			}
			
			break;
		case 2:
			ac.setSize(width, 12);
			ac.setPosition(getX(Align.center),getY()-6, Align.center);
			Point2 point_2 = getNowPointId(ac);
			for (int j = -1; j < 2; j++) {
				String name = "id"+(point_2.x+j)+"_"+point_2.y;
				Wall wall = walls.get(name);
				if(wall!=null){
					if(wall.getType().equals("brick")||
							wall.getType().equals("metal")||
							wall.getType().equals("sea")){
						if(game.isOverlaps(wall, ac))
							return false;
					}
				}else{
					if(point_2.y<=0){
						return false;
					}
				}
			}
			break;
		case 3:
			ac.setSize(12, width);
			ac.setPosition(getX()-6,getY(Align.center), Align.center);
			Point2 point_3 = getNowPointId(ac);
			for (int j = -1; j < 2; j++) {
				String name = "id"+(point_3.x)+"_"+(point_3.y+j);
				Wall wall = walls.get(name);
				if(wall!=null){
					if(wall.getType().equals("brick")||
							wall.getType().equals("metal")||
							wall.getType().equals("sea")){
						if(game.isOverlaps(wall, ac))
							return false;
					}
				}else{
					if(point_3.x<=0){
						return false;
					}
				}
			}
			break;
		case 4:
			ac.setSize(12, width);
			ac.setPosition(getRight()+6,getY(Align.center), Align.center);
			Point2 point_4 = getNowPointId(ac);
			for (int j = -1; j < 2; j++) {
				String name = "id"+(point_4.x)+"_"+(point_4.y+j);
				Wall wall = walls.get(name);
				if(wall!=null){
					if(wall.getType().equals("brick")||
							wall.getType().equals("metal")||
							wall.getType().equals("sea")){
						if(game.isOverlaps(wall, ac))
							return false;
					}
				}else{
					if(point_4.x>=25){
						return false;
					}
				}
			}
			break;
		}
		return true;
	}

	
	
	
	
	/**
	 * Steps first and undoes the step when it lands on another tank, then rerolls the AI heading.
	 * Otherwise it checks the three cells in the next row or column ahead for terrain.
	 */
	private void moveComputing(float x, float y) {
		moveBy(x, y);
		for (Iterator<Tank> iterator = tanks.iterator(); iterator.hasNext();) {
			Tank tank = iterator.next();
			if(tank!=this&&game.isOverlaps(tank, this)){
				moveBy(-x, -y);
				ai(1,2,3,4);
				return;
			}
		}
		
		point2 = getNowPointId(this);

		// Reset on every step, so stand stops the tank at once unless snow is found below.
		isSnow = false;
		// Likewise the speed, which sand lowers only while the tank overlaps it.
		speed = normalSpeed;
		for (int i = -1; i < 2; i++) {
			int id_x;
			int id_y;
			if(x==0){
				id_x = point2.x+i;
				id_y = point2.y+(y>0?1:-1);
				
			}else{
				id_y = point2.y+i;
				id_x = (x>0?1:-1)+point2.x;
			}
			String name = "id"+id_x+"_"+id_y;
			
			Wall wall = walls.get(name);
			if(wall!=null){
				String type = wall.getType();
				if(type.equals("sand")){
					if(!isInvincible){
						if(game.isOverlaps(this, wall)){
							speed = 0.5f;
						}
					}
				}else if(type.equals("snow")){
					if(game.isOverlaps(this, wall)){
						isSnow = true;
					}
				}else if(type.equals("grass")){
					// When the tank's z-index is above the grass, it swaps with the grass in the
					// root group so the tank is drawn beneath it.
					if(getZIndex()>wall.getZIndex()){
						stageGame.getRoot().swapActor(this, wall);
					}
				}else if(type.equals("brick")){
					// An intact brick wall is tested as one block; a damaged one is tested per
					// visible sub-brick.
					if(wall.sons.size()==4){
						if(game.isOverlaps(this, wall)){
							viaCaculation(x, y, wall);
							break;
						}
					}else{
						
						for (Wall son:wall.sons.values()){
							if(son.isVisible()){
								if(game.isOverlaps(son, this)){
									viaCaculation(x, y, son);
									return;
								}
							}
						}
					}
					
				}else{
					if(game.isOverlaps(this, wall)){
						viaCaculation(x, y, wall);
						break;
					}
				}
			}
		}
		
	}

	/**
	 * Always undoes the forward step. First, if the sideways overlap is under faultTolerant, it
	 * slides one step away from the wall's centre. For a 46-unit tank and a 24-unit wall, centres
	 * 25 apart leave 35-25 = 10 of overlap, so the tank slides; centres 20 apart leave 15, so it
	 * does not.
	 */
	private void viaCaculation(float x, float y, Wall wall) {
		if (x == 0) {
			float subX = getX(Align.center)-wall.getX(Align.center);
			if((getWidth()+wall.getWidth())*0.5f-Math.abs(subX)<faultTolerant)//faultTolerant为容错率
				moveComputing(subX>0?speed:-speed, 0);
		} else {
			float subY = getY(Align.center)-wall.getY(Align.center);

			if((getHeight()+wall.getHeight())*0.5f-Math.abs(subY)<faultTolerant)
				moveComputing(0,subY>0?speed:-speed );
		}
		moveBy(-x, -y);
		ai(1,2,3,4);
		return;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {

		// The batch colour is swapped for the actor's colour and restored at the end so the tint
		// does not leak into later draws.
		Color c = batch.getColor();
		batch.setColor(getColor());
		if (isRed) {
			if (red_count == 0)
				batch.draw(tex, getX(), getY(), getOriginX(), getOriginY(), getWidth(),
						getHeight(), getScaleX(), getScaleY(), getRotation());
			else
				batch.draw(red_tex, getX(), getY(), getOriginX(), getOriginY(), getWidth(),
						getHeight(), getScaleX(), getScaleY(), getRotation());
		} else
		
			batch.draw(tex, getX(), getY(), getOriginX(), getOriginY(), getWidth(),
					getHeight(), getScaleX(), getScaleY(), getRotation());
		
		// 无敌状态
		if (isInvincible) {
			TextureRegion region = invincibleTex[count];
			// The shield frame is drawn at a fixed offset from the tank's centre, unscaled and
			// unrotated.
			batch.draw(region, getX(Align.center)-25, getY(Align.center)-27);
		}
		batch.setColor(c);
	}
}

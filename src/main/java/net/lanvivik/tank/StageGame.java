/*
 * Runs one level of a tile-based tank battle. It builds walls, a star, birth points and enemy
 * pools from a Tiled map, places the player's tank, and drives enemy spawning and freeze timers
 * from the frame loop. The tank, bullet, prop and wall collections and the map offset are
 * published through game user data so other game classes work on the same instances, which is why
 * reStart empties them in place. Touch buttons and keys steer the player's tank only while
 * isControlEnable holds. The curtain, pause, revive, comment and finish dialogs toggle isPause,
 * pauseEnable and isGameOver to gate that, and act skips every actor action and timer while
 * isPause is set.
 */
package net.lanvivik.tank;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.HashMap;

import var3d.net.center.VGame;
import var3d.net.center.VStage;

public class StageGame extends VStage {

    /**
     * Stage position of the map's lower-left corner. Birth points, the star and wall cells are
     * map-relative and are shifted by it; it is shared under the "mapOffset" user data key.
     */
    private Vector2 mapOffset = new Vector2(22, 633);

    float freeze_time;//冰sp冻结时间
    float enemy_born_delay;//敌方坦克下次出生的延迟
    float enemy_start_delay = 3;//开始时第一次出生的延迟

    private Image star;//星星
    public int mLevel; //当前关卡
    private TiledMap map;//地图

    /**
     * Index 0 is the player's remaining tanks shown by num_my_tank; index 1 counts banked helper
     * calls, which callHelp increments when a helper cannot be placed.
     */
    public int[] tankNums = new int[2];
    /**
     * Remaining unborn enemies per kind, indexed by (type - 4) / 2, so a map's enemy property may
     * list at most five counts; e.g. type 10 maps to slot 3.
     */
    public int[] enemyNums = new int[5];
    public int[] killedTanks = new int[4];
    /**
     * Spawn cap compared with tanks.size in scheduleEnemy; calMaxTanks overwrites it before the
     * first spawn.
     */
    private int appearances = 7;

    boolean isTankFreeze = false;
    public int livedEnemyNumber = 0;//场上存活的敌方坦克数量
    public int nobornEnemyNumber = 0;//未出生的敌方坦克数量
    public boolean isFirstSetTankNum = true;
    public boolean isPause = false, isGameOver = false;
    public boolean pauseEnable = false;
    public boolean bgMusicPlaying = false;
    Music introMusic, bgMusic;
    /***
     * 物体
     */
    //记录地图(2分之1大小)中点
    private HashMap<String, Vector2> pointBirths;//出生点
    /**
     * Keyed by grid cell and shared under the "walls" user data key.
     */
    private HashMap<String, Wall> walls;//墙
    private Array<Image> props;//宝物
    private Array<Tank> tanks;//坦克
    private Array<Image> bullets;//子弹
    public Array<Tank> enemyPools;//敌方坦克池子,静默坦克
    private Tank tank;//自己坦克
    private TextureRegion[] tank_texs;

    ImageFont num_level, num_my_tank;

    Group reviveGroup;

    Group controlGroup = new Group();
    Group mapGroup = new Group();
    Group curtainGroup = new Group();
    Group mapPanelGroup = new Group();

    int direction;//一开始没有按键时，方向为0，一旦有一次设置按键方向后，方向保持使用最近的一个按键方向

    ArrayList<Image> leftEnemy = new ArrayList<Image>();
    /**
     * Scale applied to the HUD flags and enemy icons.
     */
    float scale = 1.5f;

    //用于检测出生点是否被占用
    private Actor box = new Actor();

    public StageGame(VGame game) {
        super(game);
    }

    /**
     * Ignores the passed size and fits the viewport to the current window; the true argument
     * recentres the camera.
     */
    @Override
    public void resize(float width, float height) {
        getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
    }

    /**
     * mapGroup, mapPanelGroup and curtainGroup are added in that order, with controlGroup later.
     * Because scene2d draws children in order, grass and HUD paint over tanks, the curtain over
     * both, and the buttons over everything.
     */
    @Override
    public void init() {
        game.var3dListener.showBanner();
        Settings.prefs.putInteger(Settings.CURRENT_SCORE, 0);
        Settings.prefs.flush();

        // The selected level is zero-based: the map file is map{mLevel}.tmx while the HUD shows
        // mLevel + 1, e.g. level 0 loads map/map0.tmx and displays "1".
        mLevel = (Integer) game.getUserData("selectLevel");//当前关，当前关=选择关
        if (mLevel > Settings.MAX_LEVEL) {
            mLevel = Settings.MAX_LEVEL;
        }
        introMusic = game.getMusic(R.intro);
        bgMusic = game.getMusic(R.bg);

        calMaxTanks();//计算每一关的敌方坦克最大数量

        game.setUserData("mapOffset", mapOffset);
        game.setUserData("StageGame", this);

        // Fills indices 0 to 13 from image/tank0.png to image/tank13.png, so each index matches
        // its file number.
        tank_texs = new TextureRegion[14];
        for (int i = 0; i < tank_texs.length; i++) {
            tank_texs[i] = game.getTextureRegion("image/tank" + i + ".png");
        }
        game.setUserData("tank_texs", tank_texs);

        //背景
        Image bg = new Image(game.getTextureRegion(R.main_bg));
        bg.setPosition(0, Settings.HEIGHT - bg.getHeight());
        setBackground(bg);
        addActor(mapGroup);
        addActor(mapPanelGroup);
        addActor(curtainGroup);

        tankNums[0] = 1;//我的坦克数量
        tankNums[1] = 1;//调用帮手数据

        map = game.getTiledMap("map/map" + mLevel + ".tmx");//当前地图地形
        MapLayer ml = map.getLayers().get("obj");//对象地形

        pointBirths = new HashMap<String, Vector2>();

        // Each object on the obj layer must be a RectangleMapObject or the cast throws. Its centre
        // is kept relative to the map, without mapOffset. The object named "star" becomes the base
        // image and every other name becomes a birth point; start0 to start4 are looked up later,
        // and a repeated name overwrites the earlier point.
        for (MapObject mo : ml.getObjects()) {//拿到所有对象
            Rectangle rect = ((RectangleMapObject) mo).getRectangle();//获取对象范围
            Vector2 pos = new Vector2(rect.getX() + rect.getWidth() * 0.5f, rect.getY() + rect.getHeight() * 0.5f);//对象中点(当前尺寸为2分之1)
            if (mo.getName().equals("star")) {
                star = (Image) game.getImage(R.star).setPosition(pos.x + mapOffset.x, pos.y + mapOffset.y, Align.center).show(mapGroup);
                star.setName("star");
                star.setTouchable(Touchable.disabled);
                game.setUserData("star", star);
            } else {
                pointBirths.put(mo.getName(), pos);
            }
        }

        props = new Array<Image>();
        game.setUserData("props", props);

        tanks = new Array<Tank>();
        game.setUserData("tanks", tanks);

        walls = new HashMap<String, Wall>();
        bullets = new Array<Image>();
        game.setUserData("bullets", bullets);

        TiledMapTileLayer tml = (TiledMapTileLayer) map.getLayers().get("map");//拿到地图层

        // Walks a 26 by 26 grid. Every non-empty cell needs a "type" tile property, or toString
        // throws. Keys are "id" + column + "_" + row, e.g. cell (3, 12) becomes "id3_12", which is
        // unique per cell.
        for (int cx = 0; cx < 26; cx++) {
            for (int cy = 0; cy < 26; cy++) {
                TiledMapTileLayer.Cell cell = tml.getCell(cx, cy);//获取单元格
                if (cell != null) {//地图上有东西,才创建一个wall
                    String type = cell.getTile().getProperties().get("type").toString();
                    Wall wall = new Wall(cell.getTile().getTextureRegion(), type);
                    wall.setPosition(mapOffset.x + (cx * Settings.tile_size / 2), mapOffset.y + (cy * Settings.tile_size / 2));
                    walls.put("id" + cx + "_" + cy, wall);
                    // Grass goes into mapPanelGroup, which draws after mapGroup, so the
                    // half-transparent grass is painted over tanks passing under it.
                    if (type.equals("grass")) {
                        mapPanelGroup.addActor(wall);
                        wall.setColor(1, 1, 1, 0.5f);
                    } else {
                        mapGroup.addActor(wall);
                    }
                }
            }
        }
        game.setUserData("walls", walls);

        // The player starts at start0; callSelf falls back to start1 if a friendly tank is there.
        callSelf(0);//自己出生点，第几个出生点

        //地图来源于obj层
        String map_enemy = (String) map.getLayers().get("obj").getProperties().get("enemy");
        String[] enemies = map_enemy.split(",");//每种坦克的数量
        enemyPools = new Array<Tank>();
        for (int i = 0; i < enemies.length; i++) {//敌方几种坦克
            int num = Integer.parseInt(enemies[i]);
            enemyNums[i] = num;
            nobornEnemyNumber+= num;
            for (int j = 0; j < num; j++) {//某种坦克的每一个
                Tank enemy = new Tank(game, i * 2 + 4);// i*2+ 4是坦克类型
                enemyPools.add(enemy);
            }
        }
        livedEnemyNumber = nobornEnemyNumber;

        // controlGroup is added after curtainGroup so the buttons stay drawn above the curtain.
        addActor(controlGroup);
        initControlPanel();

        initEnemyInfo();

        Image word_ip = new Image(game.getTextureRegion(R.word_ip));
        word_ip.setPosition(665, 818);
        word_ip.setScale(1.3f);
        mapPanelGroup.addActor(word_ip);

        Image my_flag = new Image(game.getTextureRegion(R.my_flag));
        my_flag.setScale(scale);
        my_flag.setPosition(651, 797);
        mapPanelGroup.addActor(my_flag);

        num_level = new ImageFont(game.getTextureRegion(R.num_level), 0.8f);
        num_level.setPosition(671, 655);
        num_level.setText("" + (mLevel + 1));
        mapPanelGroup.addActor(num_level);

        Image flag = new Image(game.getTextureRegion(R.level_flag));
        flag.setScale(scale);
        flag.setPosition(657, 673);
        mapPanelGroup.addActor(flag);

        num_my_tank = new ImageFont(game.getTextureRegion(R.num_level), 0.8f);
        num_my_tank.setPosition(676, 798);
        num_my_tank.setText("" + tankNums[0]);
        mapPanelGroup.addActor(num_my_tank);

        updateMyTankNums();

        // The curtain keeps pauseEnable false, so the player's controls stay off until it opens.
        showCurtain();

        //预先加载对话框用到的图片
        game.getTextureRegion(R.word_con);
        game.getTextureRegion(R.btn_ok);
    }


    /**
     * Rebuilds the remaining-enemy icons from scratch. One icon is placed per unborn enemy, in two
     * columns 24 units apart, filling downward from y 1235; e.g. icon 3 sits at x 684, y 1211.
     */
    public void initEnemyInfo() {
        for (int i = leftEnemy.size() - 1; i >= 0; i--) {
            // remove(i) returns the image and its own remove detaches it from the stage; walking
            // backward keeps the remaining indices valid.
            leftEnemy.remove(i).remove();
        }
        for (int i = 0; i < nobornEnemyNumber; i++) {
            Image enemy = new Image(game.getTextureRegion(R.enemy_flag));
            enemy.setPosition(660 + (i % 2 == 0 ? 0 : 24), 1235 - i / 2 * 24);
            enemy.setScale(scale);
            mapPanelGroup.addActor(enemy);
            leftEnemy.add(enemy);
        }
    }

    /**
     * Each direction button stores its direction in the shared direction field on press. Its
     * release handler stops the tank only if that field still holds the button's own direction, so
     * lifting an older button after pressing a newer one does not halt the tank.
     */
    public void initControlPanel() {
        Image bottom = new Image(game.getTextureRegion(R.bottom));
        controlGroup.addActor(bottom);//底部版块

        MyImageButton left = new MyImageButton(game.getTextureRegion(R.btn_left));
        left.setAction(new MyAction() {
            @Override
            public void doSomething() {
                if (isControlEnable()) {
                    direction = Tank.DIRECTION_LEFT;
                    tank.setDirection(direction);
                }
            }
        }, new MyAction() {
            @Override
            public void doSomething() {
                if (direction == Tank.DIRECTION_LEFT) {
                    tank.stand();
                }
            }
        });
        left.setPosition(28, 236);
        controlGroup.addActor(left);//左边键位

        MyImageButton right = new MyImageButton(game.getTextureRegion(R.btn_right));
        right.setAction(new MyAction() {
            @Override
            public void doSomething() {
                if (isControlEnable()) {
                    direction = Tank.DIRECTION_RIGHT;
                    tank.setDirection(direction);
                }
            }
        }, new MyAction() {
            @Override
            public void doSomething() {
                if (direction == Tank.DIRECTION_RIGHT) {
                    tank.stand();
                }
            }
        });
        right.setPosition(256 , 236);
        controlGroup.addActor(right);//右边键位

        MyImageButton up = new MyImageButton(game.getTextureRegion(R.btn_up));
        up.setAction(new MyAction() {
            @Override
            public void doSomething() {
                if (isControlEnable()) {
                    direction = Tank.DIRECTION_TOP;
                    tank.setDirection(direction);
                }
            }
        }, new MyAction() {
            @Override
            public void doSomething() {
                if (direction == Tank.DIRECTION_TOP) {
                    tank.stand();
                }
            }
        });
        up.setPosition(141 , 366);
        controlGroup.addActor(up);//上边键位

        MyImageButton down = new MyImageButton(game.getTextureRegion(R.btn_down));
        down.setAction(new MyAction() {
            @Override
            public void doSomething() {
                if (isControlEnable()) {
                    direction = Tank.DIRECTION_BOTTOM;
                    tank.setDirection(direction);
                }
            }
        }, new MyAction() {
            @Override
            public void doSomething() {
                if (direction == Tank.DIRECTION_BOTTOM) {
                    tank.stand();
                }
            }
        });
        down.setPosition(141 , 110);
        controlGroup.addActor(down);//下边键位

        MyImageButton shoot = new MyImageButton(game.getTextureRegion(R.btn_shoot));
        shoot.setAction(new MyAction() {
            @Override
            public void doSomething() {
                // While held, the shoot button runs a forever sequence of attack then a 0.1 s
                // delay, so a press fires at once and then about every tenth of a second. The loop
                // is advanced by act, so it stops while paused.
                shoot.addAction(Actions.forever(Actions.sequence(new Action() {
                    @Override
                    public boolean act(float delta) {
                        if (isControlEnable()) {
                            tank.attack();
                        }
                        return true;
                    }
                }, Actions.delay(0.1f))));
            }
        }, new MyAction() {
            @Override
            public void doSomething() {
                // Clears every action on the shoot button, which ends the repeat loop.
                shoot.clearActions();
            }
        });
        shoot.setPosition(506 , 226);
        controlGroup.addActor(shoot);//攻击键位

        MyImageButton pause = new MyImageButton(game.getTextureRegion(R.btn_pause));
        pause.setAction(new MyAction() {
            @Override
            public void doSomething() {
                // Both tracks are paused rather than stopped so the resume button in
                // showPauseDialog can continue whichever one was playing.
                if (isControlEnable()) {
                    game.playSound(R.game_pause);
                    if (introMusic.isPlaying()) {
                        introMusic.pause();
                    }
                    if (bgMusic.isPlaying()) {
                        bgMusic.pause();
                    }
                    isPause = true;
                    showPauseDialog();
                }
            }
        });
        pause.setPosition(591 , 466);
        controlGroup.addActor(pause);//暂停键位
    }

    /**
     * Controls work only after the curtain has opened (pauseEnable), while not paused and before
     * game over.
     */
    public boolean isControlEnable() {
        return !isPause && pauseEnable && !isGameOver;
    }

    /**
     * 敌人出生的时间
     */
    public void scheduleEnemy() {
        // Runs once per unpaused frame from act. The start delay is counted down first, and only
        // once it reaches zero does the born delay count. A frame that decrements the born delay
        // never spawns. With appearances 4, the check tanks.size <= 4 still spawns at four tanks,
        // so the field can hold five counting the player and any helper. MathUtils.random(2, 4) is
        // inclusive, picking start2, start3 or start4.
        if (enemy_start_delay > 0) {
            enemy_start_delay -= Gdx.graphics.getDeltaTime();
            if (enemy_start_delay > 0) {
                return;
            }
        }
        if (enemy_born_delay > 0) {
            enemy_born_delay -= Gdx.graphics.getDeltaTime();
            return;
        }
        if (tanks.size <= appearances) {
            enemyDebut(MathUtils.random(2, 4));//3种出生点
        }
    }

    //计算冰sp时间
    public void scheduleFreezeTime() {
        // Counts the freeze down with frame time; the flag clears on the first frame freeze_time
        // drops below zero.
        if (isTankFreeze) {
            freeze_time -= Gdx.graphics.getDeltaTime();
            if (freeze_time < 0) {
                isTankFreeze = false;
            }
        }
    }

    //冰sp
    public void setEnemyFreeze() {
        // A new freeze pickup restarts the full 10 seconds instead of adding to the time left.
        freeze_time = 10;//10秒
        isTankFreeze = true;
    }

    public void updateMyTankNums() {
        num_my_tank.setText("" + tankNums[0]);
    }

    /**
     * Detaches the icons at or past index nobornEnemyNumber, which are the last ones laid out, but
     * leaves them in leftEnemy until initEnemyInfo clears the list. For example, with 20 icons and
     * 19 unborn, icon 19 is removed.
     */
    public void updateEnemyNums() {
        for (int i = leftEnemy.size() - 1; i >= nobornEnemyNumber; i--) {
            leftEnemy.get(i).remove();
        }
    }

    //出生
    public void callSelf(int i) {
        // An existing tank is reset to type 0 with a fresh shield instead of being recreated. The
        // 48 by 48 box actor, centred on the birth point, probes occupancy. A friendly tank there
        // sends the call on to start1. An enemy there is taken off the stage and out of the tanks
        // list, and the loop breaks right after that removal, so at most one enemy is cleared per
        // call.
        if (tank == null) {
            tank = new Tank(game, 0);
        } else {//已经有了，重置一下数据
            tank.clearActions();
            tank.isStop = false;//是否停泊
            tank.setRotation(0);
            tank.setDirection(Tank.DIRECTION_NULL);
            tank.setType(0);//坦克类型
            tank.startInvincible();//保护罩
        }
        Vector2 pos = pointBirths.get("start" + i);//i是出生点编号

        box.setSize(48, 48);
        box.setPosition(mapOffset.x + pos.x, mapOffset.y + pos.y, Align.center);

        //当前出生点是否被占用
        for (Tank t : tanks) {
            if (game.isOverlaps(t, box)) {
                if (!t.isEnemy) {//被我方坦克占用
                    callSelf(1);//调用另外一个出生点
                    return;
                } else {//被敌方坦克占用,移除敌方坦克
                    t.remove();
                    tanks.removeValue(t, true);
                    break;
                }
            }
        }
        // Reached whether or not an enemy was cleared, so the tank ends centred on the chosen
        // birth point.
        tank.setPosition(pos.x + mapOffset.x, pos.y + mapOffset.y, Align.center);
        tanks.add(tank);
        mapGroup.addActor(tank);
    }

    //调用帮手
    public void callHelp(int i) {
        // Looks up the helper by the name "tankb" from the stage root. A helper that is absent or
        // detached is recreated as type 8 at start i after the same occupancy probe as callSelf. A
        // helper still on the field turns the call into one banked in tankNums[1].
        isFirstSetTankNum = false;
        Tank tb = getRoot().findActor("tankb");
        if (tb == null || !tb.hasParent()) {//场上没有帮手时才创建
            Vector2 pos = pointBirths.get("start" + i);//帮手出生点
            box.setSize(48, 48);
            box.setPosition(mapOffset.x + pos.x, mapOffset.y + pos.y, Align.center);
            for (Tank t : tanks) {
                if (game.isOverlaps(t, box)) {
                    if (!t.isEnemy) {//被我方坦克占用
                        // On a friendly overlap the helper retries at start0; if start0 is also
                        // blocked by a friendly tank the call is banked in tankNums[1].
                        if (i != 0) {
                            callHelp(0);
                        } else {
                            tankNums[1]++;
                        }
                        return;
                    } else {//被敌方坦克占用,移除敌方坦克
                        t.remove();
                        tanks.removeValue(t, true);
                        break;
                    }
                }
            }

            tb = new Tank(game, 8);//帮手坦克
            tb.setName("tankb");
            tb.setPosition(pos.x + mapOffset.x, pos.y + mapOffset.y, Align.center);
            mapGroup.addActor(tb);
            tanks.add(tb);

        } else {
            tankNums[1]++;
            updateMyTankNums();
        }
    }

    /**
     * @param point 敌方坦克出生点
     */
    //敌人出生, point大于4的时候使用2号出生点
    public void enemyDebut(int point) {
        // Any point above 4 falls back to start2. If any tank overlaps the birth point, the method
        // returns before setting enemy_born_delay, so scheduleEnemy retries on the next frame.
        // Once the point is free, the 2 second delay is set even when the pool is already empty.
        if (point > 4) {
            point = 2;
        }
        box.setSize(48, 48);
        Vector2 pos = pointBirths.get("start" + point);//敌人出生点
        box.setPosition(mapOffset.x + pos.x, mapOffset.y + pos.y, Align.center);
        for (Tank t : tanks) {
            if (game.isOverlaps(t, box)) {//出生点被占用
                return;
            }
        }

        enemy_born_delay = 2;//2秒
        if (enemyPools.size > 0) {
            Tank t = enemyPools.random();//随机选一个敌人出生
            // Enemy types are 4, 6, 8, 10 and 12, so (type - 4) / 2 gives the kind index; e.g.
            // type 8 gives slot 2.
            enemyNums[(t.getType() - 4) / 2] -= 1;
            nobornEnemyNumber -= 1;
            // Runs after the decrement so the icon past the new count is the one detached.
            updateEnemyNums();

            t.setPosition(pos.x + mapOffset.x, pos.y + mapOffset.y, Align.center);
            // Removing by identity takes this exact tank out of the pool, so it cannot be picked
            // again.
            enemyPools.removeValue(t, true);
            tanks.add(t);
            mapGroup.addActor(t);//敌人入场
        }
    }

    /**
     * super.keyDown runs for every key even when controls are off. Keyboard steering does not
     * write the direction field used by the touch release handlers. Returning false leaves the
     * event unhandled for other processors.
     */
    @Override
    public boolean keyDown(int keyCode) {
        super.keyDown(keyCode);
        if (!isControlEnable()) {
            return false;
        }
        switch (keyCode) {
            case Keys.A:
                tank.attack();
                break;
            case Keys.UP:
                tank.setDirection(Tank.DIRECTION_TOP);
                break;
            case Keys.DOWN:
                tank.setDirection(Tank.DIRECTION_BOTTOM);
                break;
            case Keys.LEFT:
                tank.setDirection(Tank.DIRECTION_LEFT);
                break;
            case Keys.RIGHT:
                tank.setDirection(Tank.DIRECTION_RIGHT);
                break;
        }
        return false;
    }

    /**
     * Releasing any key except A stops the tank, even while controls are disabled.
     */
    @Override
    public boolean keyUp(int keyCode) {
        if (keyCode != Keys.A) {
            tank.stand();
        }
        return false;
    }

    @Override
    public void changing(float x, float y) {

    }


    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * While isPause is set, no actor action runs, so tank movement, curtain animation, delayed
     * dialogs and enemy timers all freeze together.
     */
    @Override
    public void act() {
        if (!isPause) {//移动
            super.act();
            scheduleEnemy();//计划敌人
            scheduleFreezeTime();//冰sp计时
        }
    }

    @Override
    public void draw() {
        super.draw();
    }

    /**
     * Spawn cap by zero-based level: 0 to 9 gives 4, 10 to 24 gives 5, 25 to 34 gives 6, and 35
     * upward gives 7. For example, displayed level 12 is mLevel 11, so the cap is 5.
     */
    public void calMaxTanks() {
        if (mLevel < 10) {
            appearances = 4;
        } else if (mLevel < 25) {
            appearances = 5;
        } else if (mLevel < 35) {
            appearances = 6;
        } else {
            appearances = 7;
        }
    }

    /**
     * Reuses this stage for a new or repeated level. Bullets, props, tanks and walls are cleared
     * in place so the references published through user data stay valid. The first enemy wave
     * waits 5 seconds here.
     */
    @Override
    public void reStart() {
        game.var3dListener.showBanner();
        isPause = false;
        isTankFreeze = false;
        isGameOver = false;
        for (int i = 0; i < killedTanks.length; i++) {
            killedTanks[i] = 0;//重新记录击杀坦克
        }
        enemy_start_delay = 5;
        mLevel = (Integer) game.getUserData("selectLevel");//游戏导航当前关=选择关
        if (mLevel > Settings.MAX_LEVEL) {
            mLevel = Settings.MAX_LEVEL;
        }
        calMaxTanks();//计算每一关的敌方坦克最大数量
        num_level.setText("" + (mLevel + 1));
        map = game.getTiledMap("map/map" + mLevel + ".tmx");
        // The star may have been detached during play, so it is reattached and its texture and
        // actions are reset.
        if (!star.hasParent()) {
            mapGroup.addActor(star);
        }
        star.setDrawable(new TextureRegionDrawable(game.getTextureRegion(R.star)));
        star.setName("star");
        star.clearActions();

        for (Image b : bullets) {
            b.remove();
        }
        bullets.clear();
        for (Image p : props) {
            p.remove();
        }
        props.clear();

        // Keeps the last friendly tank that is not the player so a continued game can put the
        // helper back at start1.
        Tank tankb = null;

        for (Tank t : tanks) {
            t.remove();
            if (!t.isEnemy && t != tank) {
                tankb = t;
            }
        }
        tanks.clear();

        // Walls are rebuilt from the new map as in init, with grass again placed in mapPanelGroup.
        for (Wall w : walls.values()) {
            w.remove();
        }
        walls.clear();

        TiledMapTileLayer tml = (TiledMapTileLayer) map.getLayers().get("map");//拿到地图层
        for (int cx = 0; cx < 26; cx++) {
            for (int cy = 0; cy < 26; cy++) {
                TiledMapTileLayer.Cell cell = tml.getCell(cx, cy);//获取单元格
                if (cell != null) {
                    String type = cell.getTile().getProperties().get("type").toString();
                    Wall wall = new Wall(cell.getTile().getTextureRegion(), type);
                    wall.setPosition(mapOffset.x + cx * 24, mapOffset.y + cy * 24);
                    walls.put("id" + cx + "_" + cy, wall);
                    if (type.equals("grass")) {
                        mapPanelGroup.addActor(wall);
                        wall.setColor(1, 1, 1, 0.5f);
                    } else {
                        mapGroup.addActor(wall);
                    }
                }
            }
        }
        // A new game resets score, lives and banked helpers, and sends the player through
        // callSelf, which also resets the tank type. A continued game keeps the tank's type and
        // places it straight at start0 with no occupancy probe, since the tanks list was just
        // emptied.
        if ((Boolean) game.getUserData("isNewGame")) {
            Settings.prefs.putInteger(Settings.CURRENT_SCORE, 0);
            Settings.prefs.flush();
            isFirstSetTankNum = true;
            tankNums[0] = 1;
            tankNums[1] = 0;
            callSelf(0);//0点是0级我方坦克
        } else {
            tank.clearActions();
            tank.isStop = false;//是否停泊
            tank.setRotation(0);
            tank.setDirection(Tank.DIRECTION_NULL);
            tank.bulletNum = 0;
            tank.startInvincible();//保护罩
            Vector2 pos = pointBirths.get("start0");//i是出生点编号
            tank.setPosition(pos.x + mapOffset.x, pos.y + mapOffset.y, Align.center);
            mapGroup.addActor(tank);
            tanks.add(tank);

            if (tankb != null) {
                tankb.clearActions();
                tankb.isStop = false;//是否停泊
                tankb.setRotation(0);
                tankb.setDirection(Tank.DIRECTION_NULL);
                tankb.bulletNum = 0;
                tankb.startInvincible();//保护罩
                Vector2 pos1 = pointBirths.get("start1");
                tankb.setPosition(pos1.x + mapOffset.x, pos1.y + mapOffset.y, Align.center);
                mapGroup.addActor(tankb);
                tanks.add(tankb);
                tankb.ai(3, 4);
            }
        }


        //地图来源于obj层
        String map_enemy = (String) map.getLayers().get("obj").getProperties().get("enemy");
        String[] enemies = map_enemy.split(",");
        enemyPools.clear();
        // nobornEnemyNumber is zeroed first because the loop accumulates into it.
        nobornEnemyNumber = 0;
        for (int i = 0; i < enemies.length; i++) {
            int num = Integer.parseInt(enemies[i]);
            enemyNums[i] = num;
            nobornEnemyNumber += num;
            for (int j = 0; j < num; j++) {
                Tank enemy = new Tank(game, i * 2 + 4);// i*2+ 4是坦克类型
                enemyPools.add(enemy);
            }
        }

        livedEnemyNumber = nobornEnemyNumber;
        initEnemyInfo();
        updateMyTankNums();
        showCurtain();
    }


    //复活dialog
    public void showReviveDialog() {
        // Consumes one stored LEFT_COUNT use, never going below zero; a stored negative value is
        // reset to zero. isPause halts the field while the dialog is up.
        isPause = true;
        int leftCount = Settings.prefs.getInteger(Settings.LEFT_COUNT, 0);
        if (leftCount > 0) {
            leftCount--;
        } else {
            leftCount = 0;
        }
        Settings.prefs.putInteger(Settings.LEFT_COUNT, leftCount);
        Settings.prefs.flush();
        isPause = true;
        Group group = new Group();
        Image bg = new Image(game.getTextureRegion(R.pause_bg));
        group.setSize(bg.getWidth(), bg.getHeight());
        group.addActor(bg);

        MyImageButton btn_giveup = new MyImageButton(game.getTextureRegion(R.btn_giveup));
        btn_giveup.setAction(new MyAction() {
            @Override
            public void doSomething() {
                // isPause is cleared so act runs again and the game-over text animation in
                // showGameOver can play.
                isGameOver = true;
                isPause = false;
                showGameOver();
                group.remove();
            }
        });
        btn_giveup.setPosition(48, 11);
        group.addActor(btn_giveup);

        MyImageButton btn_revive = new MyImageButton(game.getTextureRegion(R.btn_revive));
        btn_revive.setAction(new MyAction() {
            @Override
            public void doSomething() {
                // The group is kept so showCongratulation can remove it later; the ad call is
                // given this stage.
                reviveGroup = group;
                game.var3dListener.playVideoAd(StageGame.this);
            }
        });
        btn_revive.setPosition(173, 11);
        group.addActor(btn_revive);

        Image iconVideo = new Image(game.getTextureRegion(R.video_icon));
        iconVideo.setPosition(-29, 120);
        group.addActor(iconVideo);

        Image word_video = new Image(game.getTextureRegion(R.word_video));
        word_video.setPosition(31, 90);
        group.addActor(word_video);

        group.setPosition(201, 845);
        addActor(group);
    }

    /**
     * Uses the same frame and give-up button as the revive dialog. The second button asks for a
     * rating, records it under the listener's comment key, and opens the congratulation dialog.
     */
    public void showCommentDialog() {
        Group group = new Group();
        Image bg = new Image(game.getTextureRegion(R.pause_bg));
        group.setSize(bg.getWidth(), bg.getHeight());
        group.addActor(bg);

        MyImageButton btn_giveup = new MyImageButton(game.getTextureRegion(R.btn_giveup));
        btn_giveup.setAction(new MyAction() {
            @Override
            public void doSomething() {
                isGameOver = true;
                isPause = false;
                showGameOver();
                group.remove();
            }
        });
        btn_giveup.setPosition(48, 11);
        group.addActor(btn_giveup);

        MyImageButton btn_revive = new MyImageButton(game.getTextureRegion(R.btn_revive));
        btn_revive.setAction(new MyAction() {
            @Override
            public void doSomething() {
                game.var3dListener.rate();
                showCongratulation();
                Settings.prefs.putBoolean(game.var3dListener.getCommentKey(), true);
                Settings.prefs.flush();
                group.remove();
            }
        });
        btn_revive.setPosition(173, 11);
        group.addActor(btn_revive);

        Image word_comment = new Image(game.getTextureRegion(R.word_comment));
        word_comment.setPosition(34, 83);
        group.addActor(word_comment);

        group.setPosition(201, 845);
        addActor(group);
    }

    /**
     * Also removes any revive dialog still on screen. Its OK button revives the player and then
     * closes the dialog.
     */
    public void showCongratulation() {
        if (reviveGroup != null) {
            reviveGroup.remove();
        }
        Group group = new Group();
        Image bg = new Image(game.getTextureRegion(R.pause_bg));
        group.setSize(bg.getWidth(), bg.getHeight());
        group.addActor(bg);

        Image word_con = new Image(game.getTextureRegion(R.word_con));
        word_con.setPosition(31, 90);
        group.addActor(word_con);

        MyImageButton btn_ok = new MyImageButton(game.getTextureRegion(R.btn_ok));
        btn_ok.setAction(new MyAction() {
            @Override
            public void doSomething() {
                revive();
                group.remove();
            }
        });
        btn_ok.setPosition(115, 6);
        group.addActor(btn_ok);

        group.setPosition(201, 845);
        addActor(group);
    }

    /**
     * Restores one life, clears both the pause and game-over flags, and respawns the player
     * through callSelf at start0.
     */
    public void revive() {
        isGameOver = false;
        isPause = false;
        tankNums[0] = 1;
        updateMyTankNums();
        callSelf(0);
    }


    //完成,继续下一关
    public void showGameFinish() {
        // Reports the pass with the one-based level and stops the background track. The finish
        // dialog follows a 3 second stage action, which only advances while not paused. Checking
        // and then setting isGameOver means a game over reached meanwhile suppresses the dialog,
        // and it cannot appear twice.
        game.var3dListener.gamePause(Settings.GAME_PASS,mLevel+1);
        bgMusic.stop();
        addAction(Actions.delay(3, new Action() {
            @Override
            public boolean act(float delta) {
                if (!isGameOver) {
                    isGameOver = true;
                    mapPanelGroup.addActor(new FinishDialog(game, StageGame.this, true));
                }
                return true;
            }
        }));
    }

//gameover
    public void showGameOver() {
        // The failure is reported at once, except when isOppo is true; then it is reported only
        // after the animation, when the finish dialog appears.
        bgMusic.stop();
        if(!game.var3dListener.isOppo()){
            game.var3dListener.gamePause(Settings.GAME_FAIL,mLevel+1);
        }
        final Image word_over = new Image(game.getTextureRegion(R.word_over));
        MyUtils.setCenterOrigin(word_over);
        word_over.setScale(4);
        mapPanelGroup.addActor(word_over);
        word_over.setPosition(314, 478);
        // The scaled text rises 435 units over 3 seconds and waits 1 second. It then opens the
        // failure dialog and removes itself, and returning true ends that step.
        word_over.addAction(Actions.sequence(Actions.moveBy(0, 435, 3), Actions.delay(1), new Action() {
            @Override
            public boolean act(float delta) {
                mapPanelGroup.addActor(new FinishDialog(game, StageGame.this, false));
                if(game.var3dListener.isOppo()){
                    game.var3dListener.gamePause(Settings.GAME_FAIL,mLevel+1);
                }
                word_over.remove();
                return true;
            }
        }));
    }


    /**
     * Reports the pause with the one-based level. Resume restarts the intro track if the curtain
     * had not yet switched to background music, otherwise the background track, and then clears
     * isPause; home switches to the StageSelect stage.
     */
    public void showPauseDialog() {
        game.var3dListener.gamePause(Settings.GAME_PAUSE,mLevel+1);
        Group group = new Group();
        Image bg = new Image(game.getTextureRegion(R.pause_bg));
        group.setSize(bg.getWidth(), bg.getHeight());
        group.addActor(bg);

        MyImageButton continuebtn = new MyImageButton(game.getTextureRegion(R.btn_resume));
        continuebtn.setAction(new MyAction() {
            @Override
            public void doSomething() {
                if (!bgMusicPlaying) {
                    introMusic.play();
                } else {
                    bgMusic.play();
                }

                isPause = false;
                group.remove();
            }
        });
        continuebtn.setPosition(188, 43);
        group.addActor(continuebtn);

        MyImageButton homebtn = new MyImageButton(game.getTextureRegion(R.btn_home));
        homebtn.setAction(new MyAction() {
            @Override
            public void doSomething() {
                game.setStage("StageSelect", game.NOEFFECTE);
                group.remove();
            }
        });
        homebtn.setPosition(58, 43);
        group.addActor(homebtn);

        group.setPosition(201, 845);
        addActor(group);
    }



    /**
     * Closes two curtain images instantly, because moveBy without a duration jumps, and shows the
     * stage number. After 2.5 s it slides them apart over 0.5 s. pauseEnable turns true only when
     * the lower curtain finishes, so controls and pause stay off for about 3 seconds. The
     * curtainGroup sequence restarts the intro after 1 s and starts the looping background at
     * volume 0.3 after 4 more seconds.
     */
    public void showCurtain() {
        final Image word_stage = new Image(game.getTextureRegion(R.word_stage));
        word_stage.setScale(1.5f);
        ImageFont levelFont = new ImageFont(game.getTextureRegion(R.num_level));
        levelFont.setText(""+(mLevel+1));
        word_stage.setVisible(false);
        levelFont.setVisible(false);
        //帷幕
        Image curtain1 = new Image(game.getTextureRegion(R.curtain));
        curtain1.setSize(Settings.WIDTH, 373);
        Image curtain2 = new Image(game.getTextureRegion(R.curtain));
        curtain2.setSize(Settings.WIDTH, 373);
        curtainGroup.addActor(curtain1);
        curtainGroup.addActor(curtain2);
        curtain1.setPosition(0, Settings.HEIGHT);
        curtain2.setPosition(0, 161);
        pauseEnable = false;//帷幕结束前禁止暂停游戏
        // bgMusicPlaying tells the resume button which track to continue; it stays false until the
        // background cue fires.
        bgMusicPlaying = false;
        curtain1.addAction(Actions.sequence(Actions.moveBy(0, -373), Actions.delay(2.5f, Actions.moveBy(0, 373, 0.5f)), Actions.removeActor()));
        curtain2.addAction(Actions.sequence(Actions.moveBy(0, 373), new Action() {
            @Override
            public boolean act(float delta) {
                word_stage.setVisible(true);
                levelFont.setVisible(true);
                return true;
            }
        }, Actions.delay(2.5f, new Action() {
            @Override
            public boolean act(float delta) {
                word_stage.remove();
                levelFont.remove();
                return true;
            }
        }), Actions.moveBy(0, -373, 0.5f), new Action() {
            @Override
            public boolean act(float delta) {
                pauseEnable = true;
                return true;
            }
        }, Actions.removeActor()));

        curtainGroup.addActor(levelFont);
        curtainGroup.addActor(word_stage);
        word_stage.setPosition(244, 891);
        levelFont.setPosition(404, 900);
        //music
        curtainGroup.addAction(Actions.sequence(Actions.delay(1, new Action() {
            @Override
            public boolean act(float delta) {
                introMusic.stop();
                introMusic.play();
                return true;
            }
        }), Actions.delay(4, new Action() {
            @Override
            public boolean act(float delta) {
                bgMusicPlaying = true;
                bgMusic.setLooping(true);
                bgMusic.setVolume(0.3f);
                // Keeps the background track silent if the game ended before its cue.
                if (!isPause && !isGameOver) {
                    bgMusic.play();
                }
                return true;
            }
        })));
    }

    /**
     * The back key is forwarded to esc only when isOppo is true; otherwise it does nothing.
     */
    @Override
    public void back() {
        if(game.var3dListener.isOppo()){
            game.var3dListener.esc();
        }
    }

}

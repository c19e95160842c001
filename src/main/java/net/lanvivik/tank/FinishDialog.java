/*
 * Builds the end-of-level results panel. It may first unlock the next level, then counts up
 * destroyed tanks row by row with a ticking sound and shows the total. It also updates the stored
 * best score, and after a pause moves on to the next level or back to the head stage. All timing
 * uses scene2d actions: each row's start delay is the sum of the earlier rows' durations, and one
 * shared counter serves every row because the rows never overlap.
 */
package net.lanvivik.tank;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import var3d.net.center.VGame;

public class FinishDialog extends Group{

	/**
	 * The assignments must come before init, which reads game, stageGame and success; the field
	 * initializers below have already run by this point.
	 */
	public FinishDialog(VGame game, StageGame stageGame, boolean success) {
		super();
		this.game = game;
		this.stageGame = stageGame;
		this.success = success;
		init();
	}
	
	Group bottomGroup = new Group();
	Group panelGroup = new Group();
	ImageFont levelFont;//指示等级的数字

	/**
	 * Start time in seconds of each kill-count row, filled by init.
	 */
	float[] delays = new float[4];
	ImageFont[] numFonts = new ImageFont[4];
	ImageFont[] scoreFonts = new ImageFont[4];
	/**
	 * Running start time: after row i it holds delays[i] + 0.5 + 0.2 * kills, which becomes the
	 * next row's delay and finally the moment the total appears.
	 */
	float temp_delay = 0;
	float delta_delay0 = 0.5f;
	float delta_delay1 = 0.2f;
	/**
	 * Counter shared by every row's tick actions. It serves all rows because each row ends 0.5 s
	 * before the next begins and resets it when done.
	 */
	int count = 0;
	ImageFont totalNumFont;
	ImageFont currentScoreFont;
	ImageFont bestScoreFont;
	ImageFont totalScoreFont;
	ImageFont maxScoreFont;
	int totalNum = 0;
	boolean success = false;
	VGame game;
	StageGame stageGame;

	/**
	 * Example with killedTanks {2, 0, 3, 1}: delays become 0, 0.9, 1.4 and 2.5, and temp_delay
	 * ends at 3.2. The total of 6 appears at 3.2 s and the stage changes 2 s after that.
	 */
	public void init() {
		// 递增关卡标记
		int selectLev = (Integer) game.getUserData("selectLevel");
		if (success) {
			Gdx.app.log("tankdbg", "===>");
			// Unlocks only when the finished level is the highest unlocked one and the count is
			// below MAX_LEVEL, so replaying an earlier level or clearing the last one leaves the
			// count unchanged. The new count is written to disk at once.
			if (selectLev == ((MyGame) game).info.x_active_count && ((MyGame) game).info.x_active_count < Settings.MAX_LEVEL) {
				if (selectLev == ((MyGame) game).info.x_active_count) {
					((MyGame) game).info.x_active_count++;
					((MyGame) game).saveGameinfo();
				}
			}
		}

		// 得分的背景图板
		Image scoreImage = new Image(game.getTextureRegion(R.score_board));
		scoreImage.setScale(1.5f);
		scoreImage.setPosition(-20, 381);
		addActor(scoreImage);

		levelFont = new ImageFont(game.getTextureRegion(R.num_score), 0.9f);
		// mLevel is zero-based, so the board shows it plus one.
		levelFont.setText((stageGame.mLevel + 1) + "");
		levelFont.setPosition(471, 1143);
		totalNumFont = new ImageFont(game.getTextureRegion(R.num_score), 0.9f);

		addActor(levelFont);
		// 添加得分情况
		for (int i = 0; i < numFonts.length; i++) {
			final int index = i;
			count = 0;// 清零
			delays[i] = temp_delay;
			// totalNum sums the kills of all four rows for the total shown at the end.
			totalNum += stageGame.killedTanks[i];
			temp_delay += delta_delay0 + stageGame.killedTanks[i] * delta_delay1;
			numFonts[i] = new ImageFont(game.getTextureRegion(R.num_score), 0.9f);
			scoreFonts[i] = new ImageFont(game.getTextureRegion(R.num_score), 0.9f);
			numFonts[i].setText("");
			scoreFonts[i].setText("");
			numFonts[i].addAction(
					Actions.sequence(Actions.delay(delays[i], new Action() {
								@Override
								public boolean act(float delta) {
									// Text is right-aligned: x is the anchor minus the width
									// setText just computed, 348 for counts and 200 for scores,
									// with rows 66 units apart going down.
									numFonts[index].setText(count + "");
									numFonts[index]
											.setPosition(348 - numFonts[index].getWidth(), 987 - index * 66);
									scoreFonts[index].setText("0");
									scoreFonts[index].setPosition(200 - scoreFonts[index].getWidth(), 987 - index * 66);
									return true;
								}
							}),
							Actions.repeat(stageGame.killedTanks[i],
									Actions.delay(delta_delay1, new Action() {

										// One tick per destroyed tank, 0.2 s apart. Each tick
										// plays a sound, raises count and shows count * 100 * (row
										// + 1), so 3 kills in row 2 end at 900.
										@Override
										public boolean act(float delta) {
											game.playSound(R.score_tick);
											count++;
											numFonts[index].setText(count + "");
											numFonts[index]
													.setPosition(348 - numFonts[index].getWidth(), 987 - index * 66);
											scoreFonts[index].setText(count * 100 * (index + 1) + "");
											scoreFonts[index]
													.setPosition(200 - scoreFonts[index].getWidth(), 987 - index * 66);
											return true;
										}
									})), new Action() {
								// Resets the shared counter so the next row starts from zero.
								@Override
								public boolean act(float delta) {
									count = 0;
									return true;
								}
							}));
			addActor(numFonts[i]);
			addActor(scoreFonts[i]);
		}
		// 添加总分情况
		addAction(Actions.sequence(Actions.delay(temp_delay, new Action() {
					// Runs once every row has finished plus a 0.5 s gap, and shows the summed kill
					// count right-aligned at x 348.
					@Override
					public boolean act(float delta) {
						totalNumFont.setText(totalNum + "");
						totalNumFont.setPosition(348 - totalNumFont.getWidth(), 743);
						return true;
					}
				}),
				Actions.delay(2, new Action() {

					// Two seconds later, on success the selected level advances, wrapping to 0
					// after the last one, and the game stage starts as a continuing game.
					// Otherwise play returns to the head stage. Either way the dialog removes
					// itself.
					@Override
					public boolean act(float delta) {
						if (success) {
							int lev = (Integer) game.getUserData("selectLevel");
							if ((lev + 1) >= Settings.MAX_LEVEL) {
								lev = 0;
							} else {
								lev++;
							}
							game.setUserData("selectLevel", lev);
							game.setUserData("isNewGame", false);
							game.setStage("StageGame", game.NOEFFECTE);
							remove();
						} else {
							game.setStage("StageHead", game.NOEFFECTE);
							remove();
						}
						return true;
					}
				})));
		addActor(totalNumFont);
		currentScoreFont = new ImageFont(game.getTextureRegion(R.num_high_score), 0.9f);
		bestScoreFont = new ImageFont(game.getTextureRegion(R.num_high_score), 0.9f);
		int cScore = Settings.prefs.getInteger(Settings.CURRENT_SCORE, 0);
		int bScore = Settings.prefs.getInteger(Settings.BEST_SCORE, 0);
		// The stored best score only grows: when the current score beats it, it is saved and
		// flushed before both are displayed.
		if (bScore < cScore) {
			Settings.prefs.putInteger(Settings.BEST_SCORE, cScore);
			Settings.prefs.flush();
			bScore = cScore;
		}
		currentScoreFont.setText(cScore + "");
		bestScoreFont.setText(bScore + "");
		currentScoreFont.setPosition(293 - currentScoreFont.getWidth(), 1051);
		bestScoreFont.setPosition(471, 1186);
		addActor(currentScoreFont);
		addActor(bestScoreFont);
		addActor(bottomGroup);
		// panelGroup is added last, so the control panel draws on top of everything else in the
		// dialog.
		addActor(panelGroup);
		initControlPanel();
		game.var3dListener.openAd("");
	}

	/**
	 * Lays out the control buttons over their background inside panelGroup at fixed positions,
	 * giving each button its own MyAction.
	 */
	public void initControlPanel() {
		Image panelbg = new Image(game.getTextureRegion(R.bottom));
		panelGroup.addActor(panelbg);
		MyImageButton btn_left = new MyImageButton(game.getTextureRegion(R.btn_left));
		btn_left.setAction(new MyAction() {

			@Override
			public void doSomething() {
			}
		});
		btn_left.setPosition(18, 236);
		panelGroup.addActor(btn_left);
		MyImageButton btn_right = new MyImageButton(game.getTextureRegion(R.btn_right));
		btn_right.setAction(new MyAction() {

			@Override
			public void doSomething() {
			}
		});
		btn_right.setPosition(266, 236);
		panelGroup.addActor(btn_right);
		MyImageButton btn_up = new MyImageButton(game.getTextureRegion(R.btn_up));
		btn_up.setAction(new MyAction() {

			@Override
			public void doSomething() {
			}
		});
		btn_up.setPosition(141, 366);
		panelGroup.addActor(btn_up);
		MyImageButton btn_down = new MyImageButton(game.getTextureRegion(R.btn_down));
		btn_down.setAction(new MyAction() {

			@Override
			public void doSomething() {
			}
		});
		btn_down.setPosition(141, 110);
		panelGroup.addActor(btn_down);
		MyImageButton btn_shoot = new MyImageButton(game.getTextureRegion(R.btn_shoot));
		btn_shoot.setAction(new MyAction() {

			@Override
			public void doSomething() {
			}
		});
		btn_shoot.setPosition(506, 226);
		panelGroup.addActor(btn_shoot);
		MyImageButton btn_pause = new MyImageButton(game.getTextureRegion(R.btn_pause));
		btn_pause.setAction(new MyAction() {

			@Override
			public void doSomething() {
			}
		});
		btn_pause.setPosition(591, 466);
		panelGroup.addActor(btn_pause);
	}
}

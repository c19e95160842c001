/*
 * Shows the level selection screen: a horizontally paged scroll pane of level buttons above the
 * same bottom control panel as the start screen. Levels are split into pages of xCount * yCount
 * buttons, 720 units wide each, followed by a placeholder page. A dot Indicator follows the
 * current page, and when a pan, drag or fling ends the pane snaps to the nearest page. Each
 * unlocked button, and the shoot button, stores isNewGame and selectLevel as user data before
 * switching to StageGame, while levels above the info's x_active_count are drawn locked. reStart
 * rebuilds only the scroll part, so lock states follow the current count.
 */
package net.lanvivik.tank;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

import var3d.net.center.VGame;
import var3d.net.center.VStage;

public class StageSelect extends VStage {
    Group scrollPanelGroup = new Group();
    Group panelGroup = new Group();
    /**
     * Level index whose page is shown on open; the default of -1 leaves the pane at the first
     * page.
     */
    int lastLevel = -1;

    public StageSelect(VGame game) {
        super(game);
    }

    public StageSelect(VGame game, int lastLevel) {
        super(game);
        this.lastLevel = lastLevel;
    }

    @Override
    public void resize(float width, float height) {
        getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
    }

    @Override
    public void init() {
        // The scroll group is added first so the control panel draws over it.
        addActor(scrollPanelGroup);
        initScrollPanel();

        addActor(panelGroup);
        initControlPanel();
    }

    public void initControlPanel() {
        Image controlTable = new Image(game.getTextureRegion(R.bottom));
        panelGroup.addActor(controlTable);

        MyImageButton leftButton = new MyImageButton(game.getTextureRegion(R.btn_left));
        leftButton.setAction(new MyAction() {
            @Override
            public void doSomething() {
            }
        });
        leftButton.setPosition(28, 236);
        panelGroup.addActor(leftButton);

        MyImageButton rightButton = new MyImageButton(game.getTextureRegion(R.btn_right));
        rightButton.setAction(new MyAction() {
            @Override
            public void doSomething() {
            }
        });
        rightButton.setPosition(256, 236);
        panelGroup.addActor(rightButton);

        MyImageButton upButton = new MyImageButton(game.getTextureRegion(R.btn_up));
        upButton.setAction(new MyAction() {
            @Override
            public void doSomething() {

            }
        });
        upButton.setPosition(141, 366);
        panelGroup.addActor(upButton);

        MyImageButton downButton = new MyImageButton(game.getTextureRegion(R.btn_down));
        downButton.setAction(new MyAction() {
            @Override
            public void doSomething() {

            }
        });
        downButton.setPosition(141, 110);
        panelGroup.addActor(downButton);

        MyImageButton shootButton = new MyImageButton(game.getTextureRegion(R.btn_shoot));
        shootButton.setAction(new MyAction() {
            @Override
            public void doSomething() {
                // Starts the highest unlocked level: a level is locked only when its index exceeds
                // x_active_count, so that index itself is playable.
                game.playSound("music/btn_down.mp3");
                game.setUserData("isNewGame", true);
                game.setUserData("selectLevel", ((MyGame) game).info.x_active_count);
                game.setStage("StageGame", game.NOEFFECTE);
            }
        });
        shootButton.setPosition(506, 226);
        panelGroup.addActor(shootButton);

        MyImageButton pause = new MyImageButton(game.getTextureRegion(R.btn_pause));
        pause.setAction(new MyAction() {
            @Override
            public void doSomething() {
            }
        });
        pause.setPosition(591, 466);
        panelGroup.addActor(pause);
    }

    private void initScrollPanel() {
        PagedScrollPane scroll = new PagedScrollPane();
        scroll.setupOverscroll(200, 2000, 2000);
        // 50 levels, split into pages of xCount * yCount buttons
        for (int from = 0, to; from < Settings.MAX_LEVEL; from = to) {
            // to is from + 12 capped at MAX_LEVEL; with the 50 levels, the last level page covers
            // 48 to 50 and holds two buttons.
            to = (from + Page.xCount * Page.yCount <= Settings.MAX_LEVEL) ? (from + Page.xCount * Page.yCount) : Settings.MAX_LEVEL;
            scroll.addPage(new Page(from, to));
        }
        // The placeholder page goes after the level pages and also counts toward the indicator
        // dots.
        scroll.addPage(new Page());
        // Hands the shared container, already holding every page, to the pane as its widget.
        scroll.setup();
        scroll.setSize(720, 600);
        scroll.setScrollSpeedRate(2.0f);
        scroll.setFlingTime(0.2f);
        scroll.setFlingStopTime(0.1f);
        scroll.setY(650);
        scrollPanelGroup.addActor(scroll);
        // Lays the pane out before the scroll position for lastLevel is set.
        scroll.validate();
        if (lastLevel != -1) {
            // 12 is xCount * yCount, so for example lastLevel 25 gives page 2 and scrollX 1440.
            scroll.setScrollX((lastLevel / 12) * 720);
            scroll.updateVisualScroll();
        }

        // Made after all pages are added, since childrenCount sets the number of dots.
        Indicator indicator = new Indicator(scroll.childrenCount);
        scroll.setIndicator(indicator);

        indicator.setPosition((Settings.WIDTH - indicator.getWidth()) / 2, 600);
        scrollPanelGroup.addActor(indicator);

        game.var3dListener.openAd("");
    }

    @Override
    public void reStart() {
        // Only the scroll group is rebuilt; the control panel from init stays as it is.
        scrollPanelGroup.clear();
        initScrollPanel();
    }

    @Override
    public void back() {
        game.var3dListener.esc();
    }

    @Override
    public void changing(float width, float height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * Lays pages side by side at 720-unit steps inside one container group and snaps to a page
     * boundary once user scrolling stops.
     */
    class PagedScrollPane extends MyScrollPane {
        private Indicator mIndicator;
        /**
         * True once a pan, drag or fling has been seen; the first later frame with none of them
         * triggers a single snap and clears it.
         */
        private boolean wasPanDragFling = false;
        private int childrenCount = 0;
        private Group container = new Group();

        public PagedScrollPane() {
            super(null);
        }

        public void setIndicator(Indicator indicator) {
            this.mIndicator = indicator;
        }

        public void setup() {
            setWidget(container);
        }

        public void addPages(Actor... pages) {
            for (int i = 0; i < pages.length; i++) {
                addPage(pages[i]);
            }
        }

        public void addPage(Actor inner) {
            // Each page goes at the next multiple of 720, so the fourth page starts at x 2160; the
            // container height follows the page added last.
            inner.setX(childrenCount * 720);
            childrenCount++;
            container.addActor(inner);
            container.setSize(childrenCount * 720, inner.getHeight());
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            // Runs every frame; Indicator.setPosition returns at once when the page has not
            // changed.
            if (mIndicator != null) mIndicator.setPosition(getIndex());

            if (wasPanDragFling && !isPanning() && !isDragging() && !isFlinging()) {
                wasPanDragFling = false;
                scrollToPage();

            } else if (isPanning() || isDragging() || isFlinging()) {
                wasPanDragFling = true;
            }
        }

        /**
         * Rounds the scroll position to the nearest page: the first page whose midpoint, i * 720 +
         * 360, lies past the position wins, so 1000 gives page 1 and 1100 gives page 2. It returns
         * 0 when there are no pages or no page matches.
         */
        public int getIndex() {
            float pos = getScrollX();

            pos = MathUtils.clamp(pos, 0, getMaxX());

            if (childrenCount > 0) {
                for (int i = 0; i < childrenCount; i++) {
                    if (pos < i * 720 + 360.0) {
                        return i;
                    }
                }
            }
            return 0;
        }

        private void scrollToPage() {
            final float scrollX = getScrollX();
            final float maxX = getMaxX();
            // At or past either end there is nothing to snap.
            if (scrollX >= maxX || scrollX <= 0) return;
            final Array<Actor> children = container.getChildren();
            float pageX = 0;
            if (children.size > 0) {
                // Stops at the first page whose left half still contains scrollX, so scrollX 1000
                // ends on the page at 720 and 1100 on the page at 1440; if none matches, pageX
                // keeps the last page's x.
                for (Actor child : children) {
                    pageX = child.getX();
                    if (scrollX < (pageX + child.getWidth() * 0.5)) {//下一页左边大部分拖动超过了，就去下页，否则去上页
                        break;
                    }
                }
                setScrollX(pageX);
            }
        }
    }

    /**
     * One 720 by 600 page: either a grid of level buttons or, with no arguments, a placeholder
     * image.
     */
    class Page extends Group {
        final int pageWidth = 720;
        final static int pageHeight = 600;
        final int horizontal_margin = 20;//页左右边框

        static final int xCount = 4;
        static final int yCount = 3;
        /**
         * Cell size of the 4 by 3 grid: 4 cells of 170 plus two margins of 20 fill the 720 width.
         */
        int slotWidth;
        int slotHeight;

        public Page() {
            setSize(pageWidth, pageHeight);

            slotWidth = 170;
            slotHeight = 200;

            Image image = new Image(game.getTextureRegion(R.word_comming));
            // Centres the image on the page's middle x of 360.
            image.setPosition(360 - image.getWidth() / 2, 150);
            addActor(image);
        }

        public Page(int from, int to) {
            setSize(pageWidth, pageHeight);

            slotWidth = 170;
            slotHeight = 200;

            setup(from, to);
        }

        public void setup(int from, int to) {
            // from and to are global level indices; the row formula gives page rows only because
            // initScrollPanel starts each page at a multiple of 12.
            for (; from < to; from++) {
                // Rows count from the top. Level 13 has page-local index 1, which lands in the top
                // row at column 1.
                int row = (from / xCount) % yCount;
                int col = from % xCount;
                LevelButton slot = new LevelButton(from);
                // Centres the button in its 170-wide cell after the 20 margin; y puts row 0 at
                // 430, row 1 at 230 and row 2 at 30.
                slot.setPosition(col * slotWidth + horizontal_margin + (slotWidth - slot.getWidth()) / 2,  pageHeight - slotHeight * (row + 1) + 30);
                addActor(slot);
            }
        }

        public class LevelButton extends Group {
            int mLevel;

            public LevelButton(final int level) {
                // Levels above the saved x_active_count are locked; the level equal to it is
                // playable.
                boolean is_disable = level > ((MyGame) game).info.x_active_count;
                final Group buttonGroup = new Group();
                addActor(buttonGroup);
                final Image buttonImage = new Image(game.getTextureRegion(R.btn_level0));
                MyUtils.setCenterOrigin(buttonImage);
                // The scale is about the centre set just before, while the sizes below use the
                // unscaled image size.
                buttonImage.setScale(1.3f);
                if (is_disable) {
                    buttonImage.setDrawable(new TextureRegionDrawable(game.getTextureRegion(R.btn_level1)));
                }
                buttonGroup.setSize(buttonImage.getWidth(), buttonImage.getHeight());
                setSize(buttonImage.getWidth(), buttonImage.getHeight());
                buttonGroup.addActor(buttonImage);
                MyUtils.setCenterOrigin(buttonGroup);
                ImageFont text = new ImageFont(game.getTextureRegion(R.num_select_level), 0.8f);
                // Shows a 1-based number while level stays 0-based.
                text.setText(level + 1 + "");
                text.setTouchable(Touchable.disabled);

                text.setPosition((getWidth() - text.getWidth()) / 2 - 5, 32);
                // Locked buttons get no number, only the lock image added below.
                if (!is_disable) {
                    buttonGroup.addActor(text);
                }


                if (!is_disable) {
                    // The listener sits on the outer group, while the pulse plays on buttonGroup,
                    // whose origin is its centre.
                    addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            // Grows by 0.1 and shrinks back over 0.2 seconds in total; only then
                            // does the final action store the level and switch stage, so the
                            // change waits for the pulse.
                            buttonGroup.addAction(Actions.sequence(
                                    Actions.scaleBy(0.1f, 0.1f, 0.1f, Interpolation.sine),
                                    Actions.scaleBy(-0.1f, -0.1f, 0.1f, Interpolation.sine),
                                    new Action() {
                                        @Override
                                        public boolean act(float delta) {
                                            game.playSound("music/btn_down.mp3");
                                            game.setUserData("isNewGame", true);
                                            game.setUserData("selectLevel", level);
                                            game.setStage("StageGame", game.NOEFFECTE);
                                            return true;
                                        }
                                    }));
                        }
                    });
                } else {
                    Image image = new Image(game.getTextureRegion(R.lock));
                    image.setPosition(25, 15);
                    buttonGroup.addActor(image);
                }
            }
        }
    }

    /**
     * A row of page dots with no gap between them; the dot at current uses the active texture and
     * every other dot the inactive one.
     */
    class Indicator extends Group {
        final int space = 0;
        ArrayList<Image> dots;
        TextureRegion actived, inactived;
        int current = 0;

        public Indicator(int slotCount) {
            dots = new ArrayList<Image>();
            actived = game.getTextureRegion(R.indicator0);
            inactived = game.getTextureRegion(R.indicator1);
            // Width is the inactive dot width times the count, since space is 0.
            setSize((inactived.getRegionWidth() + space) * slotCount, inactived.getRegionHeight());
            for (int i = 0; i < slotCount; i++) {
                Image dot = null;
                // Dot 0 starts active, matching the initial value of current.
                if (i == current) {
                    dot = new Image(actived);
                } else {
                    dot = new Image(inactived);
                }
                dot.setX((inactived.getRegionWidth() + space) * i);
                dots.add(dot);
                addActor(dot);
            }
        }

        /**
         * Overloads Actor's float setPosition with a page index; the float form is still used to
         * place the indicator on screen.
         */
        public void setPosition(int page) {
            // Only the old and new dots change. page must lie within 0..slotCount-1, or get
            // throws.
            if (page == current) return;

            dots.get(current).setDrawable(new TextureRegionDrawable(inactived));
            current = page;
            dots.get(current).setDrawable(new TextureRegionDrawable(actived));
        }
    }
}

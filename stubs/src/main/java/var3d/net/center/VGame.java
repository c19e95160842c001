// Stands in for the var3d framework's VGame (outside code that no registry serves).
package var3d.net.center;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.HashMap;

/**
 * Drives the game's stages on libGDX. create queues every png under image and map, marks loading
 * and calls init. A setStage call made while loading only keeps the name, and render opens that
 * stage once assets.update reports done. Stages are built by reflection from the game's package
 * and cached by name, so a cached one is reStarted rather than rebuilt. get loads a missing asset
 * synchronously, so getTextureRegion, getMusic, getTiledMap and playSound may block, and sounds
 * play only after setIsSound(true).
 */
public abstract class VGame implements ApplicationListener {
    public static final int NOEFFECTE = 0;
    public VListener var3dListener;
    public float WIDTH = 720, HEIGHT = 1280;
    public Preferences save;
    private AssetManager assets;
    private final HashMap<String, VStage> stages = new HashMap<>();
    private final HashMap<String, Object> userData = new HashMap<>();
    private final HashMap<String, BitmapFont> fonts = new HashMap<>();
    private VStage stage;
    private String next;
    private boolean loading, sound;

    public VGame(VListener listener) {
        var3dListener = listener;
        listener.setGame(this);
    }

    public abstract void init();

    public void setSize(float width, float height) {
        WIDTH = width;
        HEIGHT = height;
    }

    @Override
    public void create() {
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        save = Gdx.app.getPreferences("var3d");
        assets = new AssetManager(new InternalFileHandleResolver());
        assets.setLoader(TiledMap.class, new TmxMapLoader(new InternalFileHandleResolver()));
        // The app's images; listing the asset root would also bring the system's own assets.
        for (String dir : new String[]{"image", "map"})
            for (FileHandle f : Gdx.files.internal(dir).list(".png")) assets.load(f.path(), Texture.class);
        loading = true;
        init();
    }

    /** Shows the stage of this class while the preloaded assets load. */
    public void setStageLoad(String className) {
        try {
            show((VStage) Class.forName(className).getConstructor(VGame.class).newInstance(this)).init();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** name: a VStage class in this game's package; while assets preload, it is shown once they are done. */
    public void setStage(String name, int effect) {
        if (loading) {
            next = name;
            return;
        }
        VStage s = stages.get(name);
        if (s != null) {
            show(s).reStart();
            return;
        }
        try {
            s = (VStage) Class.forName(getClass().getPackage().getName() + "." + name).getConstructor(VGame.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        stages.put(name, s);
        show(s).init();
    }

    private VStage show(VStage s) {
        stage = s;
        Gdx.input.setInputProcessor(s);
        s.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        return s;
    }

    public VStage getStage() {
        return stage;
    }

    public float getProgress() {
        return assets.getProgress();
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (loading && assets.update(16)) {
            loading = false;
            if (next != null) setStage(next, NOEFFECTE);
        }
        if (stage != null) {
            stage.act();
            stage.draw();
        }
    }

    @Override
    public void resize(int width, int height) {
        if (stage != null) stage.resize(width, height);
    }

    @Override
    public void pause() {
        if (stage != null) stage.pause();
    }

    @Override
    public void resume() {
        if (stage != null) stage.resume();
    }

    @Override
    public void dispose() {
        assets.dispose();
    }

    private <T> T get(String path, Class<T> type) {
        if (!assets.isLoaded(path, type)) {
            assets.load(path, type);
            assets.finishLoadingAsset(path);
        }
        return assets.get(path, type);
    }

    public TextureRegion getTextureRegion(String path) {
        return new TextureRegion(get(path, Texture.class));
    }

    public Music getMusic(String path) {
        return get(path, Music.class);
    }

    public TiledMap getTiledMap(String path) {
        return get(path, TiledMap.class);
    }

    public void setIsSound(boolean on) {
        sound = on;
    }

    public void playSound(String path) {
        if (sound) get(path, Sound.class).play();
    }

    public void setFont(String name, BitmapFont font) {
        fonts.put(name, font);
    }

    public BitmapFont getFont(String name) {
        return fonts.get(name);
    }

    public void setUserData(String key, Object value) {
        userData.put(key, value);
    }

    public Object getUserData(String key) {
        return userData.get(key);
    }

    /** Whether the bounds of two actors of one parent overlap. */
    public boolean isOverlaps(Actor a, Actor b) {
        return a.getX() < b.getX() + b.getWidth() && b.getX() < a.getX() + a.getWidth()
                && a.getY() < b.getY() + b.getHeight() && b.getY() < a.getY() + a.getHeight();
    }

    public ImageBuilder getImage(String path) {
        return new ImageBuilder(new Image(getTextureRegion(path)));
    }

    public static class ImageBuilder {
        private final Image image;

        ImageBuilder(Image image) {
            this.image = image;
        }

        public ImageBuilder setPosition(float x, float y, int align) {
            image.setPosition(x, y, align);
            return this;
        }

        public Actor show(Group group) {
            group.addActor(image);
            return image;
        }
    }
}

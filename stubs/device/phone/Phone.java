// Stands in for the phone around the app: opens it like a player, runs libGDX's display loop on a 720 x 1280 surface at 60 frames a second, passes on touches and keys.
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import var3d.net.center.VGame;
import var3d.net.center.VStage;

public class Phone {
    public static final int WIDTH = 720, HEIGHT = 1280;
    static final long FRAME = 1_000_000_000L / 60;

    final boolean verbose;
    ActivityController<? extends Activity> controller;
    AndroidGraphics graphics;
    GL10 gl;
    long last = System.nanoTime(), clock, downTime;
    Object shownActivity, shownStage;
    final Set<Dialog> showing = new HashSet<>();
    int toasts;

    Phone(boolean verbose) {
        this.verbose = verbose;
        // Every media source reports a 60 s length and no preparation delay, whatever the file,
        // unlike a real player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        if (verbose && ShadowLog.stream == null) {
            // the log so far and as it comes, less Robolectric's own lines
            ShadowLog.stream = new PrintStream(System.out, true) {
                @Override
                public void println(String s) {
                    if (!s.matches("./(LifecycleMonitor|WindowOnBackDispatcher|OverlayConfig): .*")) super.println(s);
                }
            };
            for (ShadowLog.LogItem l : ShadowLog.getLogs()) ShadowLog.stream.println("VDIWEA".charAt(l.type - 2) + "/" + l.tag + ": " + l.msg);
        }
    }

    /** What a player does on opening the app: launcher, consent agreed (first run), splash, MainActivity, frames until StageHead. */
    public static Phone open() {
        return open(false);
    }

    public static Phone open(boolean verbose) {
        Phone p = launch(verbose);
        if (p.dialog() != null) p.agree();
        return p.enterGame();
    }

    /** Starts the launcher activity from the launcher intent; on first run the consent dialog is up. */
    public static Phone launch(boolean verbose) {
        Context c = RuntimeEnvironment.getApplication();
        Phone p = new Phone(verbose);
        p.start(c.getPackageManager().getLaunchIntentForPackage(c.getPackageName()));
        return p;
    }

    /** Starts a game activity (an AndroidApplication) from this intent and attaches the display, without the splash. */
    public static Phone game(Intent intent, boolean verbose) {
        Phone p = new Phone(verbose);
        p.start(intent);
        return p.attach();
    }

    /** Agrees to (or declines) the consent dialog. */
    public Phone agree() {
        return click("同意");
    }

    public Phone decline() {
        return click("不同意");
    }

    /** Follows the splash to the activity it starts (its clock runs ten times faster: no game frames yet), then runs frames until StageHead. */
    public Phone enterGame() {
        Intent next = null;
        for (int i = 0; i < 400 && (next = shadowOf(activity()).getNextStartedActivity()) == null; i++) {
            LockSupport.parkNanos(5_000_000);
            idle(50_000_000);
        }
        if (next == null) throw new AssertionError("the splash started no activity");
        ActivityController<? extends Activity> splash = controller;
        splash.pause();
        start(next);
        splash.stop().destroy();
        attach();
        if (!until(() -> stage() != null && stage().getClass().getSimpleName().equals("StageHead"), 30))
            throw new AssertionError("no StageHead after 30 s, stage: " + stage());
        return this;
    }

    void start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            controller = Robolectric.buildActivity(c, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        report();
    }

    /** Hands the started AndroidApplication the GL stand-in and a 720 x 1280 surface; the game's create() runs here. */
    Phone attach() {
        graphics = (AndroidGraphics) app().getGraphics();
        gl = (GL10) FakeGL.create();
        graphics.setGL20((GL20) gl);
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
        last = System.nanoTime();
        report();
        return this;
    }

    /** Runs n frames (each after the main looper has run for the real time since the last one). */
    public Phone frames(int n) {
        for (int i = 0; i < n; i++) frame();
        return this;
    }

    public Phone run(float seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (System.nanoTime() < end) frame();
        return this;
    }

    /** Runs frames until cond holds (true) or maxSeconds pass (false). */
    public boolean until(BooleanSupplier cond, float maxSeconds) {
        long end = System.nanoTime() + (long) (maxSeconds * 1e9);
        while (!cond.getAsBoolean()) {
            if (System.nanoTime() > end) return false;
            frame();
        }
        return true;
    }

    void frame() {
        long now;
        while ((now = System.nanoTime()) < last + FRAME) LockSupport.parkNanos(last + FRAME - now);
        idle(now - last);
        last = now;
        if (graphics != null) graphics.onDrawFrame(gl);
        report();
    }

    /** Lets the main looper run for this long (Robolectric's clock advances in whole milliseconds). */
    void idle(long nanos) {
        clock += nanos;
        // Whole milliseconds go to the looper and the remainder carries over: a 16 666 666 ns
        // frame gives 16 ms and keeps 666 666 ns.
        long ms = clock / 1_000_000;
        clock -= ms * 1_000_000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        report();
    }

    /** Touches at screen points (y down); the game sees each on the next frame. */
    public Phone tap(float x, float y) {
        return touchDown(x, y).touchUp(x, y);
    }

    public Phone touchDown(float x, float y) {
        downTime = SystemClock.uptimeMillis();
        return touch(MotionEvent.ACTION_DOWN, x, y);
    }

    public Phone touchUp(float x, float y) {
        return touch(MotionEvent.ACTION_UP, x, y);
    }

    Phone touch(int action, float x, float y) {
        // This sends a single pointer with meta state 0; unlike a finger, no moves come between
        // down and up.
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        app().getInput().onTouch(graphics.getView(), e);
        e.recycle();
        return frames(1);
    }

    /** Taps the centre of a game actor. */
    public Phone tap(Actor a) {
        Vector2 v = a.getStage().stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
        return tap(v.x, v.y);
    }

    /** The back key: to a showing dialog, else to the game, else to the activity. */
    public Phone back() {
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent e = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (dialog() != null) dialog().dispatchKeyEvent(e);
            else if (graphics != null) app().getInput().onKey(graphics.getView(), e.getKeyCode(), e);
            else activity().dispatchKeyEvent(e);
        }
        return frames(1);
    }

    /** Clicks the Android view showing this text, in the top dialog or else the activity. */
    public Phone click(String text) {
        View root = dialog() != null ? dialog().getWindow().getDecorView() : activity().getWindow().getDecorView();
        for (View v : views(root)) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
                if (verbose) say("click", text);
                v.performClick();
                idle(0);
                return this;
            }
        }
        throw new AssertionError("no \"" + text + "\" on screen: " + texts(root));
    }

    public Activity activity() {
        return controller.get();
    }

    public AndroidApplication app() {
        return (AndroidApplication) activity();
    }

    public VGame game() {
        return (VGame) app().getApplicationListener();
    }

    public VStage stage() {
        return game().getStage();
    }

    /** The top showing Android dialog, or null. */
    public Dialog dialog() {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).isShowing()) return all.get(i);
        return null;
    }

    /** The texts a player reads in this view tree. */
    public static String texts(View root) {
        StringBuilder b = new StringBuilder();
        for (View v : views(root)) {
            CharSequence t = v instanceof TextView ? ((TextView) v).getText()
                    : v instanceof WebView ? "web " + shadowOf((WebView) v).getLastLoadedUrl() : null;
            if (t != null && t.length() > 0) b.append(b.length() > 0 ? " | " : "").append(t.toString().replace('\n', ' '));
        }
        return b.toString();
    }

    static List<View> views(View v) {
        List<View> all = new ArrayList<>();
        // Hidden views and their children are skipped, so click() and texts() see only what is
        // shown.
        if (v.getVisibility() != View.VISIBLE) return all;
        all.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all.addAll(views(((ViewGroup) v).getChildAt(i)));
        return all;
    }

    void report() {
        if (!verbose || controller == null) return;
        if (activity() != shownActivity) {
            shownActivity = activity();
            String t = texts(activity().getWindow().getDecorView());
            say("activity", activity().getClass().getName() + (t.isEmpty() ? "" : ": " + t));
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing()) showing.remove(d);
            else if (showing.add(d)) say("dialog", texts(d.getWindow().getDecorView()));
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            Toast t = ShadowToast.getLatestToast();
            say("toast", t.getView() != null ? texts(t.getView()) : ShadowToast.getTextOfLatestToast());
        }
        Object s = graphics != null ? stage() : null;
        if (s != shownStage && (shownStage = s) != null) say("stage", s.getClass().getSimpleName());
    }

    void say(String what, String text) {
        System.out.println("[phone] " + what + ": " + text);
    }
}

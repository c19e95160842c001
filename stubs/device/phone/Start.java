// The start command: opens the app on the phone as a player does, then plays the taps given in -Dtaps, printing what a player sees.
package phone;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dtaps="581,979 581,979"
 *
 * -Dtaps: steps separated by spaces, points on the 720 x 1280 screen (y down):
 *   x,y              tap, then 1 s of frames
 *   x,y:hold:wait    press for hold seconds, release, then wait seconds of frames
 *   back[:wait]      the back key
 *   TEXT[:wait]      click the Android view showing TEXT (a dialog's button, e.g. 确定)
 * FIRE on the title screen is 581,979: twice reaches StageSelect.
 */
@RunWith(PhoneRunner.class)
public class Start {
    @Test
    public void start() {
        Phone p = Phone.open(true);
        for (String step : System.getProperty("taps", "").trim().split("\\s+")) {
            if (step.isEmpty()) continue;
            String[] a = step.split(":");
            boolean tap = a[0].matches("[\\d.]+,[\\d.]+");
            float hold = tap && a.length > 1 ? Float.parseFloat(a[1]) : 0;
            float wait = a.length > (tap ? 2 : 1) ? Float.parseFloat(a[tap ? 2 : 1]) : 1;
            System.out.println("[phone] step: " + step);
            if (tap) {
                float x = Float.parseFloat(a[0].split(",")[0]), y = Float.parseFloat(a[0].split(",")[1]);
                p.touchDown(x, y).run(hold).touchUp(x, y);
            } else if (a[0].equals("back")) {
                p.back();
            } else {
                p.click(a[0]);
            }
            p.run(wait);
        }
        System.out.println("[phone] done, stage: " + p.stage().getClass().getSimpleName());
    }
}

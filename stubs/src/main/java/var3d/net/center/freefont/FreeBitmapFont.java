// Stands in for the var3d framework's FreeBitmapFont (outside code that no registry serves).
package var3d.net.center.freefont;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import var3d.net.center.VListener;

public class FreeBitmapFont extends BitmapFont {
    public FreeBitmapFont(VListener listener, FreePaint paint) {
        // libGDX's bundled font is 15 px, scaled to the paint's size.
        getData().setScale(paint.size / 15f);
    }
}

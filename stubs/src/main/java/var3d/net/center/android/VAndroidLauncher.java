// Stands in for the var3d framework's Android launcher (outside code that no registry serves).
package var3d.net.center.android;

import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.backends.android.AndroidApplication;

import var3d.net.center.VListener;

public abstract class VAndroidLauncher extends AndroidApplication implements VListener {
    @Override
    public void rate() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    @Override
    public void openAd(String name) {
        // The base launcher has no ad network of its own; MainActivity wires ads through gamePause,
        // showBanner and playVideoAd.
    }
}

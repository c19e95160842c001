// Stand-in for androidx.multidex: a plain Application (no multidex needed here).
package androidx.multidex;

import android.app.Application;

/**
 * Adds nothing to attachBaseContext, unlike androidx, whose class calls MultiDex.install there.
 */
public class MultiDexApplication extends Application {
}

// Stand-in for the support library's MultiDexApplication: the app runs from one dex, so it is a plain Application.
package android.support.multidex;

import android.app.Application;

/**
 * Unlike the library class, attachBaseContext does not call MultiDex.install.
 */
public class MultiDexApplication extends Application {
}

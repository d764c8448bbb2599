/*
 * Tints a window's navigation bar with AppConfig.accentColor when the switch is on. Below Lollipop
 * it does nothing.
 */
package dallatia.esmaulhusna.helper;

import android.graphics.Color;
import android.os.Build;
import android.view.Window;

public class WindowStyler {
    public static void applyNavigationBarColor(Window window){

        if (AppConfig.navBarColorEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(Color.parseColor(AppConfig.accentColor));
        }
    }
}

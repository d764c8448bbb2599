package dallatia.esmaulhusna.helper;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts from anywhere in the app.
 */
public class ToastHelper {

    private final Context context;

    public ToastHelper(Context context) {
        this.context = context;
    }

    public void show(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}

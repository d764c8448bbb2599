/*
 * Inflates the dialog, shows the stored right-to-left value on its switch and, on each toggle,
 * stores it under rtl_enabled and then posts an RtlStateChangedEvent on the bus.
 */
package settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.esmaulhusna.asmaulhusna.R;

import dallatia.esmaulhusna.EsmaulHusnaApp;
import events.RtlStateChangedEvent;

/**
 * The settings dialog of the menu screen: the right-to-left switch, stored and posted on the
 * app's bus at once.
 */
public class SettingsDialogFragment extends DialogFragment {

    /**
     * Fixed tag to show the dialog under, so findFragmentByTag with the same string finds an
     * instance already shown.
     */
    public String getDialogTag() {
        return "settings_dialog";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_settings, container, false);
        SwitchCompat rtlSwitch = view.findViewById(R.id.rtl_switch);
        // Set before the listener exists, so opening the dialog neither stores nor posts anything.
        rtlSwitch.setChecked(EsmaulHusnaApp.getInstance().getPreferences().isRtlEnabled());
        rtlSwitch.setOnCheckedChangeListener((button, checked) -> {
            EsmaulHusnaApp.getInstance().getPreferences().putBoolean("rtl_enabled", checked);
            EsmaulHusnaApp.bus.post(new RtlStateChangedEvent(checked));
        });
        return view;
    }
}

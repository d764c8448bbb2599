/*
 * Inflates the sheet, shows the stored "show meanings" value on its switch and, on each toggle,
 * writes the new value and then posts it on the bus so subscribers can react without reloading.
 */
package settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;

import com.esmaulhusna.asmaulhusna.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dallatia.esmaulhusna.EsmaulHusnaApp;
import events.ListenMeaningsStateChangedEvent;

/**
 * The listen screen's settings sheet: the "show meanings" switch, stored and posted on the app's
 * bus at once.
 */
public class ListenSettingsBottomSheet extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_listen_settings, container, false);
        SwitchCompat meaningsSwitch = view.findViewById(R.id.meanings_switch);
        // Set before the listener is attached, so restoring the stored value neither writes it
        // back nor posts an event.
        meaningsSwitch.setChecked(EsmaulHusnaApp.getInstance().getPreferences().isListenMeaningsVisible());
        meaningsSwitch.setOnCheckedChangeListener((button, checked) -> {
            // Stored before the post, so a subscriber that reads the preference while handling the
            // event finds the new value.
            EsmaulHusnaApp.getInstance().getPreferences().putBoolean("listen_meanings_visible", checked);
            EsmaulHusnaApp.bus.post(new ListenMeaningsStateChangedEvent(checked));
        });
        return view;
    }
}

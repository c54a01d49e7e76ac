/*
 * Shows a time picker dialog preset to the current hour and minute, following the device's
 * 12/24-hour setting.
 */
package customviews;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;

import java.util.Calendar;

import nl.elteren.loyalty4g.app.merchant.InstantPostMaterialActivity;

public class TimePickerFragment extends DialogFragment {



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        // The host activity is cast to InstantPostMaterialActivity to serve as the time-set
        // listener, so showing this fragment from any other activity throws ClassCastException.
        return new TimePickerDialog(getActivity(), (InstantPostMaterialActivity) getActivity(), hour, minute, DateFormat.is24HourFormat(getActivity()));
    }
}

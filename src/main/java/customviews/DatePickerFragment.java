/*
 * Shows a date picker dialog that opens on today's date and reports the chosen date to the hosting
 * activity.
 */
package customviews;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

import nl.elteren.loyalty4g.app.merchant.InstantPostMaterialActivity;

public class DatePickerFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // The host must be an InstantPostMaterialActivity acting as the date-set listener; any
        // other host throws ClassCastException here.
        return new DatePickerDialog(getActivity(), (InstantPostMaterialActivity)getActivity(), year, month, day);
    }
}

/*
 * ArrayAdapter over country codes that shows each code as the country's name in the device's
 * default locale. ArrayAdapter's standard binding builds both the closed view and the drop-down
 * view, and then text1 is overwritten with the country name. The layout passed as resource must
 * contain a TextView with id android.R.id.text1.
 */
package adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.Locale;

public class CountryAdapter extends ArrayAdapter<String> {
    public CountryAdapter(Context context, int resource, String[] countries) {
        super(context, resource, countries);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View dropDownView = super.getDropDownView(position, convertView, parent);
        showCountryName(getItem(position), dropDownView);
        return dropDownView;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = super.getView(position, convertView, parent);
        showCountryName(getItem(position), itemView);
        return itemView;
    }

    /**
     * Builds a Locale with an empty language and the code as its region. For example, "NL" becomes
     * "Netherlands" under an English default locale. A name that cannot be found falls back to the
     * code itself.
     */
    private void showCountryName(String countryCode, View view) {
        Locale l = new Locale("", countryCode);
        ((TextView) ButterKnife.findById(view, android.R.id.text1)).setText(l.getDisplayCountry());
    }
}

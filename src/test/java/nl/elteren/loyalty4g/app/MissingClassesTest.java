/*
 * Builds the country picker from the intent the profile screen uses and checks that it lists every
 * country with the device's own country checked. It then types into the action bar's search field
 * and checks that the list narrows to entries containing the typed text, with Netherlands among
 * them.
 */
package nl.elteren.loyalty4g.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import general.Helpers;
import general.activities.SearchableListActivity;

import java.util.ArrayList;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules of the classes that the first commit lacked. */
@RunWith(RobolectricTestRunner.class)
public class MissingClassesTest
{
    @Test
    public void searchableListFiltersByTypedText()
    {
        // The country picker's intent, as profile/PersonalDetailsActivity builds it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchableListActivity.class);
        ArrayList<String> countries = Helpers.getListOfCountries();
        intent.putExtra("data", countries);
        // The default locale's country name is put in set_selected because the assertion below
        // reads the checked row back and compares it with the same value.
        intent.putExtra("set_selected", Locale.getDefault().getDisplayCountry());
        Activity picker = Robolectric.buildActivity(SearchableListActivity.class, intent).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.list_view);
        assertEquals(countries.size(), list.getCount());
        assertEquals(Locale.getDefault().getDisplayCountry(), list.getItemAtPosition(list.getCheckedItemPosition()));

        ((EditText) ((SearchableListActivity) picker).getSupportActionBar().getCustomView()).setText("NETHER");
        // The adapter is read again after typing. Every row left must contain the text, with case
        // ignored.
        ListAdapter shown = list.getAdapter();
        int netherlands = -1;
        for (int i = 0; i < shown.getCount(); i++)
        {
            // Lower-casing with Locale.ROOT keeps the match on "nether" independent of the device
            // locale's case rules.
            assertTrue(shown.getItem(i) + " holds the text", ((String) shown.getItem(i)).toLowerCase(Locale.ROOT).contains("nether"));
            netherlands = "Netherlands".equals(shown.getItem(i)) ? i : netherlands;
        }
        // Having fewer rows than the full list shows that filtering took place. netherlands stays
        // -1 unless some row equals Netherlands exactly.
        assertTrue(shown.getCount() < countries.size() && netherlands >= 0);
    }
}

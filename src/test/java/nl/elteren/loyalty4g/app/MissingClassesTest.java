package nl.elteren.loyalty4g.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import general.Helpers;
import general.activities.SearchableListActivity;
import general.dialogs.SelectList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import nl.elteren.loyalty4g.backend.caching.LruBitmapCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules of the classes that the first commit lacked. */
@RunWith(RobolectricTestRunner.class)
public class MissingClassesTest
{
    @Test
    public void searchableListFiltersByTypedTextAndReturnsTheTappedChoice()
    {
        // The country picker's intent, as profile/PersonalDetailsActivity builds it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchableListActivity.class);
        ArrayList<String> countries = Helpers.getListOfCountries();
        intent.putExtra("data", countries);
        intent.putExtra("set_selected", Locale.getDefault().getDisplayCountry());
        Activity picker = Robolectric.buildActivity(SearchableListActivity.class, intent).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.list_view);
        assertEquals(countries.size(), list.getCount());
        assertEquals(Locale.getDefault().getDisplayCountry(), list.getItemAtPosition(list.getCheckedItemPosition()));

        ((EditText) ((SearchableListActivity) picker).getSupportActionBar().getCustomView()).setText("NETHER");
        ListAdapter shown = list.getAdapter();
        int netherlands = -1;
        for (int i = 0; i < shown.getCount(); i++)
        {
            assertTrue(shown.getItem(i) + " holds the text", ((String) shown.getItem(i)).toLowerCase(Locale.ROOT).contains("nether"));
            netherlands = "Netherlands".equals(shown.getItem(i)) ? i : netherlands;
        }
        assertTrue(shown.getCount() < countries.size() && netherlands >= 0);

        list.performItemClick(shown.getView(netherlands, null, list), netherlands, shown.getItemId(netherlands));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("Netherlands", shadowOf(picker).getResultIntent().getStringExtra("choice"));
    }

    @Test
    public void selectListReportsTheChosenOption()
    {
        // As redeempoints/RedeemItemFragment shows it: the listener is set after show().
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArrayList<String> stores = new ArrayList<String>(Arrays.asList("Demo Shop Amsterdam", "Demo Shop Utrecht"));
        SelectList list = new SelectList();
        Bundle params = new Bundle();
        params.putString("title", "Pick a store");
        params.putStringArrayList("options", stores);
        list.setArguments(params);
        list.show(host.getSupportFragmentManager(), "select_list");
        final String[] chosen = {null};
        list.setListener(new SelectList.Listener()
        {
            @Override
            public void onSelected(String item)
            {
                chosen[0] = item;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Pick a store", shadowOf(dialog).getTitle());
        shadowOf(dialog).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The caller looks the store up by reference.
        assertSame(stores.get(1), chosen[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void lruBitmapCacheHandsBackWhatItHolds()
    {
        LruBitmapCache cache = new LruBitmapCache();
        Bitmap image = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        cache.putBitmap("#W64#H64http://host/a.png", image);
        assertSame(image, cache.getBitmap("#W64#H64http://host/a.png"));
        assertNull(cache.getBitmap("#W64#H64http://host/b.png"));
    }
}

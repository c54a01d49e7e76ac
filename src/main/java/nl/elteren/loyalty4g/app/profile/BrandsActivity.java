package nl.elteren.loyalty4g.app.profile;

import adapters.CheckBoxAdapter;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ApplicationConfiguration;
import nl.elteren.loyalty4g.backend.objects.ProfileUpdateRequest;

/**
 * Show favorite brands.
 * 
 */
public class BrandsActivity extends CheckboxListActivity implements CheckBoxAdapter.Listener
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// "%@" in the localized title is replaced by the full profile name. mProfileInfo is set in
		// the base onCreate, so this must come after super.onCreate.
		getSupportActionBar().setTitle(getString("BRANDS_TITLE").replace("%@", mProfileInfo.mName));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Don't peform a pulldown-to-refresh on this view.
		SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setEnabled(false);
	}

	// On create we need to initialize the checkbox list.
	@Override
	protected void setupScreen()
	{
		// Populate list.
		ArrayList<CheckBoxAdapter.Item> items = new ArrayList<>();
		// Ids of the brand tags the profile already has. A row is checked when its id appears
		// here.
		ArrayList<Integer> ids = new ArrayList<Integer>();

		for (ApplicationConfiguration.Tag tag : mProfileInfo.mBrandTags)
		{
			ids.add(tag.id);
		}
		// There is one row per brand tag in the app configuration. Profile tags missing from the
		// configuration get no row.
		for (ApplicationConfiguration.Tag tag : mAppConf.brandTags)
		{
			CheckBoxAdapter.Item item = new CheckBoxAdapter.Item();
			item.id = tag.id;
			item.text = tag.title;
			item.checked = ids.contains(item.id);
			items.add(item);
		}
		setItems(items);
	}

	@Override
	public void onCheckChanged(final int id, final boolean checked)
	{
		// Send tag changes back to server.
		ProfileUpdateRequest profileUpdateRequest = new ProfileUpdateRequest();

		profileUpdateRequest.mTagChanges = new HashMap<Integer, Boolean>();
		// Every row's current state is sent, not only the toggled one, so each request carries the
		// full brand selection.
		for (CheckBoxAdapter.Item item : getItems())
		{
			profileUpdateRequest.mTagChanges.put(item.id, item.checked);
		}

		// Add/update tags for all other tag types but brands (at least these
		// segmentation tags). So we keep the settings for these tags the same.
		for (ApplicationConfiguration.Tag tag : mProfileInfo.mSegmentationTags)
		{
			// Segmentation tags are re-sent as true so the update leaves them selected. If an id
			// appears in both lists, this put overwrites the brand value with true.
			profileUpdateRequest.mTagChanges.put(tag.id, true);
		}

		mComm.postData(profileUpdateRequest, new Comm.UpdateListener()
		{
			@Override
			public void onError(String error)
			{
				// Put the toggled row back to its previous state and tell the user.
				ArrayList<CheckBoxAdapter.Item> items = new ArrayList<>();
				for (CheckBoxAdapter.Item item : getItems())
				{
					if (item.id == id)
					{
						item.checked = !checked;
					}
					items.add(item);
				}
				setItems(items);
				Toast.makeText(BrandsActivity.this, error, Toast.LENGTH_SHORT).show();
			}

			/** Called in the case of success. */
			@Override
			public void onUpdated()
			{
				// Get new brand tag information.
				mComm.getProfileInfo(true, null);
			}
		});
	}
}

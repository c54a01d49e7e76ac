package nl.elteren.loyalty4g.app.profile;

import adapters.CheckBoxAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ApplicationConfiguration;
import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;
import nl.elteren.loyalty4g.backend.objects.ClientInformation;
import nl.elteren.loyalty4g.backend.objects.ProfileUpdateRequest;
import nl.elteren.loyalty4g.backend.objects.RewardData;

/**
 * Show favorite interestss.
 * 
 */
public class InterestsActivity extends CheckboxListActivity implements CheckBoxAdapter.Listener
{
	/**
	 * Requests posted under this tag are cancelled when the next toggle arrives.
	 */
	public final static String TAG = "InterestsActivity";

	/**
	 * Set from the "is_first_time" extra during onboarding. It shows the start button and
	 * preselects the favorite store's tags.
	 */
	private boolean firstTime = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);

		ClientConfigurations clientConfigurations = mComm
				.getClientConfigurations();
		ApplicationStrings applicationStrings = mComm
				.getApplicationStrings();

		// Don't peform a pulldown-to-refresh on this view.
		SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setEnabled(false);

		// ---------------------------------------------
		// Setup start button.
		// ---------------------------------------------
		Button startAppButton = (Button) findViewById(R.id.start_app_button);
		startAppButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				onStartAppButtonClick(view);
			}
		});

		firstTime = getIntent().getBooleanExtra("is_first_time", false);
		if (!firstTime)
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

			// Only the first word of the name goes in the title; for example, "Anna Smith" gives
			// "Anna".
			String[] nameParts = mProfileInfo.mName.split(" ");
			String name = nameParts[0];
			getSupportActionBar().setTitle(
					getString("INTERESTS_TITLE").replace("%@", name));
		}
		else
		{
			startAppButton.setVisibility(View.VISIBLE);
			startAppButton
					.setText(applicationStrings.getString("FINISH_ONBOARDING"));
			startAppButton.setTextColor(getResources().getColor(R.color.white));
			startAppButton.setBackgroundColor(clientConfigurations
					.getColor("loyalty_text_dark_color"));

			setHeaderText(applicationStrings.getString("CHOOSE_INTERESTS"));
		}
	}

	// On create we need to initialize the checkbox list.
	@Override
	protected void setupScreen()
	{
		// Populate list.
		ArrayList<CheckBoxAdapter.Item> items = new ArrayList<>();
		ArrayList<Integer> ids = new ArrayList<Integer>();

		for (ApplicationConfiguration.Tag tag : mProfileInfo.mSegmentationTags)
		{
			ids.add(tag.id);
		}

		List<ClientInformation.Tags> tags = new ArrayList<ClientInformation.Tags>();
		// The user may not have selected a favorite store yet.
		if (mProfileInfo.mFavoriteStore != null)
		{
			for (ClientInformation.ClientStore store : mComm.getClientInformation().clientStores)
			{
				// Takes the tags of the store whose id matches the favorite store. If none
				// matches, tags stays empty; if several match, the last one wins.
				tags = store.id == mProfileInfo.mFavoriteStore.id ? store.tags
						: tags;
			}
		}
		for (ApplicationConfiguration.Tag tag : mAppConf.segmentationTags)
		{
			CheckBoxAdapter.Item item = new CheckBoxAdapter.Item();
			item.id = tag.id;
			item.text = tag.title;
			// Read here as well, since this runs from the base class onCreate.
			firstTime = getIntent().getBooleanExtra("is_first_time", false);
			if (!firstTime)
			{
				// Later visits reflect the segmentation tags already saved in the profile.
				item.checked = ids.contains(item.id);
			}
			else
			{
				// Only mark those tags favorited at the store selected.
				for (ClientInformation.Tags storeTag : tags)
				{
					if (item.id == storeTag.id)
					{
						// On first run the store's tags are preselected regardless of the profile.
						// They are only posted once onCheckChanged fires.
						item.checked = true;
					}
				}
			}
			items.add(item);
		}

		setItems(items);
	}

	@Override
	public void onCheckChanged(int id, boolean checked)
	{
		// Each post carries the full selection, so dropping an unfinished earlier update loses
		// nothing.
		mComm.cancelPendingRequests(TAG);

		ProfileUpdateRequest profileUpdateRequest = new ProfileUpdateRequest();

		profileUpdateRequest.mTagChanges = new HashMap<Integer, Boolean>();
		for (CheckBoxAdapter.Item item : getItems())
		{
			profileUpdateRequest.mTagChanges.put(item.id, item.checked);
		}

		// Add/update tags for all other tag types but interests (at least these
		// brand tags). So we keep the settings for these tags the same.
		for (ApplicationConfiguration.Tag tag : mProfileInfo.mBrandTags)
		{
			// Brand tags are re-sent as true so this update leaves them selected.
			profileUpdateRequest.mTagChanges.put(tag.id, true);
		}

		// Send tag changes back to server.
		mComm.postData(profileUpdateRequest, new Comm.UpdateListener()
		{
			@Override
			public void onError(String error)
			{
				Toast.makeText(InterestsActivity.this, error, Toast.LENGTH_SHORT).show();
			}

			/** Called in the case of success. */
			@Override
			public void onUpdated()
			{
				// Get new segment tag information.
				mComm.getProfileInfo(true, null);
			}
		}, TAG);
	}

	public void onStartAppButtonClick(View view)
	{
		// Pass the reward data on to the home screen.
		RewardData rewardData = mComm.getProfileInfo().getRewardData();
		// Stays null when there is no reward data; goHome then receives no extras.
		Bundle args = null;
		if (rewardData != null)
		{
			args = new Bundle();
			args.putSerializable("extra_reward_data", rewardData);
		}
		// NEW_TASK together with CLEAR_TASK empties the back stack, so Back from home cannot
		// return to onboarding.
		goHome(this, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, args);
		finish();
	}
}

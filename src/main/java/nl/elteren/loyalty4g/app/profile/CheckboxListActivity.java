/*
 * Base for profile screens that list tags as checkboxes. onCreate loads the shared Comm instance,
 * the cached profile and application configuration, and the list styling from the client
 * configuration. It then calls the subclass's setupScreen, which builds the items and passes them
 * to setItems. setItems stores that list and sets a new CheckBoxAdapter with this activity as
 * listener. Subclasses read the current check state back through getItems.
 */
package nl.elteren.loyalty4g.app.profile;

import adapters.CheckBoxAdapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ApplicationConfiguration;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;

/**
 * Base class for screens that show listed items in the form of a checkbox.
 */
public abstract class CheckboxListActivity extends LoyaltyActivity implements
		CheckBoxAdapter.Listener
{
	// Bitmaps and drawables.
	private Bitmap checkMark;
	/**
	 * Bar image passed to every adapter built in setItems.
	 */
	private BitmapDrawable barDrawable;

	// Colors.
	private int rightSideTextColor;

	// The items that will end up in the ListView.
	private ArrayList<CheckBoxAdapter.Item> items;

	// The list.
	private ListView listView;

    // Frequently used variables.
	protected Comm mComm;
	/**
	 * Profile and configuration snapshots read once in onCreate. Subclasses use them in
	 * setupScreen and in their check handlers.
	 */
	protected ProfileInfo mProfileInfo;
	protected ApplicationConfiguration mAppConf;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_list_view);

		mComm = Comm.getInstance(this);
		mProfileInfo = mComm.getProfileInfo();
		mAppConf = mComm.getApplicationConfiguration();

		listView = (ListView) findViewById(R.id.list_view);

		// Keep only the left padding.
		listView.setPadding(listView.getPaddingLeft(), 0, 0, 0);

		ClientConfigurations clientConfigurations = mComm
				.getClientConfigurations();
		rightSideTextColor = clientConfigurations
				.getColor("profile_right_side_text_color");
		barDrawable = clientConfigurations.getMediaAsDrawable(getResources(), "brands_interests_bar_image");
		// The check_mark2 image, fetched with extra arguments, is tried first. When that returns
		// null, the plain check_mark image is used.
		checkMark = clientConfigurations.getMedia("check_mark2", 0, true);
		if (checkMark == null)
			checkMark = clientConfigurations.getMedia("check_mark");

		// setupScreen runs last. Subclasses read mComm, mProfileInfo and mAppConf there, and
		// setItems needs listView and the styling fields already set.
		setupScreen();
	}

	protected abstract void setupScreen();

	protected void setItems(ArrayList<CheckBoxAdapter.Item> items)
	{
		this.items = items;
		// The adapter gets the stored list itself, not a copy, so getItems returns the same object
		// the adapter shows. Each call builds a new adapter.
		CheckBoxAdapter adapter = new CheckBoxAdapter(this, this.items,
				rightSideTextColor, barDrawable, checkMark);
		listView.setAdapter(adapter);
	}

	protected ArrayList<CheckBoxAdapter.Item> getItems()
	{
		// Null until setItems has been called.
		return items;
	}
}

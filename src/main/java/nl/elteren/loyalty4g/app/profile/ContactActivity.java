/*
 * Lists the client's stores and opens ContactDetailsActivity for a tapped row, passing the row
 * position as the store index. onCreate styles the list, then requests client information with a
 * refresh flag. It fills the list at once from what that call returns, and fills it again when the
 * update listener reports success. populateList rebuilds the adapter from the clientInformation
 * field each time.
 */
package nl.elteren.loyalty4g.app.profile;

import adapters.ContactAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import general.Helpers;

import java.util.ArrayList;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;
import nl.elteren.loyalty4g.backend.objects.ClientInformation;

public class ContactActivity extends LoyaltyActivity
{
	// The list.
	private ListView listView;
	/**
	 * Kept as fields because populateList also runs later, from the update listener.
	 */
	private ClientConfigurations clientConfigurations;
	private ClientInformation clientInformation;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_view);

		// Get the backend manager and make sure it's initialized.
		final Comm comm = Comm.getInstance(this);
		clientConfigurations = comm.getClientConfigurations();

		// --------------------------------------------------
		// Get and style list box.
		// --------------------------------------------------
		getSupportActionBar().setTitle(getString("CONTACT_TITLE_LABEL"));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		listView = (ListView) findViewById(R.id.list_view);
		Helpers.setBackground(
				listView,
				clientConfigurations
						.getMediaAsDrawable(getResources(), "generic_background_image"));

		// Contact screen doesn't pulldown to refresh.
		mSwipeRefreshLayout.setEnabled(false);

		// --------------------------------------------------
		// Get store information now. If it's not up to day, request it now. Use
		// it to populate the list.
		clientInformation = comm.getClientInformation(true,
				new Comm.UpdateListener()
				{
					// Errors are ignored, so the list keeps whatever it was first filled with.
					@Override
					public void onError(String s)
					{
					}

					@Override
					public void onUpdated()
					{
						// Rebuilds from the clientInformation field as it stands when the update
						// arrives.
						populateList();
					}
				});

		// Called at once as well, because the listener may fire only later. Iterating clientStores
		// needs clientInformation to be non-null here.
		populateList();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Start contact details.
				Intent intent = new Intent(ContactActivity.this, ContactDetailsActivity.class);
				// The row position works as an index into clientStores because populateList adds
				// exactly one item per store, in list order.
				intent.putExtra(ContactDetailsActivity.STORE_INDEX, position);
				startActivity(intent);
			}
		});
	}

	private void populateList()
	{
		ArrayList<ContactAdapter.Item> items = new ArrayList<ContactAdapter.Item>();

		// Each store becomes one row with its picture, name, address, zip code and city, in store
		// order.
		for (ClientInformation.ClientStore store : clientInformation.clientStores)
		{
			items.add(new ContactAdapter.Item(store.storePicture, store.name,
					store.address, store.zipCode, store.city));
		}

		// The bar image, arrow and text colors are looked up again on every rebuild.
		ContactAdapter adapter = new ContactAdapter(this, items,
				clientConfigurations.getMediaAsDrawable(getResources(), "grey_bar_image"),
				clientConfigurations.getMedia("forward_arrow"),
				clientConfigurations.getColor("chat_list_text_color"),
				clientConfigurations.getColor("chat_grey_text_color"));

		listView.setAdapter(adapter);
	}
}

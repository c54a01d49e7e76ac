/*
 * Navigation drawer content that builds five menu rows from string-array resources, each listing a
 * title key, background color key, icon key and text color key resolved through the client
 * configuration and application strings held by Comm. A tap on a row maps its title key through
 * itemIndexByKey to one of the SIDE_MENU_ constants, reports it to the host through
 * SideBarCallbacks and closes the drawer. The host must implement SideBarCallbacks (checked in
 * onAttach) and must call setUp with its DrawerLayout before a row is tapped or the drawer is
 * opened or closed. Badge views per row are kept in notificationViews in row order and updated by
 * setNotificationCount.
 */
package nl.elteren.loyalty4g.app;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import general.Helpers;

import java.util.ArrayList;
import java.util.HashMap;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;

public class SideBarFragment extends Fragment {
	/**
	 * Values delivered to onSideBarItemSelected; they come from itemIndexByKey, not from a row's
	 * position in the layout.
	 */
	public static final int SIDE_MENU_HOME = 0;
	public static final int SIDE_MENU_PROFILE = 1;
	public static final int SIDE_MENU_MY_FAVORITE = 2;
	public static final int SIDE_MENU_PARTNERS = 3;
	public static final int SIDE_MENU_CONTACT = 4;
	public static final int SIDE_MENU_WEB_STORE = 5;
	public static final int SIDE_MENU_WEBSHOP = 6;
	public static final int SIDE_MENU_COLLECTING_POINTS = 7;
	
	private Comm comm;
	private ClientConfigurations clientConfigurations;
	private ApplicationStrings applicationStrings;
	private TextView profileNameView;

	/**
	 * Maps each title key (the first entry of a menu array) to its callback constant; filled in
	 * onCreateView before any row is built.
	 */
	HashMap<String, Integer> itemIndexByKey = new HashMap<String, Integer>();
	private DrawerLayout drawerLayout;
	private View drawerView;
	private SideBarCallbacks callbacks;
	/**
	 * Badge views in row order, index 0 for the first row through 4 for the fifth; an entry is
	 * null for a row hidden by an empty array.
	 */
	private ArrayList<TextView> notificationViews = new ArrayList<TextView>();
	
	public SideBarFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		comm = Comm.getInstance(getActivity());
		clientConfigurations = comm.getClientConfigurations();
		applicationStrings = comm.getApplicationStrings();
		//remember order for callbacks:
		itemIndexByKey.put("SIDE_MENU_ITEM_1", SIDE_MENU_HOME);
		itemIndexByKey.put("SIDE_MENU_ITEM_2", SIDE_MENU_PROFILE);
		itemIndexByKey.put("SIDE_MENU_ITEM_3", SIDE_MENU_MY_FAVORITE);
		itemIndexByKey.put("SIDE_MENU_ITEM_4", SIDE_MENU_PARTNERS);
		itemIndexByKey.put("SIDE_MENU_ITEM_5", SIDE_MENU_CONTACT);
		itemIndexByKey.put("SIDE_MENU_ITEM_6", SIDE_MENU_WEB_STORE);
		itemIndexByKey.put("SIDE_MENU_ITEM_7", SIDE_MENU_WEBSHOP);
		itemIndexByKey.put("SIDE_MENU_ITEM_8", SIDE_MENU_COLLECTING_POINTS);
		LinearLayout root = (LinearLayout) inflater.inflate(R.layout.fragment_sidebar, container, false);
		// The background image comes from the client configuration, not from the layout resource.
		Helpers.setBackground(root.findViewById(R.id.side_bar_background), clientConfigurations.getMediaAsDrawable(getResources(), "side_menu_background_image"));
		Resources r = getResources();
		RelativeLayout item1 = (RelativeLayout) root.findViewById(R.id.item_1);
		// The first and fifth rows show their badge from the start; the other rows keep it hidden
		// until setNotificationCount gives them a count of one or more.
		TextView notification1 = setupMenuItem(item1, r.getStringArray(R.array.SIDE_MENU_1), true);
		this.notificationViews.add(notification1);
		RelativeLayout item2 = (RelativeLayout) root.findViewById(R.id.item_2);
		TextView notification2 = setupMenuItem(item2, r.getStringArray(R.array.SIDE_MENU_2), false);
		// Keeps the second row's label so setProfileName can later replace its configured title
		// with the user's name.
		profileNameView = (TextView) item2.findViewById(R.id.text_view);
		this.notificationViews.add(notification2);
		RelativeLayout item3 = (RelativeLayout) root.findViewById(R.id.item_3);
		TextView notification3 = setupMenuItem(item3, r.getStringArray(R.array.SIDE_MENU_3), false);
		this.notificationViews.add(notification3);
		RelativeLayout item4 = (RelativeLayout) root.findViewById(R.id.item_4);
		TextView notification4 = setupMenuItem(item4, r.getStringArray(R.array.SIDE_MENU_4), false);
		this.notificationViews.add(notification4);
		RelativeLayout item5 = (RelativeLayout) root.findViewById(R.id.item_5);
		// The fifth row takes its keys from the COLLECT_POINTS array rather than a SIDE_MENU_
		// array.
		TextView notification5 = setupMenuItem(item5, r.getStringArray(R.array.COLLECT_POINTS), true);
		this.notificationViews.add(notification5);
		return root;
	}
	
	public void setProfileName(String name) {
		// Only valid after onCreateView has run, since the view is assigned there.
		profileNameView.setText(name);	
	}
	
	/**
	 * Returns the row's badge view, or null after hiding the row when the array is empty. A
	 * non-empty array must hold at least four entries, in the order title key, background color
	 * key, icon key, text color key.
	 */
	private TextView setupMenuItem(RelativeLayout item, String[] keys, boolean showNotification) {
		if (keys.length == 0) {
			item.setVisibility(View.GONE);
			return null;
		}
		final String titleKey = keys[0];
		String backgroundColorKey = keys[1];
		String iconKey = keys[2];
		String textColorKey = keys[3];
		item.setBackgroundColor(clientConfigurations.getColor(backgroundColorKey));
		TextView label = (TextView) item.findViewById(R.id.text_view);
		label.setText(applicationStrings.getString(titleKey));
		label.setTextColor(clientConfigurations.getColor(textColorKey));
		ImageView icon = (ImageView) item.findViewById(R.id.icon);
		icon.setImageBitmap(clientConfigurations.getMedia(iconKey));
		TextView notificationView = (TextView) item.findViewById(R.id.notification);
		// Every badge gets the same configured background image, whether or not it starts visible.
		Helpers.setBackground(notificationView, clientConfigurations.getMediaAsDrawable(getResources(), "home_notification_image"));
		if (showNotification) {
			notificationView.setVisibility(View.VISIBLE);
		} else {
			notificationView.setVisibility(View.GONE);
		}
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title key must be one of the eight SIDE_MENU_ITEM keys put in
				// itemIndexByKey. Both callbacks (set in onAttach) and drawerLayout (set in setUp)
				// must be present when a row is tapped.
				int key = itemIndexByKey.get(titleKey);
				callbacks.onSideBarItemSelected(key);
				drawerLayout.closeDrawer(Gravity.START);
			}
		});
		return notificationView;
	}

	/**
	 * A count below 1 hides the badge and any other count shows it with the number; an index past
	 * the list or a row without a badge is ignored. Example: (0, 3) shows "3" on the first row,
	 * and (0, 0) hides it again.
	 */
	public void setNotificationCount(int index, int num) {
		if (num < 1) {
			if (index < notificationViews.size() && notificationViews.get(index) != null) {
				notificationViews.get(index).setVisibility(View.GONE);
			}
		} else {
			if (index < notificationViews.size() && notificationViews.get(index) != null) {
				if (index < notificationViews.size()) {
					notificationViews.get(index).setText(String.valueOf(num));
					notificationViews.get(index).setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/** indicates whether or not the navigation drawer is open. */
	public boolean isDrawerOpen() {
		// Returns false before setUp has provided the drawer.
		return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
	}

	public void openDrawer() {
		drawerLayout.openDrawer(Gravity.START);
	}
	public void closeDrawer() {
		drawerLayout.closeDrawer(Gravity.START);
	}
	
	/**
	 * Users of this fragment must call this method to set up the navigation
	 * drawer interactions.
	 * 
	 * @param fragmentId
	 *            The android:id of this fragment in its activity's layout.
	 * @param drawerLayout
	 *            The DrawerLayout containing this fragment's UI.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		// Looked up in the activity by the fragment's id; isDrawerOpen passes this view to the
		// DrawerLayout.
		drawerView = getActivity().findViewById(fragmentId);
		this.drawerLayout = drawerLayout;
		// set a custom shadow that overlays the main content when the drawer
		// opens
		this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Fails at attach time with a clearer message when the host does not implement the
			// callbacks.
			callbacks = (SideBarCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement SideBarCallbacks.");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared on detach so the fragment no longer refers to the activity.
		callbacks = null;
	}

	public interface SideBarCallbacks {
		void onSideBarItemSelected(int position);
	}
}

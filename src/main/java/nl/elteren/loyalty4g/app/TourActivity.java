/*
 * Shows the onboarding tour as a swipeable ViewPager with a circle page indicator, over a
 * background image from the client configuration. Constants.TOUR_LAYOUT_2 picks the layout, and
 * the indicator's page and fill colors come from configured color keys. TourPagerAdapter supplies
 * tour pages built from string and image keys and always ends with the login page.
 */
package nl.elteren.loyalty4g.app;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

import com.viewpagerindicator.CirclePageIndicator;

import general.Helpers;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.Constants;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;

public class TourActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Constants.TOUR_LAYOUT_2) {
			setContentView(R.layout.activity_tour2);
		} else {
			setContentView(R.layout.activity_tour);
		}
		RelativeLayout background = (RelativeLayout) findViewById(R.id.background);
		Helpers.setBackground(background, new BitmapDrawable(getResources(), Comm.getInstance(this).getClientConfigurations().getMedia("tour_background")));
		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(new TourPagerAdapter(getSupportFragmentManager()));
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
		ClientConfigurations clientConfigurations = Comm.getInstance(this).getClientConfigurations();
		indicator.setPageColor(clientConfigurations.getColor("page_indicator_color"));
		indicator.setFillColor(clientConfigurations.getColor("current_page_indicator_color"));
		indicator.setStrokeWidth(0);
	}

	/**
	 * Positions 0 to 2 are tour pages. Position 3 is a fourth tour page or, when
	 * HAS_NO_FOURTH_SCREEN is set, the login page; position 4 exists only when there is a fourth
	 * tour page. Example: with HAS_NO_FOURTH_SCREEN true, getCount returns 4, so the pager asks
	 * for positions 0 to 3 and the last one is login.
	 */
	class TourPagerAdapter extends FragmentPagerAdapter {
		public TourPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			String headerText = null;
			String imageKey = null;
			String infoText = null;
			switch (position) {
				case 0: {
					headerText = "TOUR1_HEADER";
					imageKey = "tour_image_1";
					infoText = "TOUR1_DESCRIPTION";
					break;
				}
				case 1: {
					headerText = "TOUR2_HEADER";
					imageKey = "tour_image_2";
					infoText = "TOUR2_DESCRIPTION";
					break;
				}
				case 2: {
					headerText = "TOUR3_HEADER";
					imageKey = "tour_image_3";
					infoText = "TOUR3_DESCRIPTION";
					break;
				}
				case 3: {
					if (!Constants.HAS_NO_FOURTH_SCREEN) {
						headerText = "TOUR4_HEADER";
						imageKey = "tour_image_4";
						infoText = "TOUR4_DESCRIPTION";
					} else {
						return LoginFragment.newInstance();
					}
					break;
				}
				case 4: {
					return LoginFragment.newInstance();
				}
			}
			return TourFragment.newInstance(headerText, imageKey, infoText);
		}
		@Override
		public int getCount() {
			// Must agree with the switch in getItem so the final page is always the login page.
			return Constants.HAS_NO_FOURTH_SCREEN ? 4 : 5;
		}
	}
}

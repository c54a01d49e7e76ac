/*
 * Home screen that pairs a side navigation drawer with a four-tab bottom bar driving a ViewPager
 * of fragments. onCreate wires up the drawer toggle, the pager adapter and the bottom bar. Tab
 * taps move the pager and notify the outgoing and incoming fragments. onResume refreshes the
 * customer card tab icon from the profile's gender, and drawer item taps show a toast and close
 * the drawer.
 */
package nl.elteren.loyalty4g.app.cleancode.home;

import adapters.TabPagerAdapter;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.Bind;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;

public class TabbedMainActivity extends LoyaltyActivity implements NavigationView.OnNavigationItemSelectedListener {
    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    @Bind(R.id.pager)
    ViewPager pager;

    @Bind(R.id.navigation_view)
    NavigationView navigationView;

    @Bind(R.id.bottom_navigation)
    AHBottomNavigation bottomNavigation;

    private TabPagerAdapter pagerAdapter;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every statement below uses the bound view fields, so the layout has to be in place
        // first.
        setContentView(R.layout.activity_tabbed_main);

        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list makes the drawer show each menu icon in its own colors instead of a
        // uniform tint.
        navigationView.setItemIconTintList(null);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        // toolbar comes from the base class; the same string is passed as both the open and the
        // close accessibility description.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState makes the toolbar's drawer indicator match the drawer's current open or closed
        // state.
        drawerToggle.syncState();

        toolbar.setLogo(R.drawable.home_screen_logo);

        AHBottomNavigationItem bottomNavigationItem1 = new AHBottomNavigationItem(R.string.tab_tile1_title, R.drawable.ic_news_feed, R.color.white);
        // Only the exact string "female" selects the female card icon; any other gender value,
        // such as "male" or "Female", gets the male icon.
        AHBottomNavigationItem bottomNavigationItem2 = new AHBottomNavigationItem(R.string.tab_tile2_title, profileInfo.mGender.equals("female") ? R.drawable.ic_customer_card_female : R.drawable.ic_customer_card_male, R.color.white);
        AHBottomNavigationItem bottomNavigationItem3 = new AHBottomNavigationItem(R.string.tab_tile3_title, R.drawable.ic_swipe_and_shop, R.color.white);
        AHBottomNavigationItem bottomNavigationItem4 = new AHBottomNavigationItem(R.string.tab_tile4_title, R.drawable.ic_profile, R.color.white);

        bottomNavigation.addItem(bottomNavigationItem1);
        bottomNavigation.addItem(bottomNavigationItem2);
        bottomNavigation.addItem(bottomNavigationItem3);
        bottomNavigation.addItem(bottomNavigationItem4);

        bottomNavigation.setAccentColor(ContextCompat.getColor(this, R.color.tabbed_menu_active_color));
        bottomNavigation.setInactiveColor(ContextCompat.getColor(this, R.color.tabbed_menu_inactive_color));

        // Keeping as many offscreen pages as there are tabs (4) means every tab's fragment stays
        // alive, so switching tabs never rebuilds one.
        pager.setOffscreenPageLimit(bottomNavigation.getItemsCount());

        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // Order matters: the fragment that is current before the switch is told it will be
                // hidden, the pager then moves without animation, and only after that is the new
                // current fragment told it will be displayed.
                pagerAdapter.getCurrentFragment().willBeHidden();
                pager.setCurrentItem(position, false);
                pagerAdapter.getCurrentFragment().willBeDisplayed();

                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The drawer toggle gets the first chance at the item, for the toolbar's drawer icon; the
        // base class only sees items the toggle did not consume.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // the gender may have changed - only update the gender-specific customer card tab icon
        bottomNavigation.getItem(1).setDrawable(profileInfo.mGender.equals("female") ? R.drawable.ic_customer_card_female : R.drawable.ic_customer_card_male);
        bottomNavigation.refresh();
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem menuItem) {
        // Every listed item only shows its label as a toast; unlisted ids fall through with no
        // action.
        switch (menuItem.getItemId()) {
            case R.id.nav_item_1:
                Toast.makeText(TabbedMainActivity.this, R.string.side_nav_shoe_closet, Toast.LENGTH_SHORT).show();
                break;
            case R.id.nav_item_2:
                Toast.makeText(TabbedMainActivity.this, R.string.side_nav_scan_and_save, Toast.LENGTH_SHORT).show();
                break;
            case R.id.nav_item_3:
                Toast.makeText(TabbedMainActivity.this, R.string.side_nav_shops, Toast.LENGTH_SHORT).show();
                break;
            case R.id.nav_item_4:
                Toast.makeText(TabbedMainActivity.this, R.string.side_nav_i_have_a_question, Toast.LENGTH_SHORT).show();
                break;
            case R.id.nav_item_5:
                Toast.makeText(TabbedMainActivity.this, R.string.side_nav_settings, Toast.LENGTH_SHORT).show();
                break;
        }

        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }

        // Returning false leaves the tapped item not shown as selected in the drawer.
        return false;
    }
}

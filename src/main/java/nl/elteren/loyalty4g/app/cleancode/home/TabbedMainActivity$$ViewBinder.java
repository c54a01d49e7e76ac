/*
 * Attaches TabbedMainActivity's four layout views to its fields after letting the parent binder
 * bind the inherited ones, and clears them again on unbind.
 */
package nl.elteren.loyalty4g.app.cleancode.home;

import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity$$ViewBinder;

public class TabbedMainActivity$$ViewBinder<T extends TabbedMainActivity> extends LoyaltyActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each view is fetched from source by id and then cast to the field's type; findRequiredView
    // fails if the id is absent, and the quoted text names the field in that failure message.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.navigation_view, "field 'navigationView'");
    target.navigationView = finder.castView(view, R.id.navigation_view, "field 'navigationView'");
    view = finder.findRequiredView(source, R.id.bottom_navigation, "field 'bottomNavigation'");
    target.bottomNavigation = finder.castView(view, R.id.bottom_navigation, "field 'bottomNavigation'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the four fields bound here are nulled; inherited fields are left to the parent's unbind
    // called above.
    target.drawerLayout = null;
    target.pager = null;
    target.navigationView = null;
    target.bottomNavigation = null;
  }
}

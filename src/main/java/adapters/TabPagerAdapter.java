package adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import nl.elteren.loyalty4g.app.NotYetImplementedFragment;
import nl.elteren.loyalty4g.app.cleancode.Profile.ProfileFragment;
import nl.elteren.loyalty4g.app.cleancode.newsfeed.NewsFeedFragment;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyFragment;

/**
 * The pages of the tabbed home screen, in the order of its bottom navigation tabs: news feed,
 * customer card, swipe and shop, profile. The card and the swipe and shop pages have no fragment
 * of their own yet.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private static final int PAGE_COUNT = 4;
    private LoyaltyFragment currentFragment;

    public TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return NewsFeedFragment.newInstance(position);
            case 3:
                return ProfileFragment.newInstance(position);
            default:
                return new NotYetImplementedFragment();
        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    /**
     * The pager calls this whenever the page it shows changes, so currentFragment follows the
     * visible page.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentFragment = (LoyaltyFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    /**
     * The page shown now; null until the pager has shown its first page.
     */
    public LoyaltyFragment getCurrentFragment() {
        return currentFragment;
    }
}

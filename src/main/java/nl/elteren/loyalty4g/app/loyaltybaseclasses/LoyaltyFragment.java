/*
 * Base fragment for the app's screens, sharing setup, toolbar theming, connectivity feedback and
 * navigation. onCreate pulls the Comm singleton with its client configuration and strings; a
 * subclass then calls the layout-taking onCreateView overload from its own onCreateView, which
 * inflates and binds the layout, hides the header for merchants, sets the background and themes
 * the home button. onActivityCreated finds the swipe-refresh and no-internet views, and
 * onResume/onPause register and unregister the event bus and a connectivity receiver. Navigation,
 * reward notifications and string lookups are passed to the host, which must be a LoyaltyActivity.
 */
package nl.elteren.loyalty4g.app.loyaltybaseclasses;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import customviews.LoyaltyTextView;

import dagger.LoyaltyAPIModule;

import general.Helpers;

import nl.elteren.loyalty4g.app.LoyaltyApplication;
import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;
import nl.elteren.loyalty4g.backend.objects.RewardData;

public class LoyaltyFragment extends Fragment {
    public ClientConfigurations mClientConf;
    public ApplicationStrings mStrings;
    public View mView;
    public Comm mComm;
    protected View mHeader;
    public TextView mHeaderText;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @Nullable @Bind(R.id.toolbar) protected Toolbar toolbar;
    @Nullable @Bind(R.id.toolbar_layout) public FrameLayout toolbarLayout;
    @Nullable @Bind(R.id.toolbar_center_text) protected LoyaltyTextView toolbarCenterText;
    @Nullable @Bind(R.id.toolbar_center_image) protected ImageView toolbarCenterImage;
    @Nullable @Bind(R.id.home) ImageView homeButton;

    private View noInternetView;
    private InternetConnectionBroadcastReceiver connectionReceiver;
    private boolean showBackground = true;


    /**
     * Shows the no-internet view whenever connectivity changes and the network is gone, and hides
     * it again when it returns.
     */
    class InternetConnectionBroadcastReceiver extends BroadcastReceiver {
        private InternetConnectionBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            noInternetView.setVisibility(Helpers.isNetworkAvailable(context) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Helpers.initConstants(getActivity());
        mComm = Comm.getInstance(getActivity());
        mClientConf = mComm.getClientConfigurations();
        mStrings = mComm.getApplicationStrings();

        // Created once and reused across every onResume/onPause pair, so registering and
        // unregistering always refer to the same receiver.
        connectionReceiver = new InternetConnectionBroadcastReceiver();
    }

    public LoyaltyAPIModule.LoyaltyInterface getLoyaltyInterface() {
	    // Throws ClassCastException if the host activity is not a LoyaltyActivity; the same holds
	    // for every forwarding method below.
	    return ((LoyaltyActivity) getActivity()).loyaltyInterface;
    }

    /**
     * Adds a fragment to this fragment's container through the child fragment manager.
     * @param fragment
     */
    public void addFragment(Fragment fragment) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // The same slide animations serve both the add and its pop, so going back slides the child
        // out the way it came in.
        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right);
        // This fragment's layout must contain R.id.fragment_container; addToBackStack lets a back
        // press remove the child again.
        ft.add(R.id.fragment_container, fragment).addToBackStack(null).commit();
    }

    /**
     * Usual initializations when creating view. This function should be called by onCreateView
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @param layout
     * @return mview
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layout) {
        // Defaults showBackground to true, so the generic background image is applied.
        return onCreateView(inflater, container, savedInstanceState, layout, true);
    }

    /**
     * Usual initializations when creating view. This function should be called by onCreateView
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @param layout
     * @param showBackground: if false, the general background is not set.
     * @return mview
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layout, boolean showBackground) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Kept in a field so that onActivityCreated makes the same background decision again.
        this.showBackground = showBackground;
        mView = inflater.inflate(layout, container, false);
        // Must run before mHeaderText is assigned below, because binding is what fills
        // toolbarCenterText and homeButton.
        ButterKnife.bind(this, mView);
        mHeader = mView.findViewById(R.id.header);
        // Needs mComm from onCreate; merchants get no header even when the layout has one.
        if (mHeader != null && mComm.getProfileInfo().isMerchant()) {
            mHeader.setVisibility(View.GONE);
        }
        View rootLayout = mView.findViewById(R.id.root_layout);
        if (showBackground)
            if (rootLayout != null) {
                Helpers.setBackground(rootLayout, mClientConf.getMediaAsDrawable(getResources(), "generic_background_image"));
            } else {
                rootLayout = mView.findViewById(R.id.root_layout);
                if (rootLayout != null)
                    Helpers.setBackground(rootLayout, mClientConf.getMediaAsDrawable(getResources(), "generic_background_image"));
            }
        // Stays null when the layout has no toolbar_center_text, so callers of mHeaderText must
        // allow for that.
        mHeaderText = toolbarCenterText;
        if (homeButton != null) {
            homeButton.setColorFilter(mClientConf.getColor("home_button_color"), PorterDuff.Mode.SRC_ATOP);
            // Hidden by default; hasHomeButton makes it visible again.
            homeButton.setVisibility(View.GONE);
        }
        // A clickable root consumes touches, so they do not fall through to fragments stacked
        // underneath by addFragment.
        mView.setClickable(true);
        return mView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mView must already exist, so this relies on onCreateView having been run through the
        // overloads above.
        View view = mView.findViewById(R.id.root_layout);
        if (showBackground)
            if (view != null)
                Helpers.setBackground(view, mClientConf.getMediaAsDrawable(getResources(), "generic_background_image"));
        mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_refresh_layout);
        if (mSwipeRefreshLayout != null) {
            Resources res = getResources();
            // The four progress colours alternate the client's top bar colour with the platform's
            // dark green.
            mSwipeRefreshLayout.setColorSchemeColors(mClientConf.getColor("top_bar_color"),res.getColor(android.R.color.holo_green_dark),mClientConf.getColor("top_bar_color"),res.getColor(android.R.color.holo_green_dark));
        }

        // Whether this view exists decides both the receiver registration in onResume and the
        // unregistration in onPause, which keeps those two calls paired.
        noInternetView = mView.findViewById(R.id.no_internet);
        if(noInternetView != null) {
            ((TextView) mView.findViewById(R.id.no_internet)).setText(mStrings.getString("NETWORK_UNAVAILABLE"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bus events reach this fragment only between onResume and onPause.
        LoyaltyApplication.getBus().register(this);

        if(noInternetView != null) {
            // Sets the current state right away instead of waiting for the first connectivity
            // broadcast.
            noInternetView.setVisibility(Helpers.isNetworkAvailable(getActivity()) ? View.GONE : View.VISIBLE);
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            intentFilter.addCategory("android.intent.category.DEFAULT");
            getActivity().registerReceiver(connectionReceiver, intentFilter);
        }
    }

    @Override
    public void onPause() {
        if(noInternetView != null) {
            // Uses the same condition as onResume, so the receiver is unregistered only when it
            // was registered.
            getActivity().unregisterReceiver(connectionReceiver);
        }
        LoyaltyApplication.getBus().unregister(this);
        super.onPause();
    }

    /**
     * Shows a notification for a reward
     * @param rewardData The reward data to show
     */
    public void showRewardNotification(RewardData rewardData, View rewardButton) {
        showRewardNotification(rewardData, rewardButton, false);
    }

    public void showRewardNotification(RewardData rewardData, View rewardButton, boolean profileCard) {
        ((LoyaltyActivity)getActivity()).showRewardNotification(rewardData, rewardButton, profileCard);
    }

    /**
     * Requires a layout with R.id.home and a view created by onCreateView; otherwise homeButton is
     * null.
     */
    public void hasHomeButton() {
        homeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing before the view exists; willBeHidden below works the same way with the fade-out
     * animation.
     */
    public void willBeDisplayed() {
        if (mView != null) {
            Animation fadeInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_fade_in);
            mView.startAnimation(fadeInAnim);
        }
    }

    public void willBeHidden() {
        if(mView != null) {
            Animation fadeOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_fade_out);
            mView.startAnimation(fadeOutAnim);
        }
    }
    public void goHome(Context context) {
        ((LoyaltyActivity)getActivity()).goHome(context);
    }

    public void goHome(Context context, Integer displayPage, Bundle args) {
        ((LoyaltyActivity)getActivity()).goHome(context, displayPage, args);
    }

    /**
     * The picked image comes back to this fragment's onActivityResult with the same requestCode.
     */
    public void getPictureFromGallery(int requestCode) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, requestCode);
    }

    /**
     * Overloads Fragment.getString(int) with a String key that the host activity resolves.
     */
    public String getString(String key) {
        return ((LoyaltyActivity)getActivity()).getString(key);
    }
}

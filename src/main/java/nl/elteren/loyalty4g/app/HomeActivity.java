/*
 * Runs the home screen of a loyalty app: six tiles, a navigation drawer, a scrolling discount
 * ticker and notification badges. onCreate builds the toolbar, drawer and tiles from client
 * configuration. refreshHome runs on each resume and whenever the fragment back stack empties; it
 * reloads the loyalty task and coupon badges, can send the user to choose a favorite store, and
 * starts discountPoller. A tile press plays an animation first and only then starts an activity,
 * pushes a fragment or goes through onSideBarItemSelected. Badge counts are kept in badgeCounts,
 * whose sum feeds the drawer's notification count, and the paused flag together with onPause keeps
 * the poller from updating or rescheduling while the screen is hidden.
 */
package nl.elteren.loyalty4g.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import customviews.Ticker;

import general.Helpers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.inject.Inject;

import nl.elteren.loyalty4g.app.cleancode.coupons_and_vouchers.CouponsAndVouchersActivity;
import nl.elteren.loyalty4g.app.cleancode.giftshop.GiftShopActivity;
import nl.elteren.loyalty4g.app.cleancode.tourandlogin.TourAndLoginActivity;
import nl.elteren.loyalty4g.app.collectpoints.CollectPointsListFragment;
import nl.elteren.loyalty4g.app.discountsandnews.DiscountsAndNewsActivity;
import nl.elteren.loyalty4g.app.discountsandnews.DiscountsAndNewsDetailsMaterialActivity;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.app.multipartner.FavoriteStoreDetailActivity;
import nl.elteren.loyalty4g.app.multipartner.PartnerActivity;
import nl.elteren.loyalty4g.app.multipartner.SelectFavoriteStoreActivity;
import nl.elteren.loyalty4g.app.profile.ContactActivity;
import nl.elteren.loyalty4g.app.redeempoints.RedeemPointsListFragment;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.Constants;
import nl.elteren.loyalty4g.backend.objects.ApplicationConfiguration;
import nl.elteren.loyalty4g.backend.objects.DiscountsAndNews;
import nl.elteren.loyalty4g.backend.objects.LoyaltyTasks;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;
import nl.elteren.loyalty4g.backend.objects.RewardData;
import nl.elteren.loyalty4g.backend.objects.couponsvouchers.CouponsAndVouchers;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends LoyaltyActivity implements FragmentManager.OnBackStackChangedListener,
        SideBarFragment.SideBarCallbacks, TrendingPopupDialog.TrendingListener {

    /**
     * REDEEM and ADVISOR are matched against the START_SCREEN extra in onNewIntent: REDEEM pushes
     * the redeem points list and ADVISOR shows an "available soon" dialog. TILE_SCAN_AND_SAFE is
     * instead the number tile 1 passes to setupTile for its media and label keys.
     */
    public static final int REDEEM = 2;
    public static final int ADVISOR = 5;
    public static final int TILE_SCAN_AND_SAFE = 7;

    // Tell the activity to go to a preselected screen
    public static final String START_SCREEN = "start_screen";

    /**
     * Boolean intent extra; when true, onNewIntent pops the whole fragment back stack before it
     * handles START_SCREEN.
     */
    public static final String REMOVE_ALL_FRAGMENTS = "remove_all_fragments";

    /**
     * Preference key holding epoch milliseconds from the last tap on tile 4 while discount items
     * were stored; the poller counts only items dated after it as new.
     */
    public static final String LAST_DISCOUNT_CHECK_DATE = "discount_check_date";

    // Side bar
    private SideBarFragment sideBarFragment;

    // Tiles
    private TextView tile1Badge;
    private TextView tile2Badge;
    private TextView tile3Badge;
    private TextView tile4Badge;
    private TextView tile5Badge;
    private TextView tile6Badge;

    ImageView toolbarCenterImage;


    private ProfileInfo profileInfo;
    private SharedPreferences preferences;
    /**
     * Loaded in refreshHome with a default of 0, so until a time has been saved every dated item
     * after the epoch counts as new.
     */
    private Date lastDiscountCheckDate;
    @Inject ApplicationConfiguration applicationConfiguration;
    /**
     * Cleared in refreshHome and set in onPause; a discount result that arrives while it is true
     * is dropped, and no next poll is scheduled.
     */
    private boolean paused = false;
    /**
     * Holds the last count given to each badge view, one entry per TextView, so repeated updates
     * replace values rather than add up; the sum of all values drives the drawer's notification
     * count.
     */
    HashMap<TextView, Integer> badgeCounts = new HashMap<>();

    private Ticker ticker;


    /**
     * Connects the drawer to the toolbar's home button; it is synced right after creation and
     * again in onPostCreate.
     */
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Injection has to run before anything reads applicationConfiguration.
        LoyaltyApplication.getComponent().inject(this);

        preferences = LoyaltyApplication.getSharedPreferences();


        // Registration starts only when Register reports that it is needed, and it runs in the
        // background, so onCreate goes on at once.
        if (Register.registrationNeeded(this)) {
            Register register = new Register();
            register.registerInBackground(this);
        }

        // The drawer fragment comes from the layout, so it already exists before setUp and before
        // any badge update calls setNotificationCount on it.
        sideBarFragment = (SideBarFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        DrawerLayout drawerLayout = ButterKnife.findById(this, R.id.drawer_layout);
        toolbarCenterImage = ButterKnife.findById(this, R.id.toolbar_center_image);

        // toolbar is inherited from LoyaltyActivity; getSupportActionBar returns a bar only after
        // this call.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Hide the title text
        actionBar.setDisplayShowTitleEnabled(false);

        // Colouring the status bar needs API 21 or higher; older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            // draw the system bar backgrounds:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // clear FLAG_TRANSLUCENT_STATUS and change the color
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.primary_color));
        }

        toolbarCenterImage.setImageResource(R.drawable.home_screen_logo);

        // Both accessibility descriptions for opening and closing reuse the app name string.
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.app_name,
                R.string.app_name
        );


        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Set up drawer
        sideBarFragment.setUp(R.id.navigation_drawer, drawerLayout);


        // Get the background and set the image
        LinearLayout backgroundLayout = (LinearLayout) findViewById(R.id.home_background);

        // Set up menu items
        tile1Badge = setupTile(findViewById(R.id.tile1), TILE_SCAN_AND_SAFE);
        // These numbers choose the configuration keys in setupTile; tile 1 passes 7 instead of 1.
        tile2Badge = setupTile(findViewById(R.id.tile2), 2); // Gift shop
        tile3Badge = setupTile(findViewById(R.id.tile3), 3); // Customer Card
        tile4Badge = setupTile(findViewById(R.id.tile4), 4); // Discounts and news
        tile5Badge = setupTile(findViewById(R.id.tile5), 5); // Web shop or expert mail
        tile6Badge = setupTile(findViewById(R.id.tile6), 6); // Coupons and Vouchers

        // Setup the ticker
        ticker = (Ticker) findViewById(R.id.ticker);

        LinearLayout tickerBackgroundLayout = (LinearLayout) findViewById(R.id.ticker_background);

        // Set backgrounds
        Helpers.setBackground(backgroundLayout, mClientConf.getMediaAsDrawable(getResources(), "generic_background_image"));

        // All six badges share the same notification background from client configuration.
        Helpers.setBackground(tile1Badge, mClientConf.getMediaAsDrawable(getResources(), "home_notification_image"));
        Helpers.setBackground(tile2Badge, mClientConf.getMediaAsDrawable(getResources(), "home_notification_image"));
        Helpers.setBackground(tile3Badge, mClientConf.getMediaAsDrawable(getResources(), "home_notification_image"));
        Helpers.setBackground(tile4Badge, mClientConf.getMediaAsDrawable(getResources(), "home_notification_image"));
        Helpers.setBackground(tile5Badge, mClientConf.getMediaAsDrawable(getResources(), "home_notification_image"));
        Helpers.setBackground(tile6Badge, mClientConf.getMediaAsDrawable(getResources(), "home_notification_image"));

        tickerBackgroundLayout.setBackgroundColor(mClientConf.getColor("ticker_color"));

        // Show a reward notification when the intent carries reward data

        RewardData data = (RewardData) getIntent().getSerializableExtra("extra_reward_data");
        if (data != null) {
            showRewardNotification(data, null, true);
        }

        // Registered last so that onBackStackChanged can refresh the home screen once every
        // fragment has been popped.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    /**
     * Fills a tile's background, icon, label and text colour from client configuration keyed by
     * menuNumber, and returns the tile's badge view for later counts. For example, menuNumber 7
     * loads "new_home_tile_7_image" and "HOME_ITEM_7_LABEL", but because 7 > 6 the colour key
     * falls back to "home_menu_item_1_text_color".
     */
    private TextView setupTile(View tile, int menuNumber) {
        ImageView background = (ImageView) tile.findViewById(R.id.image);
        ImageView icon = (ImageView) tile.findViewById(R.id.icon);
        TextView text = (TextView) tile.findViewById(R.id.text);
        TextView badge = (TextView) tile.findViewById(R.id.notification);

        // Set the image of the tile
        background.setImageBitmap(mClientConf.getMedia("home_item_background"));
        icon.setImageBitmap(mClientConf.getMedia(String.format("new_home_tile_%d_image", menuNumber)));
        text.setTextColor(mClientConf.getColor(String.format(
                "home_menu_item_%d_text_color", menuNumber>6?1:menuNumber)));
        text.setText(mStrings.getString(String.format("HOME_ITEM_%d_LABEL", menuNumber)));

        return badge;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Fragments are popped first, so a fragment pushed for START_SCREEN lands on an empty back
        // stack.
        if (intent.getBooleanExtra(REMOVE_ALL_FRAGMENTS, false)) {
            removeAllFragments();
        }

        // The default 0 matches neither case, so an intent without this extra does nothing more.
        int startScreen = intent.getIntExtra(START_SCREEN, 0);
        switch (startScreen) {
            case REDEEM:
                addFragment(RedeemPointsListFragment.newInstance());
                break;
            case ADVISOR:
                Helpers.simpleNotification(this, mStrings.getString("AVAILABLE_SOON_TITLE"), mStrings.getString("AVAILABLE_SOON_BODY"));
                break;
        }

    }

    /**
     * Click handler for the six tiles. The switch only decides the target: an intent, a fragment
     * or the side bar web shop route. The mail chooser for tile 5 is the one exception and starts
     * immediately. Actual navigation waits until the press animation has ended.
     */
    public void onTilePressed(View view) {
        Intent targetIntent = null;
        Fragment targetFragment = null;
        boolean useSideBar = false;
        boolean available = true;

        switch(view.getId()) {
            case R.id.tile1: // Scan and safe
                targetIntent = new Intent(this, ScanAndSafeActivity.class);
                break;
            case R.id.tile2: // Gift shop
                // The BuildConfig flag chooses between the older redeem points fragment and the
                // gift shop activity.
                if (BuildConfig.OLD_GIFTSHOP) {
                    targetFragment = RedeemPointsListFragment.newInstance();
                } else {
                    targetIntent = new Intent(this, GiftShopActivity.class);
                }
                break;
            case R.id.tile3: // Customer card
                targetIntent = new Intent(this, CustomerCardActivity.class);
                break;
            case R.id.tile4: // Discounts and news
                 targetIntent = new Intent(HomeActivity.this, DiscountsAndNewsActivity.class);

                // Reset the badge; ask for a refresh when nothing is stored yet
                setTileCount(tile4Badge, 0);
                // Reads whatever discount items are already stored, without a network request.
                ArrayList<DiscountsAndNews.DiscountAndNewsItem> items = new DiscountsAndNews().getItems();
                if (items==null || items.size()<=0) {
                    targetIntent.putExtra("refresh", true);
                }else{
                    // The saved time is read back into lastDiscountCheckDate in refreshHome when
                    // this screen resumes, so from then on only items dated after this tap count
                    // as new.
                    preferences.edit().putLong(LAST_DISCOUNT_CHECK_DATE, System.currentTimeMillis()).apply();
                }

                break;
            case R.id.tile5: // Web shop or expert mail
                // With the web shop flag set, tile 5 goes through onSideBarItemSelected after the
                // animation; otherwise it opens a mail chooser addressed to mConfig.mailTo with a
                // preset subject and body.
                if (Constants.TILE_5_WEBSHOP) {
                    useSideBar = true;
                } else {
                    Intent mailIntent = new Intent(Intent.ACTION_SENDTO,
                            Uri.fromParts("mailto", mConfig.mailTo, null));
                    mailIntent.putExtra(Intent.EXTRA_SUBJECT, mStrings.getString("EXPERT_DEFAULT_SUBJECT_TEXT"));
                    mailIntent.putExtra(Intent.EXTRA_TEXT, mStrings.getString("EXPERT_DEFAULT_MESSAGE_TEXT_ANDROID"));
                    startActivity(Intent.createChooser(mailIntent, "Verzend mail met :"));
                }
                break;
            case R.id.tile6: // Coupons & vouchers
                targetIntent = new Intent(this, CouponsAndVouchersActivity.class);
                break;
        }

        // The press animation plays first, and the chosen target runs only from onAnimationEnd.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.tile_press_animation);
        view.startAnimation(animation);

        // Copied into final locals so the anonymous listener and the Runnable can read them.
        final View finalView = view; final Intent finalTargetIntent = targetIntent;
        final Fragment finalTargetFragment = targetFragment;
        final boolean finalUseSideBar = useSideBar; final boolean finalAvailable = available;
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) { }
            @Override public void onAnimationEnd(Animation animation) {
                // After the animation ends there is a further 50 ms delay. The checks run in order
                // (intent, fragment, side bar), so at most one target fires.
                finalView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (finalTargetIntent != null) {
                            startActivity(finalTargetIntent);
                        } else if (finalTargetFragment != null) {
                            addFragment(finalTargetFragment);
                        } else if (finalUseSideBar) {
                            // Open the web shop through the side bar handler
                            onSideBarItemSelected(SideBarFragment.SIDE_MENU_WEBSHOP);
                        } else if (!finalAvailable) {
                            Helpers.simpleNotification(HomeActivity.this, mStrings.getString("AVAILABLE_SOON_TITLE"), mStrings.getString("AVAILABLE_SOON_BODY"));
                        }
                    }
                }, 50);

            }
            @Override public void onAnimationRepeat(Animation animation) { }
        });
    }

    /**
     * Clears the ticker and adds one entry per item with its title, likes, tweets plus shares, and
     * comments, then starts scrolling. For example, an item with 3 tweets and 2 shares shows 5 in
     * that slot.
     */
    private void showDiscountTicker(DiscountsAndNews d) {
        ArrayList<DiscountsAndNews.DiscountAndNewsItem> items = d.getItems();
        ticker.reset();
        ticker.setTextColor(mClientConf.getColor("loyalty_text_dark_color"));

        for (DiscountsAndNews.DiscountAndNewsItem item : items) {
            ticker.addTickerItem(item.title, item.likeCount, item.tweetCount + item.shareCount, item.commentCount);
        }
        ticker.startAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshHome();
    }

    /**
     * Shared by onResume and onBackStackChanged. It clears paused and puts the profile name in the
     * drawer. It then refreshes the tile badges, may open favorite store selection, reloads the
     * last discount check time and runs the poller at once.
     */
    private void refreshHome() {
        paused = false;
        sideBarFragment.setProfileName(mComm.getProfileInfo().mName);
        refreshLoyaltyTasks();
        refreshCoupons();

        // When the favorite feature is on and this profile has no favorite store,
        // SelectFavoriteStoreActivity opens with is_first_time set.
        profileInfo = mComm.getProfileInfo(true, null);
        if (Constants.HAS_FAVORITE_FEATURE && profileInfo.mFavoriteStore == null) {
            Intent intent = new Intent(this, SelectFavoriteStoreActivity.class);
            intent.putExtra("is_first_time", true);
            startActivity(intent);
        }

        // Read again on every refresh so that a time saved by a tile 4 tap is seen after returning
        // to this screen.
        lastDiscountCheckDate = new Date(preferences.getLong(LAST_DISCOUNT_CHECK_DATE, 0));

        // run is called directly rather than posted, so the first check happens at once; later
        // checks are posted on the ticker view 30 seconds apart.
        discountPoller.run(); // Start polling for discounts
    }

    /**
     * Popping with a null name and the INCLUSIVE flag removes every entry on the back stack.
     */
    protected void removeAllFragments() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // Cancels in-flight discount requests by their tag, and removes any pending poll from the
        // ticker view, which is where the poller posts itself.
        mComm.cancelPendingRequests("discount_and_news");
        ticker.removeCallbacks(discountPoller);
    }

    /**
     * Refresh the loyalty tasks and handle an invalid login.
     */
    private void refreshLoyaltyTasks() {
        // Shows the count already stored first, then the count from the request when it completes;
        // both go through setTileCount.
        final LoyaltyTasks tasks = new LoyaltyTasks();

        // get any stored data;
        setTileCount(tile1Badge, tasks.getNotificationCount());
        mComm.getLoyaltyTasks(tasks, new Comm.UpdateListener() {
            @Override
            public void onUpdated() {
                setTileCount(tile1Badge, tasks.getNotificationCount());
            }
            // The error text is parsed as JSON. An "error" of "invalid_grant" shows a login error
            // dialog; tapping the dialog opens TourAndLoginActivity and finishes this screen. Text
            // that is not JSON only prints a stack trace.
            @Override public void onError(String s) {
                try {
                    JSONObject errorObject = new JSONObject(s);
                    if (errorObject.has("error")) {
                        if(errorObject.get("error").equals("invalid_grant")) {
                            Helpers.simpleNotification(HomeActivity.this, "Fout", "login error: 2", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    startActivity(new Intent(HomeActivity.this, TourAndLoginActivity.class));
                                    finish();
                                }
                            });
                            // These run right after the dialog is shown, without waiting for the
                            // tap.
                            Comm.setAccessToken(null);
                            Helpers.callFacebookLogout(HomeActivity.this);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same pattern for tile 6: the stored total first, then the fetched total; errors are only
     * logged.
     */
    private void refreshCoupons() {
        final CouponsAndVouchers coupons = new CouponsAndVouchers();

        // get any stored data;
        setTileCount(tile6Badge, coupons.getTotalCount());
        mComm.getCouponsAndVouchers(coupons, new Comm.UpdateListener() {
            @Override
            public void onUpdated() {
                setTileCount(tile6Badge, coupons.getTotalCount());
            }
            @Override public void onError(String s) {
                Log.e("HomeActivity", s);
            }
        });
    }

    /**
     * Updates to tile 1's badge are dropped here, so that badge stays as laid out and never enters
     * badgeCounts.
     */
    private void setTileCount(TextView badge, int count) {
        // Don't set a badge value on the first tile
        if (badge != tile1Badge) {
            setBadgeCount(badge, count, null);
        }
    }

    /**
     * Shows the count, or the given text in its place, and hides the badge when the count is zero
     * or below; then it sums every stored count for the drawer. For example, tile 4 at 3 and tile
     * 6 at 2 give a drawer count of 5, and a later 0 for tile 4 brings it down to 2.
     */
    private void setBadgeCount(TextView badge, int count, String text) {
        badgeCounts.put(badge, count);

        if(count > 0) {
            if (text != null) {
                badge.setText(text);
            }else{
                badge.setText(String.valueOf(count));
            }
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }

        // Count it all up.
        badgeCounts.put(badge, count);
        int totalCount = 0;
        for (Integer listCount : badgeCounts.values()) {
            totalCount += listCount;
        }
        sideBarFragment.setNotificationCount(0, totalCount);
    }


    /**
     * Handles drawer selections as well as the tile 5 web shop route; any id not listed opens
     * NotYetImplemented with empty text.
     */
    @Override
    public void onSideBarItemSelected(int buttonId) {
        switch (buttonId) {
            case SideBarFragment.SIDE_MENU_HOME:
                // Nothing to do
                break;
            case SideBarFragment.SIDE_MENU_PROFILE:
                startActivity(new Intent(HomeActivity.this, ProfileActivity.class));
                break;
            case SideBarFragment.SIDE_MENU_MY_FAVORITE:
                startActivity(new Intent(HomeActivity.this, FavoriteStoreDetailActivity.class));
                break;
            case SideBarFragment.SIDE_MENU_PARTNERS:
                startActivity(new Intent(HomeActivity.this, PartnerActivity.class));
                break;
            case SideBarFragment.SIDE_MENU_CONTACT:
                startActivity(new Intent(HomeActivity.this, ContactActivity.class));
                break;
            // The webshop item falls through to the web store item. Both open the web shop.
            case SideBarFragment.SIDE_MENU_WEBSHOP:
                // Webshop
            case SideBarFragment.SIDE_MENU_WEB_STORE:
                // When no web shop URL is cached, client information is fetched first and the shop
                // opens only when that fetch succeeds; on an error the tap has no visible result.
                if (mComm.getClientInformation().webshopURL == null) {
                    mComm.getClientInformation(true, new Comm.UpdateListener() {
                        @Override
                        public void onUpdated() {
                            openWebshop();
                        }

                        @Override
                        public void onError(String message) {

                        }
                    });
                } else {
                    openWebshop();
                }
                break;

            case SideBarFragment.SIDE_MENU_COLLECTING_POINTS:
                addFragment(CollectPointsListFragment.newInstance());
                break;

            default:
                Intent intent = new Intent(this, NotYetImplemented.class);
                intent.putExtra("text", "");
                startActivity(intent);
                break;
        }
    }

    /**
     * Opens the cached web shop URL in whatever app handles ACTION_VIEW for it.
     */
    private void openWebshop() {
        String url = mComm.getClientInformation().webshopURL;
        // Every backslash is removed, so JSON-escaped "\/" sequences turn into "/".
        url = url.replace("\\", "");
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Toggles the drawer from the toolbar's menu button according to its current state.
     */
    public void onMenuButtonClick(View v) {
        if (sideBarFragment.isDrawerOpen()) {
            sideBarFragment.closeDrawer();
        } else {
            sideBarFragment.openDrawer();
        }
    }

    /**
     * Show the trending popup when there are discounts and news items.
     */
    public void onOpenTrending(View v) {
        // The popup opens only when the stored discounts list holds at least one item.
        DiscountsAndNews d = mComm.getDiscountsAndNews();
        if (d.getItems().size() > 0) {
            TrendingPopupDialog popup = new TrendingPopupDialog();
            popup.show(getSupportFragmentManager(), "trending");
        }
    }

    /**
     * drawerToggle takes taps on the home button to open or close the drawer; all other items go
     * to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Passes the chosen item and commenting_enabled inside a Bundle stored under the "bundle"
     * extra, not as top-level extras.
     */
    @Override
    public void onTrendingItemChosen(DiscountsAndNews.DiscountAndNewsItem item) {
        Intent intent = new Intent(HomeActivity.this, DiscountsAndNewsDetailsMaterialActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("ITEM", item);
        args.putBoolean("commenting_enabled", true);
        intent.putExtra("bundle", args);
        startActivity(intent);
    }

    /**
     * Once the last fragment has been popped, the home screen refreshes just as it does on resume.
     */
    @Override
    public void onBackStackChanged() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            refreshHome();
        }
    }


    /**
     * Poll for discount updates
     */
    private Runnable discountPoller = new Runnable() {
        // Each run either waits 30 seconds when there is no network, or fetches discounts into a
        // new DiscountsAndNews. On success while visible, it counts items newer than
        // lastDiscountCheckDate, refreshes the ticker and the tile 4 badge, and schedules the next
        // run 30 seconds later. Errors are only logged and schedule nothing.
        @Override
        public void run() {
            // Make sure we have a connection, postpone if we don't
            if (!Helpers.isNetworkAvailable(getApplicationContext())) {
                ticker.postDelayed(discountPoller, 30000);
            } else {
                final DiscountsAndNews speedUp = new DiscountsAndNews(9999);
                speedUp.clear();
                mComm.getDiscountsAndNews(speedUp, new Comm.UpdateListener() {
                    @Override
                    public void onUpdated() {
                        if (!paused) { // Only update when the user is actually looking
                            int newCount = 0;

                            for (DiscountsAndNews.DiscountAndNewsItem i : speedUp.getItems()) {
                                // For example, with a last check at 12:00, items dated 11:00,
                                // 12:30 and 13:00 give newCount 2; an item dated exactly 12:00
                                // does not count.
                                if (i.date.after(lastDiscountCheckDate)) {
                                    newCount++;
                                }
                            }

                            showDiscountTicker(speedUp);

                            setTileCount(tile4Badge, newCount);
                            // Rescheduling happens only inside the not-paused branch, so a result
                            // that arrives while paused ends the polling until refreshHome runs
                            // again.
                            ticker.postDelayed(discountPoller, 30000);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        Log.e("HomeActivity", message);
                    }
                }, "discount_and_news");
            }
        }
    };
}

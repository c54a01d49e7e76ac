/*
 * Drives the news and discounts feed against the test backend under Robolectric. A login and
 * Home's tile 4 open the feed, and helpers scroll rows into view and poll with waitFor until
 * asynchronous answers arrive. The tests then like, claim, share, comment and follow links,
 * checking both the screen and the backend counters, which backendItem reads back through
 * DiscountsAndNewsDetails. The static wall list is emptied before each test and the request queue
 * is cancelled and stopped after it, so that items and late answers do not carry over. The field
 * screen holds the activity opened last, which showing and the row-clicking tests read.
 */
package nl.elteren.loyalty4g.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import com.android.volley.RequestQueue;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.android.youtube.player.YouTubePlayerFragment;

import nl.elteren.loyalty4g.app.cleancode.giftshop.GiftShopActivity;
import nl.elteren.loyalty4g.app.cleancode.home.TabbedMainActivity;
import nl.elteren.loyalty4g.app.collectpoints.PollListActivity;
import nl.elteren.loyalty4g.app.discountsandnews.DiscountsAndNewsActivity;
import nl.elteren.loyalty4g.app.discountsandnews.DiscountsAndNewsDetailsMaterialActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.DiscountsAndNews;
import nl.elteren.loyalty4g.backend.objects.DiscountsAndNewsDetails;
import nl.elteren.loyalty4g.backend.objects.couponsvouchers.GetCouponWithType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news and discounts feed, the news detail, and the tabbed home with its news feed. */
public class NewsJobsTest extends AppTestCase
{
    /**
     * allPages, detailFromFeed and some tests set this field. showing looks up popup fragments in
     * it, and getNextStartedActivity is read from it.
     */
    private Activity screen;

    @Before
    public void emptyWall() throws Exception
    {
        // The wall list is process-wide (static); a new process starts without items.
        Field items = DiscountsAndNews.class.getDeclaredField("discountAndNewsItemList");
        // The list field is private, hence setAccessible. get(null) reads it as a static field.
        items.setAccessible(true);
        ((List<?>) items.get(null)).clear();
    }

    @After
    public void dropAnswers()
    {
        // Answers still on their way must not reach the next test's screens and static wall list.
        RequestQueue queue = Comm.getInstance(app).getRequestQueue();
        // A predicate that accepts every request cancels all pending ones. stop then halts the
        // queue so that nothing more is dispatched.
        queue.cancelAll(request -> true);
        queue.stop();
    }

    /** Logs in, presses tile 4 on Home (which then goes to the background) and waits for the feed's pages. */
    private RecyclerView feedFromHome() throws Exception
    {
        // setup takes Home through create, start and resume with the intent that logIn returns.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, logIn(CONSUMER, CONSUMER_PASSWORD)).setup();
        home.get().findViewById(R.id.tile4).performClick();
        // Advancing the main looper by a second lets work posted or delayed by the tile's click
        // run, so that the feed's intent has been started by the time it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent feed = shadowOf(home.get()).getNextStartedActivity();
        // Home is paused and stopped as it would be behind the feed. It stays created.
        home.pause().stop();
        return allPages(feed);
    }

    /** Opens the feed and scrolls down until the last page has come (17 items, no loading row). */
    private RecyclerView allPages(Intent feed) throws Exception
    {
        screen = open(feed);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        waitFor("all pages", () ->
        {
            // The last row is the loading row while more pages are due, so scrolling to it makes
            // the adapter fetch the next page. The wait repeats this until 17 rows are present.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == 17;
        });
        return list;
    }

    /**
     * RecyclerView binds only rows near the visible area. This helper therefore scrolls until a
     * view holder exists for the position, then returns that row's child with the given id.
     */
    private static View row(RecyclerView list, int position, int id) throws Exception
    {
        waitFor("row " + position, () ->
        {
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static void tap(View view)
    {
        // Feeds the view a down and up touch pair at (0,0), stamped with the current uptime,
        // instead of calling performClick. Views that act on touch events receive it this way.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private String string(String key)
    {
        // Looks up text in the string table that Comm holds, so that assertions compare against
        // the same wording the screens use.
        return Comm.getInstance(app).getApplicationStrings().getString(key);
    }

    /** The wall item as the backend replacement now has it. */
    private DiscountsAndNews.DiscountAndNewsItem backendItem(int id) throws Exception
    {
        final DiscountsAndNewsDetails details = new DiscountsAndNewsDetails(id);
        // getItem first returns the cached item. update(null) requests it again, and the wait ends
        // when getItem returns a different object, which is the freshly read copy.
        final DiscountsAndNews.DiscountAndNewsItem cached = details.getItem();
        details.update(null);
        waitFor("item " + id, () -> details.getItem() != cached);
        return details.getItem();
    }

    /** Waits for the alert that the screen shows last (a wait dialog may show first). */
    private static void alerts(String message) throws Exception
    {
        // Only the latest alert is checked on each poll. A wait dialog shown first is therefore
        // passed over once the message alert replaces it.
        waitFor("the alert " + message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    private static String toast() throws Exception
    {
        // Waits until any toast has been shown, then returns the text of the latest one.
        waitFor("a toast", () -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private boolean showing(String tag)
    {
        // The reward and share popups are found this way: the result is true while a support
        // fragment with that tag is in the current screen.
        return ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    @Test
    public void feedFromTileLikesClaimsAndCountsViews() throws Exception
    {
        RecyclerView list = feedFromHome();
        // Row 1 holds item 402, the coffee discount. Row 0 holds item 401, which the share tests
        // use.
        assertEquals("10% off all coffee", ((TextView) row(list, 1, R.id.title)).getText().toString());

        // A like shows the reward popup, sets the row's count to 1 and raises the backend's like
        // count for item 402.
        tap(row(list, 1, R.id.likeHitBox));
        waitFor("the reward popup", () -> showing("reward"));
        assertEquals("1", ((TextView) row(list, 1, R.id.likeCount)).getText().toString());
        assertEquals(1, backendItem(402).likeCount);

        // A successful claim shows the CLAIMED_OK_DESCRIPTION alert and raises the row's claim
        // count.
        row(list, 1, R.id.claimHitBox).performClick();
        alerts(string("CLAIMED_OK_DESCRIPTION"));
        assertEquals("1", ((TextView) row(list, 1, R.id.claimCount)).getText().toString());
        // The claim also puts a DISCOUNT coupon in the wallet. Each poll builds a new
        // GetCouponWithType until it holds one item.
        waitFor("the coupon in the wallet", () -> new GetCouponWithType("DISCOUNT").getItems().size() == 1);

        row(list, 1, R.id.root).performClick();
        // The detail screen is only started, not opened, so the awaited view count comes from the
        // feed's click itself.
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DiscountsAndNewsDetailsMaterialActivity.class.getName(), detail.getComponent().getClassName());
        waitFor("the view count", () -> backendItem(402).viewCount == 1);
    }

    @Test
    public void aSecondClaimSaysAlreadyClaimed() throws Exception
    {
        RecyclerView list = feedFromHome();
        row(list, 1, R.id.claimHitBox).performClick();
        alerts(string("CLAIMED_OK_DESCRIPTION"));
        // A second claim on the same item is answered with a CLAIMED_ERROR toast instead of an
        // alert.
        row(list, 1, R.id.claimHitBox).performClick();
        assertEquals(string("CLAIMED_ERROR"), toast());
    }

    @Test
    public void pagesTheWallByDate() throws Exception
    {
        logIn(CONSUMER, CONSUMER_PASSWORD);
        // As a push opens it: no home has polled the whole wall, so pages come 13 at a time.
        screen = open(new Intent(app, DiscountsAndNewsActivity.class).putExtra("refresh", true));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        // With no Home having loaded the whole wall, the first page holds 13 items plus the
        // loading row, 14 rows in all.
        waitFor("the first page and the loading row", () -> list.getAdapter().getItemCount() == 14);
        waitFor("the older pages", () ->
        {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == 17;
        });
        // Rows 13 to 16 come from the older pages and hold coffee tips 9 to 12, in that order.
        assertEquals("Coffee tip 9", ((TextView) row(list, 13, R.id.title)).getText().toString());
        assertEquals("Coffee tip 12", ((TextView) row(list, 16, R.id.title)).getText().toString());
    }

    @Test
    public void sharesByEmail() throws Exception
    {
        RecyclerView list = feedFromHome();
        row(list, 0, R.id.shareHitBox).performClick();
        // Position 2 of the share choice list is e-mail.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        waitFor("the share popup", () -> showing("share"));
        // Clearing the shadow's record of alerts makes the next latest alert the address prompt
        // that the share button opens, not the choice list.
        ShadowAlertDialog.reset();
        AlertDialog popup = (AlertDialog) ((DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("share")).getDialog();
        ((EditText) popup.findViewById(R.id.message)).setText("Look at this");
        popup.findViewById(R.id.share_button).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("friend@mail.example");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(string("CONTENT_SHARED"), toast());
        // The e-mail share is counted on the backend for item 401.
        assertEquals(1, backendItem(401).emailCount);
    }

    @Test
    public void sharingOnFacebookNeedsAConnectedAccount() throws Exception
    {
        RecyclerView list = feedFromHome();
        row(list, 0, R.id.shareHitBox).performClick();
        // Position 0 is Facebook. With no connected account the screen shows the
        // CANNOT_SHARE_FB_BODY alert instead of sharing.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        alerts(string("CANNOT_SHARE_FB_BODY"));
    }

    /** The detail screen that the feed opens for the item in this row. */
    private Activity detailFromFeed(int position) throws Exception
    {
        // Clicks the row's root in a fresh feed, then opens the started detail intent and makes it
        // the current screen.
        row(feedFromHome(), position, R.id.root).performClick();
        return screen = open(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Searches the view tree depth-first for a TextView with exactly this text. isShown also
     * requires that every ancestor is visible.
     */
    private static boolean shows(View view, String text)
    {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString()))
        {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            if (shows(((ViewGroup) view).getChildAt(i), text))
            {
                return true;
            }
        }
        return false;
    }

    @Test
    public void detailPostsACommentLikesAndClaims() throws Exception
    {
        detailFromFeed(1);
        // The item's title appears inside the comment list's view tree.
        assertTrue(shows(screen.findViewById(R.id.commentListView), "10% off all coffee"));
        ((EditText) screen.findViewById(R.id.commentText)).setText("Great deal");
        screen.findViewById(R.id.commentButton).performClick();
        waitFor("the reward popup", () -> showing("reward"));
        assertEquals(1, backendItem(402).commentCount);

        tap(screen.findViewById(R.id.likeHitBox));
        waitFor("the like", () -> backendItem(402).likeCount == 1);
        screen.findViewById(R.id.claimHitBox).performClick();
        alerts(string("CLAIMED_OK_DESCRIPTION"));
    }

    @Test
    public void aTooShortCommentIsRefused() throws Exception
    {
        detailFromFeed(1);
        ((EditText) screen.findViewById(R.id.commentText)).setText(" a ");
        screen.findViewById(R.id.commentButton).performClick();
        alerts(string("EMPTY_COMMENT_ERROR_MESSAGE"));
        // The refusal happens on the device, so the backend's comment count stays 0.
        assertEquals(0, backendItem(402).commentCount);
    }

    @Test
    public void commentsComeInPages() throws Exception
    {
        detailFromFeed(2);
        ListView comments = (ListView) screen.findViewById(R.id.commentListView);
        waitFor("the oldest comment", () ->
        {
            // Selecting the last row makes the list load the next page of comments. This repeats
            // until the oldest comment, Lovely bag 1, is shown.
            comments.setSelection(comments.getCount() - 1);
            return shows(comments, "Lovely bag 1");
        });
        // The wrapped adapter leaves out header rows, so 6 counts the comments alone.
        assertEquals(6, ((BaseAdapter) ((HeaderViewListAdapter) comments.getAdapter()).getWrappedAdapter()).getCount());
    }

    @Test
    public void aVideoItemCuesItsVideoInThePlayer() throws Exception
    {
        detailFromFeed(4);
        // Row 4 is a video item, so its image view is gone.
        assertEquals(View.GONE, screen.findViewById(R.id.image).getVisibility());
        YouTubePlayerFragment player = (YouTubePlayerFragment) screen.getFragmentManager().findFragmentById(R.id.youtubefragmentContainer);
        // The cued video id is read through the fragment's field player and that object's field
        // videoId.
        Field cued = YouTubePlayerFragment.class.getDeclaredField("player");
        cued.setAccessible(true);
        Object video = cued.get(player);
        Field id = video.getClass().getDeclaredField("videoId");
        id.setAccessible(true);
        assertEquals("autumnblend", id.get(video));
    }

    @Test
    public void internalLinksOpenTheScreensTheyName() throws Exception
    {
        RecyclerView list = feedFromHome();
        Activity feed = screen;
        // The loyalty tasks are awaited before any internal link is opened.
        waitFor("the loyalty tasks", () -> Comm.getInstance(app).getLoyaltyTasks().getAllItems().size() > 0);
        String[] opens = {GiftShopActivity.class.getName(), PollListActivity.class.getName()};
        Intent[] details = new Intent[2];
        // Both rows show at once: the first opening starts a transition that holds the list's layout.
        int[] rows = {0, 1};
        // Both rows are clicked from the feed first and their intents collected. The details are
        // opened only afterwards.
        for (int i = 0; i < rows.length; i++)
        {
            row(list, rows[i], R.id.root).performClick();
            details[i] = shadowOf(feed).getNextStartedActivity();
        }
        // Each detail's internal link must start the screen paired with its row in opens: row 0
        // opens the gift shop and row 1 opens the poll list.
        for (int i = 0; i < rows.length; i++)
        {
            screen = open(details[i]);
            screen.findViewById(R.id.internalLinkButton).performClick();
            assertEquals(opens[i], shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void tabbedHomeShowsTheNewsFeedAndItsDetail() throws Exception
    {
        // LoyaltyActivity.goHome opens this home when BuildConfig.TABBED_HOME is set; the flag is final, so
        // the test swaps the class in the intent that goHome built.
        Activity tabbed = open(logIn(CONSUMER, CONSUMER_PASSWORD).setClass(app, TabbedMainActivity.class));
        RecyclerView feed = (RecyclerView) tabbed.findViewById(R.id.recycler_view);
        // The banner row and the first page of the wall.
        waitFor("the news feed", () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 14);
        // Row 0 is the banner row, and its pager holds one banner.
        ViewPager banners = (ViewPager) row(feed, 0, R.id.banner_view_pager);
        assertEquals(1, banners.getAdapter().getCount());
        ((View) row(feed, 2, R.id.text).getParent()).performClick();
        // Clicking the parent of row 2's text starts the detail screen, which shows the item's
        // title in its transition text.
        screen = open(shadowOf(tabbed).getNextStartedActivity());
        assertEquals("10% off all coffee", ((TextView) screen.findViewById(R.id.transition_text)).getText().toString());

        ((AHBottomNavigation) tabbed.findViewById(R.id.bottom_navigation)).setCurrentItem(3);
        // Choosing bottom navigation item 3 moves the pager to page 3.
        assertEquals(3, ((ViewPager) tabbed.findViewById(R.id.pager)).getCurrentItem());
    }
}

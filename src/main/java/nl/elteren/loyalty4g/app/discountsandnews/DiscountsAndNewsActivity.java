/*
 * Shows the news and discounts screen on top of LoyaltyActivity, turning off only the root_layout
 * background, and sets up Facebook support. The SDK is initialised before the layout is inflated.
 * A callback manager receives this activity's results, and an access-token tracker copies each
 * token change into AccessToken's current token until onDestroy stops it.
 */
package nl.elteren.loyalty4g.app.discountsandnews;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;

import general.Helpers;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;

public class DiscountsAndNewsActivity extends LoyaltyActivity {

    public static final String DISCOUNT_AND_NEWS = "discount_and_news";

    private CallbackManager callbackManager;
    private AccessTokenTracker accessTokenTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Helpers.addFadeTransition(getWindow());
        // Passing false skips the root_layout background; the plain setContentView below still
        // paints the content background, because it forwards true.
        super.onCreate(savedInstanceState, false);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_discount_and_news);

        // getString(String) reads from the injected ApplicationStrings; getSupportActionBar() is
        // non-null here only if setContentView installed the bound toolbar or the theme supplies
        // an action bar.
        getSupportActionBar().setTitle(getString("NEWS_LABEL"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        callbackManager = CallbackManager.Factory.create();
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(
                    AccessToken oldAccessToken,
                    AccessToken currentAccessToken) {
                AccessToken.setCurrentAccessToken(currentAccessToken);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after the base handling so the Facebook callback manager sees every result this
        // activity receives.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        accessTokenTracker.stopTracking();
    }
}

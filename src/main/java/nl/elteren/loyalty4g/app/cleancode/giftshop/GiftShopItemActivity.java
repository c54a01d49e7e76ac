/*
 * Shows one reward item in detail and leads on to claiming it. onCreate reads the item from the
 * "item" extra, fills title, description, discount and point cost, and shows availability and a
 * shortage notice only when they apply. claimLimitColor turns the share of coupons still left into
 * one of three colours, picked against configured thresholds. claim() starts GiftShopClaimActivity
 * with a copy of this intent's extras, so the item travels on unchanged.
 */
package nl.elteren.loyalty4g.app.cleancode.giftshop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import general.Helpers;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.cleancode.retrofit.GetRewardRequest;
import nl.elteren.loyalty4g.app.cleancode.utils.ImageLoadingUtils;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;

public class GiftShopItemActivity extends LoyaltyActivity {

    public static final String EXTRA_ITEM = "item";

    @Bind(R.id.image)
    ImageView imageView;

    @Bind(R.id.title)
    TextView titleView;

    @Bind(R.id.description)
    TextView descriptionView;

    @Bind(R.id.points_cost)
    Button pointsCostButton;

    @Bind(R.id.discount)
    TextView discountView;

    @Bind(R.id.title_availability)
    TextView availabilityTitleView;

    @Bind(R.id.available_coupons)
    TextView availableCouponsView;

    @Bind(R.id.not_enough_points_layout)
    TextView notEnoughPointsView;

    @Bind(R.id.text_layout)
    View textLayout;

    GetRewardRequest.Item item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gift_shop_item);

        getSupportActionBar().setTitle(getString("REWARD_ITEM_TITLE_LABEL"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Helpers.addSlideTransition(getWindow());

        item = (GetRewardRequest.Item) getIntent().getSerializableExtra(EXTRA_ITEM);

        titleView.setText(item.title);
        descriptionView.setText(item.description);
        discountView.setText(item.getDiscountText(applicationStrings));
        pointsCostButton.setText(item.getPointsCostText(applicationStrings));

        if (item.withClaimLimit) {
            availabilityTitleView.setVisibility(View.VISIBLE);

            // For example, a limit of 10 with 3 claimed gives 7, which is passed both as the
            // plural quantity and as the number to format.
            int available = item.claimLimit - item.claimedCount;
            availableCouponsView.setText(getResources().getQuantityString(R.plurals.coupons, available, available));
            availableCouponsView.setTextColor(claimLimitColor(item));
        }

        // With 40 points and a cost of 100, the notice is shown with 60 filled into the label's
        // format.
        if (profileInfo.mPoints < item.loyaltyPoints) {
            notEnoughPointsView.setVisibility(View.VISIBLE);
            notEnoughPointsView.setText(String.format(getString("REWARD_DETAIL_NO_POINTS"), item.loyaltyPoints - profileInfo.mPoints));
        }

        // Fades the text in after 100 ms; ViewPropertyAnimator starts on its own, so no start()
        // call is needed here.
        textLayout.animate().alpha(1).setStartDelay(100);

        ImageLoadingUtils.postponeTransitionWhileLoadingImage(this, item.getLoyaltyMedia(), imageView);
    }

    private int claimLimitColor(GetRewardRequest.Item item) {

        // Gives the percent of the limit still left, truncated: a limit of 3 with 1 claimed gives
        // 66. Each branch passes a colour key and a fallback resource colour to getColor, and the
        // OK test runs first, so it wins if the thresholds overlap.
        int fillingPercentage = (int) ((float) (item.claimLimit - item.claimedCount) / (float) item.claimLimit * 100f);

        if (fillingPercentage >= applicationConfiguration.claimStatusPercentageOk) {
            return getColor("claim_limit_ok_color", ContextCompat.getColor(this, R.color.black));
        }
        else if(fillingPercentage <= applicationConfiguration.claimStatusPercentageLastOnes) {
            return getColor("claim_limit_last_ones_color", ContextCompat.getColor(this, R.color.red));
        }
        else {
            return getColor("claim_limit_almost_gone_color", ContextCompat.getColor(this, R.color.orange));
        }
    }

    @OnClick(R.id.activity_gift_shop_claim)
    public void claim() {
        startActivity(new Intent(this, GiftShopClaimActivity.class).putExtras(getIntent()));
    }

    @Override
    public void onBackPressed() {
        // Starts fading the text out at once, before the default back handling.
        textLayout.animate().alpha(0).setStartDelay(0).start();
        super.onBackPressed();
    }
}

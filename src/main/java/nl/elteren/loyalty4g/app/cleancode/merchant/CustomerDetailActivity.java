/*
 * Shows one store customer's details, read from a serialized extra in the launching Intent:
 * avatar, name, relative last check-in and purchase times, and points. Three rows for profile,
 * interests and interactions are styled through ProfileItem, and the click methods open the
 * matching user screens with the same extras. On Lollipop and later the last seen and last
 * purchase views fade in step with the shared element enter transition. On older versions they are
 * faded to full opacity right away.
 */
package nl.elteren.loyalty4g.app.cleancode.merchant;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.transition.Transition;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import general.Helpers;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.cleancode.user.UserInteractionsActivity;
import nl.elteren.loyalty4g.app.cleancode.user.UserInterestsActivity;
import nl.elteren.loyalty4g.app.cleancode.user.UserProfileActivity;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.objects.merchant.StoreCustomerListRequest;

public class CustomerDetailActivity extends LoyaltyActivity {

    /**
     * Key under which the launching Intent must carry a serializable
     * StoreCustomerListRequest.Customer; onCreate requires it.
     */
    public static final String EXTRA_CUSTOMER = "customer";

    @Bind(R.id.customer_detail_avatar)
    ImageView avatar;
    @Bind(R.id.customer_detail_name)
    TextView name;
    @Bind(R.id.customer_detail_last_seen_label)
    TextView lastSeenLabel;
    @Bind(R.id.customer_detail_last_seen)
    TextView lastSeen;
    @Bind(R.id.customer_detail_last_purchase_label)
    TextView lastPurchaseLabel;
    @Bind(R.id.customer_detail_last_purchase)
    TextView lastPurchase;
    @Bind(R.id.customer_detail_points)
    TextView points;
    @Bind(R.id.customer_detail_user_profile)
    View userProfile;
    @Bind(R.id.customer_detail_user_interests)
    View userInterests;
    @Bind(R.id.customer_detail_user_interactions)
    View userInteractions;


    private StoreCustomerListRequest.Customer customer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call precedes
        // super.onCreate and setContentView; Android throws if it comes later.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        super.onCreate(savedInstanceState);

        Helpers.addSlideTransition(getWindow());

        setContentView(R.layout.activity_customer_detail);

        mHeaderText.setText(mStrings.getString("PROFILE_SIMPLE"));

        customer = (StoreCustomerListRequest.Customer) getIntent().getSerializableExtra(EXTRA_CUSTOMER);
        // With no picture the configured avatar bitmap is shown; otherwise Glide loads the picture
        // into the view asynchronously.
        if (customer.picture == null) {
            avatar.setImageBitmap(clientConfigurations.getMedia("avatar_image"));
        } else {
            Glide.with(this).load(customer.picture).into(avatar);
        }
        name.setText(customer.name);
        // lastCheckIn is dereferenced unguarded, so it must be set; a check-in five minutes ago
        // renders like "5 minutes ago", and minResolution 0 lets even seconds show.
        lastSeen.setText(DateUtils.getRelativeTimeSpanString(customer.lastCheckIn.getTime(), System.currentTimeMillis(), 0));
        // Last purchase is optional; when it is null the text keeps whatever the layout gave it.
        if (customer.lastPurchase != null) {
            lastPurchase.setText(DateUtils.getRelativeTimeSpanString(customer.lastPurchase.getTime(), System.currentTimeMillis(), 0));
        }
        points.setText(Integer.toString(customer.points));

        // One drawable is passed as the background to all three rows.
        BitmapDrawable collectPointsCellImage = mClientConf.getMediaAsDrawable(getResources(), "collect_points_cell_image");

        // The ProfileItem instances are not kept; their constructors do all the work of binding
        // and filling each row.
        new ProfileItem(userProfile, collectPointsCellImage, mClientConf.getMedia("profile_detail_image"), mStrings.getString("PERSONAL_DETAILS"));
        new ProfileItem(userInterests, collectPointsCellImage, mClientConf.getMedia("profile_interests_image"), mStrings.getString("INTERESTS"));
        new ProfileItem(userInteractions, collectPointsCellImage, mClientConf.getMedia("profile_interactions_image"), mStrings.getString("INTERACTIONS"));

        if (Helpers.isLollipop()) {
            // Each view flips between transparent and opaque: alpha 0 animates to 1, and any other
            // alpha animates to 0.
            getWindow().getSharedElementEnterTransition().addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                    // Toggle the visibility of the last purchase label and text and the last seen label
                    lastPurchaseLabel.animate().alpha(lastPurchaseLabel.getAlpha() == 0 ? 1 : 0);
                    lastPurchase.animate().alpha(lastPurchase.getAlpha() == 0 ? 1 : 0);
                    lastSeenLabel.animate().alpha(lastSeenLabel.getAlpha() == 0 ? 1 : 0);
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                }

                @Override
                public void onTransitionPause(Transition transition) {
                }

                @Override
                public void onTransitionResume(Transition transition) {
                }
            });
        } else {
            // Without the transition API the views are simply faded to full opacity.
            lastPurchaseLabel.animate().alpha(1);
            lastPurchase.animate().alpha(1);
            lastSeenLabel.animate().alpha(1);
        }

    }

    /**
     * These methods are called through the click listeners set by the binder, which is why the
     * unused warning is suppressed.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.customer_detail_user_profile)
    void onUserProfileClicked() {
        // putExtras copies every extra of this activity's Intent, including EXTRA_CUSTOMER, so the
        // next screen gets the same customer.
        startActivity(new Intent(this, UserProfileActivity.class).putExtras(getIntent()));
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.customer_detail_user_interests)
    void onInterestsClicked() {
        startActivity(new Intent(this, UserInterestsActivity.class).putExtras(getIntent()));
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.customer_detail_user_interactions)
    void onInteractionsClicked() {
        startActivity(new Intent(this, UserInteractionsActivity.class).putExtras(getIntent()));
    }

    /**
     * Styles one clickable row: binds the icon and value children inside the given parent, then
     * sets its background, icon bitmap and label.
     */
    public static class ProfileItem {
        @Bind(R.id.icon)
        ImageView icon;
        @Bind(R.id.value)
        TextView value;

        public ProfileItem(View parent, Drawable background, Bitmap icon, String value) {
            // Binding must come first, since this.icon and this.value are null until then.
            ButterKnife.bind(this, parent);
            Helpers.setBackground(parent, background);
            this.icon.setImageBitmap(icon);
            this.value.setText(value);
        }
    }
}

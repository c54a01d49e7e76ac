/*
 * Shows the member's profile page: a header with avatar, first name and status line, and rows that
 * open the details, account, interests and brands screens. onCreateView reads the profile from
 * mComm, picks a layout, hides rows by build constants and the merchant flag, fills each row
 * through ProfileItemViewHolder and wires one shared click listener. onResume fetches the profile
 * again and refreshes the picture and name. newInstance creates the fragment with a position
 * argument.
 */
package nl.elteren.loyalty4g.app.cleancode.Profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyFragment;
import nl.elteren.loyalty4g.app.profile.AccountDetailsActivity;
import nl.elteren.loyalty4g.app.profile.BrandsActivity;
import nl.elteren.loyalty4g.app.profile.InterestsActivity;
import nl.elteren.loyalty4g.backend.Constants;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;

public class ProfileFragment extends LoyaltyFragment {

    /**
     * Stores the position in the argument bundle under the key "position"; nothing in this class
     * reads it back.
     */
    static public ProfileFragment newInstance(int position) {
        ProfileFragment profileFragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        profileFragment.setArguments(args);
        return profileFragment;
    }

    /**
     * Fills one profile row in its constructor: binds the row's icon and value children, then sets
     * the label text, its color and the icon drawable. The instance holds nothing needed
     * afterwards.
     */
    static class ProfileItemViewHolder {

        @Bind(R.id.icon)
        ImageView icon;

        @Bind(R.id.value)
        TextView value;

        public ProfileItemViewHolder(View view, String label, int resourceId, int textColor) {
            ButterKnife.bind(this, view);
            value.setText(label);
            value.setTextColor(textColor);
            icon.setImageResource(resourceId);
        }
    }

    @Bind(R.id.personal_details) View personalDetails;
    @Bind(R.id.account) View account;
    @Bind(R.id.interests) View interests;
    @Bind(R.id.brands) View brands;
    @Bind(R.id.favorite_store) View favoriteStore;
    @Bind(R.id.set_pincode) View pincode;
    @Bind(R.id.member_name) TextView memberName;
    @Bind(R.id.contact_picture) ImageView contactPicture;
    @Bind(R.id.busy_circle) ProgressBar busyCircle;
    @Bind(R.id.status_text) TextView statusText;
    @Bind(R.id.user_status) TextView userStatus;

    private ProfileInfo profileInfo;
    private boolean merchant;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The profile and its merchant flag are read before any layout work because both decide
        // which rows stay visible.
        profileInfo =  mComm.getProfileInfo();
        merchant = profileInfo.isMerchant();

        int layoutId = R.layout.fragment_profile_v2;
        // Team-points builds use their own layout; both layouts must contain every id bound by
        // this fragment.
        if (Constants.USES_TEAMPOINTS) {
            layoutId = R.layout.fragment_profileteam;
        }
        super.onCreateView(inflater, container, savedInstanceState, layoutId);

        // The hiding rules combine. For example, a merchant in a build without HAS_NO_INTERESTS
        // still loses interests and brands and keeps pincode. No user ever sees the favorite store
        // row.
        if (Constants.HAS_NO_INTERESTS) {
            interests.setVisibility(View.GONE);
        }

        if (Constants.HAS_NO_BRAND) {
            brands.setVisibility(View.GONE);
        }

        favoriteStore.setVisibility(View.GONE);

        if (merchant) {
            interests.setVisibility(View.GONE);
            brands.setVisibility(View.GONE);
        } else {
            pincode.setVisibility(View.GONE);
        }

        // The configured avatar is set first, then replaced by the profile picture loaded through
        // Glide or, when there is none, by the placeholder drawable.
        contactPicture.setImageBitmap(mClientConf.getMedia("avatar_image"));
        if (profileInfo.mPicture != null) {
            Glide.with(getContext())
                    .load(profileInfo.mPicture)
                    .dontAnimate()
                    .into(contactPicture);
        } else {
            contactPicture.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_profile_picture_placeholder, null));
        }

        statusText.setText(getString("PROFILE_USER_LEVEL_PREFIX"));
        profileInfo.mStatus = "Gold";
        userStatus.setText(profileInfo.mStatus);

        // Each row gets its label string, icon and the shared right-side text color; the favorite
        // store row is filled too although it is hidden above.
        ProfileItemViewHolder profileItemViewHolder = new ProfileItemViewHolder(
                personalDetails,
                getString("FEATURE_PROFILE_USER_DETAILS"),
                R.drawable.ic_details,
                mClientConf.getColor("profile_right_side_text_color")
        );

        profileItemViewHolder = new ProfileItemViewHolder(
                account,
                getString("ACCOUNT"),
                R.drawable.ic_account,
                mClientConf.getColor("profile_right_side_text_color")
        );

        profileItemViewHolder = new ProfileItemViewHolder(
                interests,
                getString("FEATURE_PROFILE_USER_INTERESTS"),
                R.drawable.ic_interests,
                mClientConf.getColor("profile_right_side_text_color")
        );

        profileItemViewHolder = new ProfileItemViewHolder(
                brands,
                getString("FEATURE_PROFILE_USER_BRANDS"),
                R.drawable.ic_brands,
                mClientConf.getColor("profile_right_side_text_color")
        );

        profileItemViewHolder = new ProfileItemViewHolder(
                favoriteStore,
                getString("SIDE_MENU_ITEM_3"),
                R.drawable.ic_favorite_store,
                mClientConf.getColor("profile_right_side_text_color")
        );

        // Only these four rows react to taps; the pincode and favorite store rows get no listener
        // here.
        personalDetails.setOnClickListener(clickListener);
        account.setOnClickListener(clickListener);
        interests.setOnClickListener(clickListener);
        brands.setOnClickListener(clickListener);

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The profile is fetched again so that name and picture edits made in the detail screens
        // show after returning.
        profileInfo = mComm.getProfileInfo();

        // Unlike onCreateView this skips the configured avatar and goes straight to the profile
        // picture or the placeholder.
        if (profileInfo.mPicture != null) {
            Glide.with(this)
                    .load(profileInfo.mPicture)
                    .dontAnimate()
                    .into(contactPicture);
        } else {
            contactPicture.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_profile_picture_placeholder, null));
        }

        // Keeps the first space-separated word and upper-cases its first letter, e.g. "anna smith"
        // gives "Anna". mName must be non-null; an empty name is shown as empty.
        String memberNameText = profileInfo.mName.trim().split(" ")[0];
        if (!memberNameText.isEmpty()) {
            memberNameText = memberNameText.substring(0, 1).toUpperCase() + memberNameText.substring(1);
        }

        // The name color is applied on every resume from the client configuration, the same color
        // as the row labels.
        memberName.setText(memberNameText);
        memberName.setTextColor(mClientConf.getColor("profile_right_side_text_color"));
    }

    /**
     * One listener serves all rows by switching on the tapped view's id; an id with no case does
     * nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.personal_details:
                    startActivity(new Intent(getActivity(), PersonalDetailsActivity_v2.class));
                    break;
                case R.id.account:
                    startActivity(new Intent(getActivity(), AccountDetailsActivity.class));
                    break;
                case R.id.interests:
                    startActivity(new Intent(getActivity(), InterestsActivity.class));
                    break;
                case R.id.brands:
                    startActivity(new Intent(getActivity(), BrandsActivity.class));
                    break;
            }
        }
    };
}

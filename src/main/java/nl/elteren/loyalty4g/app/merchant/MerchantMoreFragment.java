/*
 * Builds the merchant "more" menu of five rows: profile, contacts, instant post, cast and
 * scan_and_safe. Each row is styled from the client configuration, and tapping a row goes to its
 * screen. The constructor injects SharedPreferences through the application component.
 * onCreateView fills each row's arrow, icon, label and background, hides rows according to the
 * user's profile groups, and attaches one shared click listener that branches on the view id.
 * Scan_and_safe opens only when a pincode is stored in the preferences.
 */
package nl.elteren.loyalty4g.app.merchant;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import general.Helpers;
import general.LoyaltyCast;

import java.util.ArrayList;

import javax.inject.Inject;

import nl.elteren.loyalty4g.app.LoyaltyApplication;
import nl.elteren.loyalty4g.app.MerchantActivity;
import nl.elteren.loyalty4g.app.ProfileFragment;
import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyFragment;
import nl.elteren.loyalty4g.app.profile.ContactActivity;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;

public class MerchantMoreFragment extends LoyaltyFragment {

    @Inject
    SharedPreferences preferences;

    public MerchantMoreFragment() {
        // Injection happens in the constructor, so preferences is already set before any lifecycle
        // callback or click can read it.
        LoyaltyApplication.getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_merchantmore);

        // Each row contains children with the same ids (arrow, icon, value). Looking them up on
        // each row view picks the child that belongs to that row.
        final View profileItem = mView.findViewById(R.id.profile);
        final View contactItem = mView.findViewById(R.id.contacts);
        final View instantPostItem = mView.findViewById(R.id.instant_post);
        final View castItem = mView.findViewById(R.id.cast);
        final View scanAndSafeItem = mView.findViewById(R.id.scan_and_safe);


        // One bitmap is shared by all five arrow views.
        Bitmap arrowImg = mClientConf.getMedia("forward_arrow");

        ((ImageView) (profileItem.findViewById(R.id.arrow))).setImageBitmap(arrowImg);
        ((ImageView) (contactItem.findViewById(R.id.arrow))).setImageBitmap(arrowImg);
        ((ImageView) (instantPostItem.findViewById(R.id.arrow))).setImageBitmap(arrowImg);
        ((ImageView) (castItem.findViewById(R.id.arrow))).setImageBitmap(arrowImg);
        ((ImageView) (scanAndSafeItem.findViewById(R.id.arrow))).setImageBitmap(arrowImg);

        Bitmap profileIcon = mClientConf.getMedia("more_profile_icon_image");
        ((ImageView) profileItem.findViewById(R.id.icon)).setImageBitmap(profileIcon);

        Bitmap contactIcon = mClientConf.getMedia("more_contacts_icon_image");
        ((ImageView) contactItem.findViewById(R.id.icon)).setImageBitmap(contactIcon);

        Bitmap publishIcon = mClientConf.getMedia("more_publish_icon_image");
        ((ImageView) instantPostItem.findViewById(R.id.icon)).setImageBitmap(publishIcon);

        Bitmap castIcon = mClientConf.getMedia("cast_icon_image");
        ((ImageView) castItem.findViewById(R.id.icon)).setImageBitmap(castIcon);

        Bitmap codeScanIcon = mClientConf.getMedia("code_scan_icon_image");
        ((ImageView) scanAndSafeItem.findViewById(R.id.icon)).setImageBitmap(codeScanIcon);

        ArrayList<ProfileInfo.GROUP_TYPES> groups = mComm.getProfileInfo().mGroups;

        // Instant post needs any one of four groups, but cast needs SHOP. For example, a user who
        // is only in PARTNER sees instant post but not cast.
        boolean hasPermission = (groups.contains(ProfileInfo.GROUP_TYPES.SHOP) || groups.contains(ProfileInfo.GROUP_TYPES.PARTNER) || groups.contains(ProfileInfo.GROUP_TYPES.TOP_LEVEL) || groups.contains(ProfileInfo.GROUP_TYPES.SUPER_ADMIN));

        instantPostItem.setVisibility((hasPermission) ? View.VISIBLE : View.GONE);
        castItem.setVisibility((groups.contains(ProfileInfo.GROUP_TYPES.SHOP)) ? View.VISIBLE : View.GONE);

        TextView profileValue = (TextView) profileItem.findViewById(R.id.value);
        profileValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        TextView contactValue = (TextView) contactItem.findViewById(R.id.value);
        contactValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        TextView instantPostValue = (TextView) instantPostItem.findViewById(R.id.value);
        instantPostValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        TextView castValue = (TextView) castItem.findViewById(R.id.value);
        castValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        TextView scanAndSafeValue = (TextView) scanAndSafeItem.findViewById(R.id.value);
        scanAndSafeValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        // Every label takes its text from mStrings by key, and all five use the same configured
        // text colour.
        profileValue.setText(mStrings.getString("MORE_ITEM_1"));
        profileValue.setTextColor(mClientConf.getColor("profile_right_side_text_color"));

        contactValue.setText(mStrings.getString("MORE_ITEM_3"));
        contactValue.setTextColor(mClientConf.getColor("profile_right_side_text_color"));

        instantPostValue.setText(mStrings.getString("PUBLISH_ITEM"));
        instantPostValue.setTextColor(mClientConf.getColor("profile_right_side_text_color"));

        castValue.setText(mStrings.getString("CAST_ITEM"));
        castValue.setTextColor(mClientConf.getColor("profile_right_side_text_color"));

        scanAndSafeValue.setText(mStrings.getString("CODE_SCAN_ITEM"));
        scanAndSafeValue.setTextColor(mClientConf.getColor("profile_right_side_text_color"));

        profileItem.setOnClickListener(menuClickListener);
        contactItem.setOnClickListener(menuClickListener);
        instantPostItem.setOnClickListener(menuClickListener);
        castItem.setOnClickListener(menuClickListener);
        scanAndSafeItem.setOnClickListener(menuClickListener);

        // The same drawable instance becomes the background of all five rows.
        BitmapDrawable img = mClientConf.getMediaAsDrawable(getResources(), "collect_points_cell_image");

        Helpers.setBackground(profileItem, img);
        Helpers.setBackground(contactItem, img);
        Helpers.setBackground(instantPostItem, img);
        Helpers.setBackground(castItem, img);
        Helpers.setBackground(scanAndSafeItem, img);

        return mView;
    }


    /**
     * Created when the fragment is constructed. It calls getActivity only when a row is tapped, so
     * it always uses the activity that hosts the fragment at that moment.
     */
    View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.profile:
                    ProfileFragment pf = ProfileFragment.newInstance();
                    addFragment(pf);

                    // The cast assumes this fragment is hosted by MerchantActivity. Any other host
                    // throws ClassCastException here.
                    final MerchantActivity activity = ((MerchantActivity) getActivity());

                    activity.showLogout();

                    break;
                case R.id.contacts:
                    startActivity(new Intent(getActivity(), ContactActivity.class));
                    break;
                case R.id.instant_post:
                    startActivity(new Intent(getActivity(), InstantPostMaterialActivity.class));
                    break;
                case R.id.cast:
                    startActivity(new Intent(getActivity(), LoyaltyCast.class));
                    break;

                case R.id.scan_and_safe:
                    // A missing pincode defaults to an empty string, so a missing value and an
                    // empty value both lead to the toast instead of opening the screen.
                    String code = preferences.getString("pincode", "");

                    if (code.length() > 0) {
                        startActivity(new Intent(getActivity(), ScanAndSafeDeskStandActivity.class));
                    } else {
                        Toast.makeText(getActivity(), "Geen pincode bekend. Voer eerst een pincode in (zie 'profiel')", Toast.LENGTH_LONG).show();
                    }

                    break;
            }
        }
    };
}

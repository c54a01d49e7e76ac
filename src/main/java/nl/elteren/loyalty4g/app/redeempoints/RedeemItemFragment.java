/*
 * Shows one loyalty reward in detail and lets the user pick a store and start redeeming it.
 * newInstance packs the reward as a JSON string into the arguments, and onActivityCreated parses
 * it back, fills and colors the views, builds the store list and wires the two click handlers.
 * selectedStoreId is shared by the store picker callback and the redeem button, which hands it
 * with the item JSON to RedeemConfirmDialog. onStop resumes the target fragment so the list screen
 * can reload.
 */
package nl.elteren.loyalty4g.app.redeempoints;

import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import general.Helpers;
import general.dialogs.SelectList;

import java.util.ArrayList;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.RedeemConfirmDialog;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyFragment;
import nl.elteren.loyalty4g.backend.Constants;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;
import nl.elteren.loyalty4g.backend.objects.redeem.GetRewardListRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemItemFragment extends LoyaltyFragment {
    /**
     * Argument key for the reward JSON written by newInstance and parsed in onActivityCreated.
     */
    public static final String ITEM = "item";
    @Bind(R.id.redeem_header) TextView headerText;
    @Bind(R.id.redeemText) TextView redeemText;
    @Bind(R.id.descriptionText) TextView descriptionText;
    @Bind(R.id.choseStoreText) TextView choseStoreText;
    @Bind(R.id.redeem_button) Button redeemButton;
    @Bind(R.id.shop_selector) TextView shopSelector;
    @Bind(R.id.image) ImageView image;
    /**
     * Store names in the same order as storeOptions, passed to the picker dialog.
     */
    private ArrayList<String> storeNames;
    /**
     * Store the redemption is made at: first the default or favorite store, then whatever the
     * picker last chose.
     */
    private int selectedStoreId;
    /**
     * Store id to name map, taken from partner availability when it has any entries, else from
     * store availability.
     */
    private SparseArray<String> storeOptions;

    public static RedeemItemFragment newInstance(String item) {
        RedeemItemFragment it = new RedeemItemFragment();
        Bundle params = new Bundle();
        params.putString(ITEM, item);
        it.setArguments(params);
        return it;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binds the @Bind fields against mView, which must happen before any of those fields is
        // touched below.
        ButterKnife.bind(this, mView);
        hasHomeButton();
        // Get the item
        Bundle params = getArguments();
        final GetRewardListRequest.Item item;
        try {
            // A malformed JSON argument surfaces as IllegalArgumentException instead of a
            // JSONException.
            item = new GetRewardListRequest.Item(new JSONObject(params.getString(ITEM)));
        } catch (JSONException e) {
            throw new IllegalArgumentException("No item in arguments!");
        }
        // Populate views
        mHeaderText.setText(mStrings.getString("REDEEM_ITEM_DETAIL_TITLE"));
        headerText.setTextColor(mClientConf.getColor("redeem_detail_description_text_color"));
        headerText.setBackgroundColor(mClientConf.getColor("redeem_detail_header_background_color"));
        headerText.setText(item.title);

        // The reward templates take points and tagline, plus old and new price for a price
        // reduction, in that argument order. Html.fromHtml then turns the result into styled text.
        if(!item.price_reduction) {
            String rewardHtml = String.format(mStrings.getString("ANDROID_REWARD_POINTS_WITHOUT_PRICE"),
                    item.loyaltyPoints, item.tagline);
            redeemText.setText(Html.fromHtml(rewardHtml) , TextView.BufferType.SPANNABLE);
        }
        else {
            String rewardHtml = String.format(mStrings.getString("ANDROID_REWARD_POINTS_WITH_PRICE"),
                    item.loyaltyPoints, item.tagline, item.oldPrice, item.newPrice);
            redeemText.setText(Html.fromHtml(rewardHtml), TextView.BufferType.SPANNABLE);
        }

        descriptionText.setTextColor(mClientConf.getColor("redeem_detail_description_text_color"));
        descriptionText.setText(item.description);
        descriptionText.setBackgroundColor(mClientConf.getColor("redeem_detail_header_background_color"));
        // Turns web and email addresses in the description into tappable links. It must run after
        // setText because it scans the current text.
        Linkify.addLinks(this.descriptionText, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);

        choseStoreText.setTextColor(mClientConf.getColor("redeem_detail_description_text_color"));
        choseStoreText.setText(mStrings.getString("PICK_STORE_TITLE"));
        choseStoreText.setBackgroundColor(mClientConf.getColor("redeem_detail_header_background_color"));
        redeemButton.setBackgroundColor(mClientConf.getColor("redeem_detail_button_color"));
        redeemButton.setTextColor(mClientConf.getColor("redeem_detail_button_text_color"));
        redeemButton.setText(mStrings.getString("REDEEM_NOW_BUTTON"));

        // Replaces the PICK_STORE_TITLE text set a few lines above, so this string is the one
        // shown.
        choseStoreText.setText(mStrings.getString("REDEEM_DETAIL_CHOSE_STORE"));
        shopSelector.setBackgroundResource(R.drawable.shop_selector_border);
        shopSelector.setTextColor(mClientConf.getColor("redeem_select_store_text_color"));
        // Load store names
        storeNames = new ArrayList<>();
        // Partner stores win over regular stores whenever the item lists at least one partner.
        if (item.partnerAvailability.size() > 0) {
            storeOptions = item.partnerAvailability;
        } else {
            storeOptions = item.storeAvailability;
        }
        // Copies names in index order, so position i in storeNames matches index i in
        // storeOptions.
        for (int i = 0; i < storeOptions.size(); i++) {
            storeNames.add(storeOptions.valueAt(i));
        }
        ProfileInfo.FavoriteStore mFavoriteStore = mComm.getProfileInfo().mFavoriteStore;
        // Select the first store, or the user's favorite store if the item is available there
        shopSelector.setText(storeOptions.valueAt(0));
        selectedStoreId = storeOptions.keyAt(0);
        // Keys are unique, so at most one index matches. For example, favorite id 12 among keys 3,
        // 12 and 40 selects index 1 and shows its name.
        if (Constants.HAS_FAVORITE_FEATURE && mFavoriteStore != null) {
            for (int i = 0; i < storeOptions.size(); i++) {
                if (storeOptions.keyAt(i) == mFavoriteStore.id) {
                    selectedStoreId = storeOptions.keyAt(i);
                    shopSelector.setText(storeOptions.valueAt(i));
                }
            }
        }
        shopSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show a list of stores to select
                SelectList sl = new SelectList();
                Bundle params = new Bundle();
                params.putString("title", mStrings.getString("REDEEM_DETAIL_CHOSE_STORE"));
                params.putStringArrayList("options", storeNames);
                sl.setArguments(params);
                sl.show(getActivity().getSupportFragmentManager(), "select_list");
                // The chosen name is mapped back to its store id through its index in
                // storeOptions.
                sl.setListener(new SelectList.Listener() {
                    @Override
                    public void onSelected(String item) {
                        shopSelector.setText(item);
                        selectedStoreId = storeOptions
                                .keyAt(storeOptions.indexOfValue(item));
                    }
                });
            }
        });
        // selectedStoreId is read at tap time, so it reflects the latest picker choice.
        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedeemConfirmDialog rcd = new RedeemConfirmDialog();
                Bundle params = new Bundle();
                params.putString("item", item.toJSON());
                params.putInt("store_id", selectedStoreId);
                rcd.setArguments(params);
                rcd.show(getActivity().getSupportFragmentManager(), "redeemconfirm");
            }
        });
        // Remove the possibility to redeem if the current user is a shop reseller
        if (Constants.USES_TEAMPOINTS &&
                mComm.getProfileInfo().mGroups.contains(ProfileInfo.GROUP_TYPES.SHOP_RESELLER)) {
            // With team points enabled, shop resellers see the reward but get no store choice or
            // redeem button.
            redeemButton.setVisibility(View.GONE);
            shopSelector.setVisibility(View.GONE);
            choseStoreText.setVisibility(View.GONE);
        }
        // Load image
        Helpers.loadImage(item.loyaltyRewardMedia, image);
    }

    /**
     * Resuming the target fragment makes the list screen run its refresh. A target must have been
     * set, as RedeemPointsListFragment does when it opens this screen.
     */
    @Override
    public void onStop() {
        // Let the target fragment refresh
        getTargetFragment().onResume();
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.redeem_item);
    }
}

/*
 * Lists partners fetched from the backend, showing a cached copy at once and replacing it when the
 * network result arrives. onCreate injects its fields, chooses the request scope, subscribes to
 * getPartners, then renders whatever is cached under request_partners. Each response is stored
 * back into that cache and rendered through showPartners. showPartners also keeps the item list
 * that the row click listener reads by position to open PartnerDetailsActivity.
 */
package nl.elteren.loyalty4g.app.multipartner;

import adapters.ContactAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import general.Helpers;

import java.io.Serializable;
import java.util.ArrayList;

import javax.inject.Inject;

import nl.elteren.loyalty4g.app.LoyaltyApplication;
import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.cleancode.repositories.RequestCacheRepository;
import nl.elteren.loyalty4g.app.cleancode.retrofit.CheckAndHandleErrors;
import nl.elteren.loyalty4g.app.cleancode.retrofit.LoyaltySubscriber;
import nl.elteren.loyalty4g.app.cleancode.retrofit.Partners;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.Constants;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PartnerActivity extends LoyaltyActivity {

    @Inject
    RequestCacheRepository requestCacheRepository;

    @Inject
    ProfileInfo profileInfo;

    private ListView listView;

    /**
     * Replaced on every render and indexed by the clicked row position, so it must keep the same
     * order as the adapter rows built from it.
     */
    private ArrayList<Partners.Item> partnerItems;

    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Injection runs after super.onCreate and before profileInfo and requestCacheRepository
        // are used below.
        LoyaltyApplication.getComponent().inject(this);
        // The default request is id 1 of type toplevel. With the favorite feature on and a
        // favorite store set, it becomes that store's id with type store.
        int id = 1;
        String type = "toplevel";
        if(Constants.HAS_FAVORITE_FEATURE) {
            if (profileInfo.mFavoriteStore != null) {
                id = profileInfo.mFavoriteStore.id;
                type = "store";
            }
        }
        Observable<Partners> observable = loyaltyInterface.getPartners(id, type);
        // Results are posted to the main thread, so onNext runs after onCreate has returned and
        // listView is assigned. Only responses for which CheckAndHandleErrors returns true reach
        // the subscriber.
        subscription = observable
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new CheckAndHandleErrors(this))
                .subscribe(new LoyaltySubscriber<Partners>() {
                    void cachePartners(Partners partners){
                        requestCacheRepository.put("request_partners", partners);
                        showPartners(partners);
                    }

                    @Override
                    public void onNext(Partners partners) {
                        cachePartners(partners);
                    }

                    @Override
                    public void onFinished(boolean error) {

                    }
                });

        getSupportActionBar().setTitle(getString("PARTNERS_TITLE_LABEL"));

        listView = (ListView) findViewById(R.id.list_view);

        Helpers.setBackground(listView, mClientConf.getMediaAsDrawable(getResources(), "generic_background_image"));

        mSwipeRefreshLayout.setEnabled(false);

        // Renders the cached partners straight away. A null from the cache is skipped by
        // showPartners, leaving the list empty until onNext renders the network result.
        showPartners(requestCacheRepository.get("request_partners", Partners.class));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(PartnerActivity.this, PartnerDetailsActivity.class);
                intent.putExtra(PartnerDetailsActivity.PARTNER_ITEM, (Serializable) partnerItems.get(i));
                PartnerActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a late network result from caching and rendering into a destroyed
        // activity.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void showPartners(Partners partners){
        // Renders nothing when partners is null, or when the favorite feature is on and the
        // profile has no favorite store. The profile is read through mComm here, not through the
        // injected field.
        if(partners != null && (!Constants.HAS_FAVORITE_FEATURE || mComm.getProfileInfo().mFavoriteStore != null)){
            partnerItems = partners.items;

            ArrayList<ContactAdapter.Item> contactItems = new ArrayList<>(partners.items.size());
            for(Partners.Item item : partners.items){
                contactItems.add(new ContactAdapter.Item(item.getImage(), item.name, item.address, item.zipCode, item.city));
            }

            final ContactAdapter contactAdapter = new ContactAdapter( this, contactItems,
                    mClientConf.getMediaAsDrawable(
                            getResources(), "grey_bar_image"),
                    mClientConf.getMedia( "forward_arrow"
                    ), mClientConf.getColor("chat_list_text_color"), mClientConf.getColor("chat_grey_text_color"));

            listView.setAdapter(contactAdapter);
        }

    }
}

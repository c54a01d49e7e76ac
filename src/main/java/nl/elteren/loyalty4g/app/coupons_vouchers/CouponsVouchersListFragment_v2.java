/*
 * Shows the user's coupon wallet as a list with pull-to-refresh. onActivityCreated sets the labels
 * and immediately shows the coupons mComm already holds. It also wires the swipe gesture. onResume
 * and each swipe call refresh, which fetches a new GetAllCoupons and rebuilds the adapter from it.
 * Tapping a row opens CouponDetailsActivity with that row's item.
 */
package nl.elteren.loyalty4g.app.coupons_vouchers;

import adapters.AllCouponslistAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyFragment;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.couponsvouchers.GetAllCoupons;

public class CouponsVouchersListFragment_v2 extends LoyaltyFragment {

	private ListView listView;
	/**
	 * True while a fetch is in flight; both callbacks clear it, so refresh calls made in between
	 * do nothing.
	 */
	private boolean loading = false;


	public static CouponsVouchersListFragment_v2 newInstance() {
		return new CouponsVouchersListFragment_v2();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
		return super.onCreateView(inflater, container, saveInstanceState, R.layout.activity_list_view);
	}

	@Override

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mHeaderText.setText(mStrings.getString("COUPON_WALLET_TITLE"));

		listView = (ListView) mView.findViewById(R.id.list_view);

		TextView empty_title = (TextView) mView.findViewById(R.id.empty_title);
		TextView empty_message = (TextView) mView.findViewById(R.id.empty_message);

		empty_title.setTextColor(mClientConf.getColor("coupon_details_v2_text_color"));
		empty_message.setTextColor(mClientConf.getColor("coupon_details_v2_text_color"));

		empty_title.setText(mStrings.getString("NO_COUPONS_TITLE"));
		empty_message.setText(mStrings.getString("NO_COUPONS_DESCRIPTION"));

		// Fills the list from data mComm already has, before the network refresh that onResume
		// starts.
		showCoupons(mComm.getAllCoupons());

		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
			}
		});
	}

	/**
	 * Starts at most one request at a time. A successful result replaces the list. On error only
	 * the spinner stops and the current list stays.
	 */
	private void refresh(){
		if (!loading) {
			loading = true;
			mSwipeRefreshLayout.setRefreshing(true);

			final GetAllCoupons coupons = new GetAllCoupons();

			mComm.getAllCoupons(coupons, new Comm.UpdateListener() {
				@Override
				public void onUpdated() {
					showCoupons(coupons);
					mSwipeRefreshLayout.setRefreshing(false);
					loading = false;
				}

				@Override
				public void onError(String message) {
					mSwipeRefreshLayout.setRefreshing(false);
					loading = false;
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first display, so the wallet is fetched again
		// whenever the fragment returns.
		refresh();
	}

	private void showCoupons(GetAllCoupons coupons){
		// Skipped when the fragment has no activity, since the adapter needs it as context; a late
		// callback then just stops the spinner.
		if (getActivity() != null) {
			AllCouponslistAdapter adapter = new AllCouponslistAdapter(getActivity(), coupons.getItems(),
					mClientConf.getMediaAsDrawable(getResources(), "collect_points_cell_image"),
					mClientConf.getColor("coupon_list_title_text_color"),
					mClientConf.getMedia("forward_arrow"));

			listView.setAdapter(adapter);

			// With zero items the whole swipe layout is GONE, so it takes no touches and a later
			// refresh can only come from onResume.
			mSwipeRefreshLayout.setVisibility(adapter.getCount() == 0 ? View.GONE : View.VISIBLE);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Reads the adapter from the clicked list, so the row maps to whatever adapter
					// is currently set.
					AllCouponslistAdapter adapter = (AllCouponslistAdapter) parent.getAdapter();
					Intent i = new Intent(getActivity(), CouponDetailsActivity.class);
					i.putExtra("coupon", adapter.getItem(position));
					startActivity(i);
				}
			});
		}
	}
}

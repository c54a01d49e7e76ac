/*
 * Shows a single news item: its date as a relative time, its title and its description, each with
 * colours from the client configuration. getInstance stores the three strings in the fragment's
 * argument Bundle under fixed keys. onCreateView reads the same keys back after the parent has
 * built the layout and the views are bound.
 */
package nl.elteren.loyalty4g.app.merchant;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyFragment;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;

public class InternalNewsDetailFragment extends LoyaltyFragment {

    @Bind(R.id.internal_news_detail_header)
    LinearLayout headerLayout;
    @Bind(R.id.age)
    TextView ageView;
    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.description)
    TextView descriptionView;

    /**
     * The values go into the arguments rather than into fields, so they are still there when the
     * framework recreates the fragment.
     */
    public static InternalNewsDetailFragment getInstance(String date, String title, String detail) {
        Bundle args = new Bundle();
        args.putString(KEY_DATE, date);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_DESCR, detail);

        InternalNewsDetailFragment fragment = new InternalNewsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * getInstance and onCreateView share these keys. If one side changes without the other, the
     * lookup returns null and that text shows nothing.
     */
    private static final String KEY_DATE = "age";
    private static final String KEY_TITLE = "title";
    private static final String KEY_DESCR = "descr";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_internal_news_detail);
        // Binding reads mView, so it must come after the parent call that is given the layout.
        ButterKnife.bind(this, mView);

        Bundle args = getArguments();

        // The date is stored as the raw string and only turned into a relative time here, when the
        // view is drawn.
        ageView.setText(Comm.getRelativeTime(args.getString(KEY_DATE)));
        titleView.setText(args.getString(KEY_TITLE));
        descriptionView.setText(args.getString(KEY_DESCR));

        // One header colour is used for both the age and the title. The background colour is
        // applied only to the header layout, not to the whole screen.
        int headerColor = mClientConf.getColor(ClientConfigurations.ConfigNames.Merchant.internal_detail_header_label_text_color);
        int backgroundColor = mClientConf.getColor(ClientConfigurations.ConfigNames.Merchant.internal_detail_background_color);
        int descrColor = mClientConf.getColor(ClientConfigurations.ConfigNames.Merchant.internal_detail_description_label_text_color);

        headerLayout.setBackgroundColor(backgroundColor);
        ageView.setTextColor(headerColor);
        titleView.setTextColor(headerColor);
        descriptionView.setTextColor(descrColor);

        return mView;
    }
}

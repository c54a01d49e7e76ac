/*
 * Hosts a swipeable pager whose pages are the full-screen tour images from a resource array,
 * followed by one last page with login and register buttons. onCreate binds the views, gives the
 * pager a TourAndLoginAdapter and links the dot indicator to it. It then fades the indicator out
 * on the last page and back in on the others. The adapter holds its TypedArray from construction
 * until onDestroy recycles it. The login page's buttons are bound only when that page is built,
 * and their clicks start LoginActivity or RegisterActivity with a scene transition.
 */
package nl.elteren.loyalty4g.app.cleancode.tourandlogin;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.BindDimen;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pixelcan.inkpageindicator.InkPageIndicator;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;

/**
 * This activity shows the tour for first time users
 */
public class TourAndLoginActivity extends LoyaltyActivity {

    // to show the screens on the background
    @Bind(R.id.view_pager)
    ViewPager viewPager;

    // shows the small dots indicating x out of y screens
    @Bind(R.id.ink_pager_indicator)
    InkPageIndicator inkPageIndicator;

    /**
     * Pixel size of the dialog padding resource, filled by ButterKnife.bind in onCreate and zero
     * before that.
     */
    @BindDimen(R.dimen.alert_dialog_padding)

    int alertDialogPadding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_and_login);

        // Must run after setContentView, because it looks the pager and indicator up in that
        // layout, and before either is used below.
        ButterKnife.bind(this);

        final TourAndLoginAdapter adapter = new TourAndLoginAdapter();

        viewPager.setAdapter(adapter);
        // The indicator takes its dot count from the pager, so the adapter has to be set first.
        inkPageIndicator.setViewPager(viewPager);
        inkPageIndicator.setVisibility(View.VISIBLE);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With three tour images the count is 4, so page 3 is the login page and fades the
                // dots out, while pages 0 to 2 fade them back in. The alpha checks skip starting
                // an animation when the indicator already sits at its target.
                if (inkPageIndicator.getAlpha() != 0.0f && position == adapter.getCount() - 1) {
                    // hide the indicator on the final login page
                    inkPageIndicator.animate().alpha(0.0f);
                } else if (inkPageIndicator.getAlpha() != 1.0f && position < adapter.getCount() - 1) {
                    // show the indicator on all pages showing the tour screens
                    inkPageIndicator.animate().alpha(1.0f);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The cast holds because onCreate always sets a TourAndLoginAdapter; once the array is
     * recycled, no further pages may be built from it.
     */
    @Override
    protected void onDestroy() {
        // the adapter's tour array is held for the lifetime of this activity
        ((TourAndLoginAdapter) viewPager.getAdapter()).toursScreens.recycle();
        super.onDestroy();
    }

    /**
     * Fades and shrinks the page moving out to the right
     */
    public class DepthPageTransformer implements ViewPager.PageTransformer {
        /**
         * position is the page's offset from the centre in page widths. From -1 to 0 the page is
         * shown unchanged, and beyond one page either way it is hidden.
         */
        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            if (position < -1.0f) {
                view.setAlpha(0.0f);
            } else if (position <= 0.0f) {
                view.setAlpha(1.0f);
                view.setTranslationX(0.0f);
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
            } else if (position <= 1.0f) {
                view.setAlpha(1.0f - position);
                // keep the page in place instead of sliding it away
                view.setTranslationX(pageWidth * -position);
                // Shrinks from full size at 0 to a quarter at 1. For position 0.5 on a 1000 px
                // page, alpha is 0.5, translation is -500 px and scale is 0.25 + 0.75 * 0.5 =
                // 0.625.
                float scaleFactor = 0.25f + 0.75f * (1.0f - Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
            } else {
                view.setAlpha(0.0f);
            }
        }
    }

    /**
     * Shows the tour screens followed by the login page
     */
    class TourAndLoginAdapter extends PagerAdapter {

        /**
         * Resource array of tour image ids. Its length fixes how many tour pages come before the
         * login page, and onDestroy recycles it.
         */
        final TypedArray toursScreens;
        /**
         * Null until the login page is inflated and bound in instantiateItem.
         */
        @Bind(R.id.tour_and_login_do_register)
        Button registerButton;

        @Bind(R.id.tour_and_login_do_login)
        Button loginButton;

        public TourAndLoginAdapter() {
            super();

            toursScreens = getApplicationContext().getResources().obtainTypedArray(R.array.tours_screens);
        }

        @OnClick(R.id.tour_and_login_do_login)
        void onLoginClicked() {
            // The transition is built from this activity, and its bundle is passed along so the
            // animation plays where the platform supports it.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(TourAndLoginActivity.this);
            ActivityCompat.startActivity(TourAndLoginActivity.this, new Intent(TourAndLoginActivity.this, LoginActivity.class), options.toBundle());
        }

        @OnClick(R.id.tour_and_login_do_register)
        void onRegisterClicked() {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(TourAndLoginActivity.this);
            ActivityCompat.startActivity(TourAndLoginActivity.this, new Intent(TourAndLoginActivity.this, RegisterActivity.class), options.toBundle());
        }

        // all tour screens plus the login page
        @Override
        public int getCount() {
            // With an empty array this is 1, so the pager shows only the login page.
            return toursScreens.length() + 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check
            // matches a view to its object.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View itemView;

            // The index one past the last tour image is the login page; every smaller index is a
            // tour image.
            if (toursScreens.length() == position) {
                // inflate view
                LayoutInflater inflater = LayoutInflater.from(container.getContext());
                itemView = inflater.inflate(R.layout.view_login_layout, container, false);

                // bind view components with @Bind annotated fields
                ButterKnife.bind(this, itemView);

                // Labels are looked up in applicationStrings by key once binding has filled the
                // fields. Building the page again rebinds the fields to the new view.
                loginButton.setText(applicationStrings.getString("HOME_LOGIN"));
                registerButton.setText(applicationStrings.getString("HOME_REGISTER"));

                container.addView(itemView);
            } else {
                // full screen tour image
                ImageView imageView = new ImageView(container.getContext());
                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // -1 comes back when the entry at this index is not a resource reference.
                imageView.setImageResource(toursScreens.getResourceId(position, -1));

                itemView = imageView;
                container.addView(itemView);
            }

            return itemView;
        }
    }

}

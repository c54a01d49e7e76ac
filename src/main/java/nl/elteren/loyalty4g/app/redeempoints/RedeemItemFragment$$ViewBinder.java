/*
 * Binds the views of a RedeemItemFragment's layout to its fields, and clears them again, on top of
 * the base fragment's own binding. bind first lets the superclass bind its fields, then looks up
 * each required view by resource id and casts it to the field's widget type. unbind calls the
 * superclass and then sets the same seven fields to null.
 */
package nl.elteren.loyalty4g.app.redeempoints;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyFragment$$ViewBinder;

public class RedeemItemFragment$$ViewBinder<T extends nl.elteren.loyalty4g.app.redeempoints.RedeemItemFragment>
        extends LoyaltyFragment$$ViewBinder<T> {
    /**
     * findRequiredView fails if the id is not found in source, and the quoted field description is
     * what names the field in that failure. castView checks that the view fits the expected widget
     * type before it is stored.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.redeem_header, "field 'header'");
        target.headerText = (TextView) finder.castView(view, R.id.redeem_header, "field 'header'");
        view = finder.findRequiredView(source, R.id.redeemText, "field 'redeemText'");
        target.redeemText = (TextView) finder.castView(view, R.id.redeemText, "field 'redeemText'");
        view = finder.findRequiredView(source, R.id.descriptionText, "field 'descriptionText'");
        target.descriptionText = (TextView) finder.castView(view, R.id.descriptionText, "field 'descriptionText'");
        view = finder.findRequiredView(source, R.id.choseStoreText, "field 'choseStoreText'");
        target.choseStoreText = (TextView) finder.castView(view, R.id.choseStoreText, "field 'choseStoreText'");
        view = finder.findRequiredView(source, R.id.redeem_button, "field 'redeemButton'");
        target.redeemButton = (Button) finder.castView(view, R.id.redeem_button, "field 'redeemButton'");
        view = finder.findRequiredView(source, R.id.shop_selector, "field 'shopSelector'");
        target.shopSelector = (TextView) finder.castView(view, R.id.shop_selector, "field 'shopSelector'");
        view = finder.findRequiredView(source, R.id.image, "field 'image'");
        target.image = (ImageView) finder.castView(view, R.id.image, "field 'image'");
    }

    /**
     * Nulls the fields so the fragment keeps no views after its layout is gone, so bind must run
     * again before any of them is used.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.headerText = null;
        target.redeemText = null;
        target.descriptionText = null;
        target.choseStoreText = null;
        target.redeemButton = null;
        target.shopSelector = null;
        target.image = null;
    }
}

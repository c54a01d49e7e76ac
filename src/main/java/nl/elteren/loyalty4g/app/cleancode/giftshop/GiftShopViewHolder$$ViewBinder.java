/*
 * Binds a gift shop list row. bind finds each required view in the row by id, stores it in the
 * holder's fields, and builds transitingViews from the image and card views in that order; unbind
 * sets all of them back to null. It implements the binder interface directly, so there is no base
 * binder to call.
 */
package nl.elteren.loyalty4g.app.cleancode.giftshop;

import android.view.View;

import butterknife.ButterKnife;

import nl.elteren.loyalty4g.app.R;

public class GiftShopViewHolder$$ViewBinder<T extends GiftShopViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.card_view, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.card_view, "field 'cardView'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.imageView = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.titleView = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.discount, "field 'discount'");
    target.discountView = finder.castView(view, R.id.discount, "field 'discount'");
    view = finder.findRequiredView(source, R.id.points_cost, "field 'pointsCost'");
    target.pointsCostView = finder.castView(view, R.id.points_cost, "field 'pointsCost'");
    view = finder.findRequiredView(source, R.id.gift_shop_item_info_layout, "field 'infoLayout'");
    target.infoLayout = view;
    // The image and card views are looked up a second time here, so the list holds the same
    // objects as imageView and cardView.
    target.transitingViews = ButterKnife.Finder.listOf(
        finder.<View>findRequiredView(source, R.id.image, "field 'transitingViews'"),
        finder.<View>findRequiredView(source, R.id.card_view, "field 'transitingViews'")
    );
  }

  @Override public void unbind(T target) {
    target.cardView = null;
    target.imageView = null;
    target.titleView = null;
    target.discountView = null;
    target.pointsCostView = null;
    target.infoLayout = null;
    target.transitingViews = null;
  }
}

/*
 * Exposes the one view a view holder animates.
 */
package nl.elteren.loyalty4g.app.cleancode.coupons_and_vouchers;

import android.view.View;

public interface AnimatingViewHolder {

    View getAnimatedView();
}

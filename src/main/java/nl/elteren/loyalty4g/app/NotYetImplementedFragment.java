/*
 * Placeholder fragment that inflates the same layout as NotYetImplemented through
 * LoyaltyFragment's onCreateView overload, which takes a layout id, and returns LoyaltyFragment's
 * mView.
 */
package nl.elteren.loyalty4g.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyFragment;

public class NotYetImplementedFragment extends LoyaltyFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No text is set here, so the TextView keeps whatever the layout defines.
        super.onCreateView(inflater, container, savedInstanceState, R.layout.activity_not_yet_implemented);
        return mView;
    }
}

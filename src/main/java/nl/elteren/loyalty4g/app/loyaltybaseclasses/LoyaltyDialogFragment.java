/*
 * Base dialog fragment that, on attach, initialises the shared helper constants and caches the
 * Comm singleton with its client configuration and strings. Subclasses can use mComm, mClientConf
 * and mStrings from onAttach on; before that they are null.
 */
package nl.elteren.loyalty4g.app.loyaltybaseclasses;

import android.app.Activity;
import android.support.v4.app.DialogFragment;

import general.Helpers;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;

public class LoyaltyDialogFragment extends DialogFragment {

    public Comm mComm;
    public ClientConfigurations mClientConf;
    public ApplicationStrings mStrings;

    public LoyaltyDialogFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Helpers.initConstants(getActivity());
        mComm = Comm.getInstance(getActivity());
        mClientConf = mComm.getClientConfigurations();
        mStrings = mComm.getApplicationStrings();
    }
}

package nl.elteren.loyalty4g.app.loyaltybaseclasses;

import android.support.v4.app.DialogFragment;

import general.Helpers;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;

public class LoyaltyDialogFragment extends DialogFragment {

    public final Comm mComm;
    public final ClientConfigurations mClientConf;
    public final ApplicationStrings mStrings;

    public LoyaltyDialogFragment() {
        Helpers.initConstants(getActivity());
        mComm = Comm.getInstance(getActivity());
        mClientConf = mComm.getClientConfigurations();
        mStrings = mComm.getApplicationStrings();
    }
}

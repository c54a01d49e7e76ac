package general.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.ArrayList;

/**
 * Shows the "options" argument (an ArrayList of String) as a list under the "title" argument.
 * Tapping an option closes the dialog and reports that option to the listener.
 */
public class SelectList extends DialogFragment {
    private Listener listener;

    public interface Listener {
        public void onSelected(String item);
    }

    /**
     * May be set after show(), since the options only become tappable once the dialog is created.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        final ArrayList<String> options = args.getStringArrayList("options");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(args.getString("title"));
        builder.setItems(options.toArray(new String[options.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The reported String is the very object from the options list, so a caller can
                // look it up by reference.
                if (listener != null) {
                    listener.onSelected(options.get(which));
                }
            }
        });
        return builder.create();
    }
}

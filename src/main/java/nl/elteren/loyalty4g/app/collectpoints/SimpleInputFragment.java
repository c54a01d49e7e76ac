/*
 * Dialog that asks for one line of text. Its title, message and input hint come from the arguments
 * under TITLE, MESSAGE and EDIT_TEXT_HINT, so the caller has to set arguments before showing it.
 * OK hands the typed text to the listener and then closes the dialog; Cancel only closes it.
 */
package nl.elteren.loyalty4g.app.collectpoints;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import general.Helpers;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyDialogFragment;

public class SimpleInputFragment extends LoyaltyDialogFragment {
    public static final String MESSAGE = "message";
    public static final String TITLE = "title";
    public static final String EDIT_TEXT_HINT = "edit_text_hint";

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; input is
     * passed through arguments and setListener instead.
     */
    public SimpleInputFragment() {}

    public interface Listener {
        void onConfirm(String input);
    }

    /**
     * May be null; OK then just closes the dialog and the text is dropped.
     */
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_simple_input, container, false);


        // Requested while the view is still being created, before the dialog sets its content,
        // which is when window features can still change.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        Helpers.setBackground(view, mClientConf.getMediaAsDrawable(getResources(),
                "generic_background_image"));
        TextView header = (TextView) view.findViewById(R.id.header);
        final TextView message = (TextView) view.findViewById(R.id.message);
        final EditText editText = (EditText) view.findViewById(R.id.input);
        Button cancelButton = (Button) view.findViewById(R.id.cancel);
        Button okButton = (Button) view.findViewById(R.id.ok);
        int color = getResources().getColor(android.R.color.black);

        // Posted so the keyboard request runs after the view is attached and the EditText can take
        // input.
        view.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The text is passed as typed, including an empty string.
                    listener.onConfirm(editText.getText().toString());
                }
                dismiss();
            }
        });

        Bundle args = getArguments();

        // A missing key gives null, which leaves that text empty.
        header.setText(args.getString(TITLE));
        header.setTextColor(color);
        message.setText(args.getString(MESSAGE));
        message.setTextColor(color);
        editText.setHint(args.getString(EDIT_TEXT_HINT));
        editText.setTextColor(color);

        cancelButton.setText(mStrings.getString("CANCEL"));
        cancelButton.setBackgroundColor(mClientConf.getColor("invite_button_color"));
        cancelButton.setTextColor(mClientConf.getColor("invite_button_text_color"));

        okButton.setText(mStrings.getString("OK"));
        okButton.setBackgroundColor(mClientConf.getColor("invite_button_color"));
        okButton.setTextColor(mClientConf.getColor("invite_button_text_color"));

        return view;
    }
}

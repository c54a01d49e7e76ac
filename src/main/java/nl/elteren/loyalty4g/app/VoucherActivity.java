/*
 * Shows an invitation form with e-mail, name and number fields and keeps its send button enabled
 * only while all three pass the checks in one shared text watcher. The watcher is attached to each
 * field, so an edit in any of them re-checks the whole form. hideKeyboard closes the soft keyboard
 * for whichever view it is given.
 */
package nl.elteren.loyalty4g.app;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;

public class VoucherActivity extends LoyaltyActivity {

    /**
     * Fetched once in onCreate and used only by hideKeyboard.
     */
    private InputMethodManager inputMethodManager;
    private EditText emailEditText;
    private EditText nameEditText;
    private EditText numberEditText;
    private Button sendInvitationButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Verstuur uitnodiging");
        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        sendInvitationButton = (Button) findViewById(R.id.send_invitation);
        emailEditText = (EditText) findViewById(R.id.invitation_email);
        nameEditText = (EditText) findViewById(R.id.invitation_name);
        numberEditText = (EditText) findViewById(R.id.invitation_number);

        // The watcher runs only on text changes, so the button stays disabled until some field is
        // edited.
        sendInvitationButton.setEnabled(false);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Name and e-mail must be filled in and the number must have exactly 10 characters
                boolean valid = nameEditText.getText().toString().trim().length() != 0;
                valid &= emailEditText.getText().toString().trim().length() != 0;
                // Counts characters after trimming, so " 0612345678 " passes and "061234567" (9
                // characters) fails; the characters themselves are not checked.
                valid &= numberEditText.getText().toString().trim().length() == 10;
                sendInvitationButton.setEnabled(valid);
            }
        };
        emailEditText.addTextChangedListener(textWatcher);
        nameEditText.addTextChangedListener(textWatcher);
        numberEditText.addTextChangedListener(textWatcher);
    }

    /**
     * Takes a View so it can serve as a click handler; the view only supplies the window token,
     * and flag 0 asks for no special hide behaviour.
     */
    public void hideKeyboard(View view) {
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}

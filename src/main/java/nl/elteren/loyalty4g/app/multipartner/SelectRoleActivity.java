/*
 * Lets the user pick a role as consumer or reseller, with both paths ending at InterestsActivity
 * with "is_first_time" set to true and finishing this screen. Consumer moves on at once. Reseller
 * first shows a SimpleNumberPicker dialog and moves on only when onSubmit is called, which this
 * activity provides as that picker's OnSubmitListener.
 */
package nl.elteren.loyalty4g.app.multipartner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.dialogs.SimpleNumberPicker;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.app.profile.InterestsActivity;

public class SelectRoleActivity extends LoyaltyActivity implements SimpleNumberPicker.OnSubmitListener {
    @Bind(R.id.select_role_text) TextView selectRoleText;
    @Bind(R.id.consumer_text) TextView consumerText;
    @Bind(R.id.reseller_text) TextView resellerText;
    @Bind(R.id.role_description) TextView descriptionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_role);
        ButterKnife.bind(this);
        // toolbarCenterText is not declared here and is used after bind, as the base activity
        // provides it.
        toolbarCenterText.setText(mStrings.getString("SELECT_ROLE"));

        selectRoleText.setText(mStrings.getString("SELECT_ROLE_INTRO"));
        consumerText.setText(mStrings.getString("SELECT_CONSUMER"));
        resellerText.setText(mStrings.getString("SELECT_RESELLER"));
        descriptionText.setText(mStrings.getString("SELECT_ROLE_DESCRIPTION"));

        consumerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectRoleActivity.this, InterestsActivity.class);
                intent.putExtra("is_first_time", true);
                startActivity(intent);
                // Finishing removes the role screen from the back stack, so pressing back from the
                // interests screen does not return here.
                finish();
            }
        });

        resellerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag "number_picker" identifies the dialog in the fragment manager; no
                // navigation happens here, only in onSubmit.
                SimpleNumberPicker.newInstance().show(getSupportFragmentManager(), "number_picker");
            }
        });

    }

    /**
     * Repeats the consumer navigation; onSubmit takes no arguments, so no value chosen in the
     * picker reaches this activity.
     */
    @Override
    public void onSubmit() {
        Intent intent = new Intent(SelectRoleActivity.this, InterestsActivity.class);
        intent.putExtra("is_first_time", true);
        startActivity(intent);
        finish();
    }
}

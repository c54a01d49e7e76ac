/*
 * Shows the profile layout with a localized action-bar title and an up button. When started with
 * the boolean extra "forcehome" set to true, back calls goHome with NEW_TASK and CLEAR_TASK, which
 * replaces the whole task, and then finishes; otherwise back behaves normally.
 */
package nl.elteren.loyalty4g.app;

import android.content.Intent;
import android.os.Bundle;

import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;

public class ProfileActivity extends LoyaltyActivity {
    private boolean forceHome;

    @Override
    public void onBackPressed() {
        if (!forceHome) {
            super.onBackPressed();
        } else {
            goHome(this, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, null);
            this.finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        Intent intent = getIntent();
        // A missing extra defaults to false, which keeps the normal back behaviour.
        forceHome = intent.getBooleanExtra("forcehome", false);
        getSupportActionBar().setTitle(mStrings.getString("PROFILE_SIMPLE"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

}

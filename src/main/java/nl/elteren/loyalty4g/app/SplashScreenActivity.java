/*
 * Startup screen that asks Comm for the application configuration, client configurations,
 * application strings, client information and, when an access token exists, profile info. Every
 * request reports to one shared listener, and success and error both count as a finished step.
 * After five steps it starts MerchantActivity for merchant profiles, the home screen for other
 * logged-in users, or a tour screen chosen by BuildConfig.NEW_TOUR, and then finishes itself.
 */
package nl.elteren.loyalty4g.app;

import android.content.Intent;
import android.os.Bundle;

import nl.elteren.loyalty4g.app.cleancode.tourandlogin.TourAndLoginActivity;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.backend.Comm;

import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;

public class SplashScreenActivity extends LoyaltyActivity implements BeaconConsumer {
	private BeaconManager beaconManager2;
	private int loadStepCount = 0;
	
	@Override
	public void onBeaconServiceConnect() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Comm.TimeProfile("constructing Comm instance");
		Comm comm = Comm.getInstance(this);
		Comm.TimeProfile("constructing Comm instance done, getting client configurations");
		comm.getApplicationConfiguration(true, updateListener);
		comm.getClientConfigurations(true, updateListener);
		comm.getApplicationStrings(true, updateListener);
		comm.getClientInformation(true, updateListener);
		if (Comm.getAccessToken() != null) {
			comm.getProfileInfo(true, updateListener);
		}
		else {
			// Without a token no profile request is made, so this step is counted directly and the
			// total can still reach five.
			onLoadStepDone();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (beaconManager2 != null) {
			beaconManager2.unbind(this);
		}
	}

	Comm.UpdateListener updateListener = new Comm.UpdateListener() {
		@Override
		public void onUpdated() {
			onLoadStepDone();
		}
		@Override
		public void onError(String error) {
			onLoadStepDone();
		}
	};
	
	/**
	 * Synchronized so counts from callbacks arriving together are not lost; navigation runs only
	 * when the count is exactly five, so it happens once.
	 */
	private synchronized void onLoadStepDone() {
		loadStepCount++;
		if (loadStepCount == 5) {
			Comm.TimeProfile("done");
			Comm.finishProfiling();
			if (Comm.getAccessToken() != null) {
				if (Comm.getInstance(this).getProfileInfo().isMerchant()) {
					startActivity(new Intent(this, MerchantActivity.class));
				} else {
					goHome(this);
				}
			} else {
				startActivity(new Intent(this, BuildConfig.NEW_TOUR ? TourAndLoginActivity.class : TourActivity.class));
			}
			finish();
		}
	}
}

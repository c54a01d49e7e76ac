/*
 * Displays one tour page. newInstance stores three lookup keys in the fragment arguments, onCreate
 * copies them into fields, and onCreateView resolves them against the application strings and
 * client configuration from Comm. With Constants.TOUR_LAYOUT_2 only the image is shown; otherwise
 * header and info texts are set as well. Keeping the keys in the arguments lets the page be
 * rebuilt when the system recreates the fragment.
 */
package nl.elteren.loyalty4g.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.Constants;
import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;

public class TourFragment extends Fragment {
	//key into application strings
	private String headerText;
	//key into client configurations
	private String imageKey;
	//key into application strings
	private String infoText;
	
	/**
	 * @param headerText key into application strings.
	 * @param imageKey key into client configurations.
	 * @param infoText key into application strings.
	 */
	public static TourFragment newInstance(String headerText, String imageKey, String infoText) {
		TourFragment fragment = new TourFragment();
		Bundle args = new Bundle();
		// These argument names must match the ones read back in onCreate.
		args.putString("header_text", headerText);
		args.putString("image_key", imageKey);
		args.putString("info_text", infoText);
		fragment.setArguments(args);
		return fragment;
	}

	public TourFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Without arguments the key fields stay null and are passed to the lookups as null.
		if (bundle != null) {
			headerText = bundle.getString("header_text");
			imageKey = bundle.getString("image_key");
			infoText = bundle.getString("info_text");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView;
		Comm comm = Comm.getInstance(getActivity());
		ApplicationStrings applicationStrings = comm.getApplicationStrings();
		ClientConfigurations clientConfigurations = comm.getClientConfigurations();
		// This choice must agree with the one in TourActivity, since both pick between the two
		// layout sets.
		if (Constants.TOUR_LAYOUT_2) {
			rootView = inflater.inflate(R.layout.fragment_tour2, container, false);
			ImageView image = (ImageView) rootView.findViewById(R.id.image);
			image.setImageBitmap(clientConfigurations.getMedia(imageKey));
		} else {
			rootView = inflater.inflate(R.layout.fragment_tour, container, false);
			TextView header = (TextView) rootView.findViewById(R.id.header_text);
			ImageView image = (ImageView) rootView.findViewById(R.id.image);
			TextView info = (TextView) rootView.findViewById(R.id.info_text);
			header.setText(applicationStrings.getString(headerText));
			// Header and body each look up their own color key and pass the shared tour_text_color
			// value as the second argument.
			header.setTextColor(clientConfigurations.getColor("tour_title_text_color", clientConfigurations.getColor("tour_text_color")));
			image.setImageBitmap(clientConfigurations.getMedia(imageKey));
			info.setText(applicationStrings.getString(infoText));
			info.setTextColor(clientConfigurations.getColor("tour_body_text_color", clientConfigurations.getColor("tour_text_color")));
		}
		return rootView;
	}
}

/*
 * Dialog that reads a typed number or code and acts by host activity type. onAttach keeps the host
 * as OnSubmitNumberListener and/or OnSubmitListener when it implements them. In a MerchantActivity
 * it reads a purchase amount, checks it against configured limits and passes the float to the
 * number listener. In a SelectRoleActivity it sends the code with the favourite store id for
 * verification and calls the submit listener after success. Under any other host only the cancel
 * button is wired.
 */
package nl.elteren.loyalty4g.app.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import general.Helpers;

import nl.elteren.loyalty4g.app.MerchantActivity;
import nl.elteren.loyalty4g.app.R;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyDialogFragment;
import nl.elteren.loyalty4g.app.multipartner.SelectRoleActivity;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ApplicationConfiguration;
import nl.elteren.loyalty4g.backend.objects.authentication.VerifyValidationCodeRequest;

public class SimpleNumberPicker extends LoyaltyDialogFragment {

	@Bind({R.id.message})
	TextView messageView;
	@Bind({R.id.input})
	EditText inputField;
	@Bind({R.id.cancel})
	Button cancelButton;
	@Bind({R.id.submit})
	Button submitButton;


	OnSubmitNumberListener numberListener;
	OnSubmitListener submitListener;

	public static SimpleNumberPicker newInstance() {
		return new SimpleNumberPicker();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the Holo light dialog theme with a normal style, so the dialog keeps its title bar
		// for getDialog().setTitle.
		setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog);
	}

	@Override
	public void onAttach(Activity activity) {
		// Each cast is tried separately, so a host may implement either interface, both or
		// neither; a failed cast leaves that field null.
		super.onAttach(activity);
		try {
			numberListener = (OnSubmitNumberListener) activity;
		} catch (ClassCastException ex) {
			// No number listener needed.
		}
		try {
			submitListener = (OnSubmitListener) activity;
		} catch (ClassCastException ex) {
			// No submit listener needed.
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.simple_number_input, container, false);
		// Must run before any view field is used, as it assigns all four @Bind fields.
		ButterKnife.bind(this, root);
		// Read once when the view is built; the merchant click handler uses its purchase limits.
		final ApplicationConfiguration configuration = mComm.getApplicationConfiguration();

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		final Activity activity = getActivity();
		// The host's runtime type picks the mode; labels and handlers differ per branch.
		if (activity instanceof MerchantActivity) {
			getDialog().setTitle(mStrings.getString("REWARD_PURCHASE_HEADER"));

			messageView.setText(mStrings.getString("REWARD_PURCHASE_MESSAGE"));
			cancelButton.setText(mStrings.getString("CANCEL"));
			cancelButton.setBackgroundColor(getActivity().getResources().getColor(R.color.grey));
			submitButton.setText(mStrings.getString("OK"));
			submitButton.setBackgroundColor(mClientConf.getColor("standard_blue"));

			submitButton.setOnClickListener(new View.OnClickListener() {
				// A comma becomes a dot so "12,50" parses as 12.5. An amount at or above
				// maxPurchaseValue only shows an error and submits nothing. An amount above
				// purchaseWarningValue shows a warning whose Ok submits. Anything else submits at
				// once. E.g. with max 500 and warning 100: 500 errors, 150 warns, 100 submits
				// directly.
				@Override
				public void onClick(View v) {
					// Checking for limitWarning
					if (Float.valueOf(inputField.getText().toString().replace(",", ".")) >= configuration.maxPurchaseValue) {
						// If amount reaches the configured maximum show error popup
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setTitle(mStrings.getString("LIMIT_AMMOUNT_ERROR"));
						TextView message = new TextView(getActivity());
						message.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
						message.setText(mStrings.getString("LIMIT_AMMOUNT_ERROR_MESSAGE"));
						builder.setView(message);
						builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.show();
					} else if (Float.valueOf(inputField.getText().toString().replace(",", ".")) > configuration.purchaseWarningValue) {
						// If amount exceeds the configured warning value show warning popup
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setTitle(mStrings.getString("AMMOUNT_WARNING"));
						TextView message = new TextView(getActivity());
						message.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
						message.setText(mStrings.getString("AMMOUNT_WARNING_MESSAGE"));
						builder.setView(message);
						builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Submits only when Ok is pressed, reading the field again at that
								// moment.
								numberListener.onSubmit(Float.valueOf(inputField.getText().toString().replace(",", ".")));
								dialog.dismiss();
							}
						});
						builder.show();
					} else {
						numberListener.onSubmit(Float.valueOf(inputField.getText().toString().replace(",", ".")));
					}
					// Reached in every branch, so the picker closes while any alert stays shown.
					dismiss();
				}
			});
			// Posted so the keyboard request is made after the field is attached; SHOW_IMPLICIT
			// asks for it without forcing it.
			inputField.post(new Runnable() {
				@Override
				public void run() {
					InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imgr.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
				}
			});

		} else if (activity instanceof SelectRoleActivity) {
			getDialog().setTitle(mStrings.getString("TYPE_RESELLER_CODE_TITLE"));

			messageView.setText(mStrings.getString("TYPE_RESELLER_CODE_MESSAGE"));
			cancelButton.setText(mStrings.getString("CANCEL"));
			cancelButton.setBackgroundColor(getActivity().getResources().getColor(R.color.grey));
			submitButton.setText(mStrings.getString("OK"));
			submitButton.setBackgroundColor(mClientConf.getColor("standard_blue"));
			inputField.setHint(mStrings.getString("CODE_HINT"));

			submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String resellerId = inputField.getText().toString();
					// The merchant id is the id of the profile's favourite store.
					int merchantId = mComm.getProfileInfo().mFavoriteStore.id;
					final VerifyValidationCodeRequest request = new VerifyValidationCodeRequest(resellerId, merchantId);
					mComm.postData(request, new Comm.UpdateListener() {
						@Override
						public void onUpdated() {
							// Only errorCode 0 shows a confirmation, and its button calls
							// submitListener. 800, 802 and 801/2 each show their own message pair,
							// and any other code shows nothing.
							switch (request.errorCode) {
								case 0:
									Helpers.simpleNotification(activity, mStrings.getString("CODE_VERIFIED_TITLE"), mStrings.getString("CODE_VERIFIED_MESSAGE"), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											submitListener.onSubmit();
											dialog.dismiss();
										}
									});
									break;
								case 800:
									Helpers.simpleNotification(activity, mStrings.getString("EMPTY_CODE_TITLE"), mStrings.getString("EMPTY_CODE_MESSAGE"));
									break;
								case 802:
									Helpers.simpleNotification(activity, mStrings.getString("CODE_ERROR_TITLE"), mStrings.getString("CODE_ERROR_MESSAGE"));
									break;
								case 801:
								case 2:
									Helpers.simpleNotification(activity, mStrings.getString("GENERIC_ERROR_ONBOARDING_TITLE"), mStrings.getString("GENERIC_ERROR_ONBOARDING_MESSAGE"));
									break;
							}
						}

						@Override
						public void onError(String message) {
							// The title is fixed and the body is the message passed to onError.
							Helpers.simpleNotification(activity, mStrings.getString("INVALID_RECEIPT_TRANSACTION_TITLE"), message, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
						}
					});
					// Closes right after sending, before any response; the callbacks use the
					// activity captured earlier.
					dismiss();
				}
			});
			inputField.post(new Runnable() {
				@Override
				public void run() {
					InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imgr.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
				}
			});
		}

		return root;
	}

	/**
	 * Implemented by the host activity to receive the parsed amount in merchant mode.
	 */
	public interface OnSubmitNumberListener {
		void onSubmit(float number);
	}

	/**
	 * Implemented by the host activity to learn that the code was verified.
	 */
	public interface OnSubmitListener {
		void onSubmit();
	}
}

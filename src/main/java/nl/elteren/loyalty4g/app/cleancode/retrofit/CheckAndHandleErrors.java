/*
 * An RxJava Func1 that checks a response envelope and returns whether it succeeded. Status 1 gives
 * true. Any other status maps errorCode to a message, and for some codes a title, from the
 * injected ApplicationStrings. It shows them through Helpers.simpleNotification and returns false.
 * Because the result is a Boolean, it can serve as a filter predicate. The strings field is
 * injected in the constructor, so the application component must already exist.
 */
package nl.elteren.loyalty4g.app.cleancode.retrofit;

import android.content.Context;

import general.Helpers;

import javax.inject.Inject;

import nl.elteren.loyalty4g.app.LoyaltyApplication;
import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;

import rx.functions.Func1;

public class CheckAndHandleErrors implements Func1<BaseRequest, Boolean> {

    public interface OnErrorListener {
        void onError();
    }

    /**
     * Kept for showing the notification when a response fails.
     */
    private final Context context;

    @Inject
    ApplicationStrings strings;

    public CheckAndHandleErrors(Context context) {
        this.context = context;
        LoyaltyApplication.getComponent().inject(this);
    }

    @Override
    public Boolean call(BaseRequest baseRequest) {
        String message;
        // Stays null unless the error code sets a title, and is passed on to the notification as
        // it is.
        String title = null;
        Boolean status;

        // Only exactly 1 counts as success; status 0 and status 2 both take the error path.
        if (baseRequest.status == 1) {
            status = true;
        } else {
            status = false;

            // Codes 2, 24, 63 and 804 set only a message; codes 4, 200, 300 and the 301–306
            // publish errors also set a title.
            switch (baseRequest.errorCode) {
                case 2:
                    message = strings.getString("REGISTER_EMAIL_ERROR");
                    break;
                case 4:
                    title = strings.getString("ERROR_MANUAL_CHECKIN_GENERIC_TITLE");
                    message = strings.getString("ERROR_MANUAL_CHECKIN_GENERIC_MESSAGE");
                    break;
                case 24:
                    message = strings.getString("PASSWORD_RESET_EMAIL_NOT_REGISTERED");
                    break;
                case 37:
                    message = strings.getString("");
                    break;
                case 63:
                    message = strings.getString("PASSWORD_RESET_SOCIAL");
                    break;
                case 200:
                    title = strings.getString("ALREADY_CHECKEDIN_TODAY_TITLE");
                    message = strings.getString("ALREADY_CHECKEDIN_TODAY_MESSAGE");
                    break;
                case 300:
                    title = strings.getString("DUPLICATE_LICENSE_PLATE_TITLE");
                    message = strings.getString("DUPLICATE_LICENSE_PLATE_MESSAGE");
                    break;
                case 301:
                    title = strings.getString("PUBLISH_ERROR_MESSAGE_TITLE");
                    message = strings.getString("PUBLISH_ERROR_MESSAGE_NO_TITLE");
                    break;
                case 303:
                    title = strings.getString("PUBLISH_ERROR_MESSAGE_TITLE");
                    message = strings.getString("PUBLISH_ERROR_MESSAGE_NO_PHOTO");
                    break;
                case 304:
                    title = strings.getString("PUBLISH_ERROR_MESSAGE_TITLE");
                    message = strings.getString("PUBLISH_ERROR_MESSAGE_ERROR_IN_PHOTO");
                    break;
                case 305:
                    title = strings.getString("PUBLISH_ERROR_MESSAGE_TITLE");
                    message = strings.getString("PUBLISH_ERROR_MESSAGE_UNABLE_TO_WRITE_PHOTO");
                    break;
                case 306:
                    title = strings.getString("PUBLISH_ERROR_MESSAGE_TITLE");
                    message = strings.getString("PUBLISH_ERROR_MESSAGE_NO_TAGLINE");
                    break;
                // Three codes share one message.
                case 801:
                case 802:
                case 803:
                    message = strings.getString("VALIDATED_STORE_QR_CODE_ERROR");
                    break;
                case 804:
                    message = strings.getString("STORE_CODE_ALREADY_SCANNED");
                    break;
                // Unknown codes, e.g. 999, show the server's own errorMessage.
                default:
                    message = baseRequest.errorMessage;
                    break;
            }
            // Shown once for each failed response, before false is returned.
            Helpers.simpleNotification(context, title, message);
        }
        return status;

    }
}

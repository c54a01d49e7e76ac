/*
 * Envelope fields shared by the response models here; CheckAndHandleErrors treats status 1 as
 * success and otherwise reads errorCode and errorMessage.
 */
package nl.elteren.loyalty4g.app.cleancode.retrofit;

import com.google.gson.annotations.SerializedName;

public class BaseRequest {
    @SerializedName("status")
    public int status;
    @SerializedName("timestamp")
    public long timestamp;
    @SerializedName("request")
    public String request;
    @SerializedName("error_code")
    public int errorCode;
    @SerializedName("error_message")
    public String errorMessage;
}

/*
 * Checks a coupon code with the server, with an optional mode, and on success fills id and a
 * LoyaltyCoupon from the reply's data object. The coupon fields are read by hand with org.json. A
 * nested loyalty reward, when present, is mapped with Gson and then given its media string through
 * parseMedia. The branch decides where the dates live: with a reward, the reward carries them and
 * the coupon's startDate and endDate stay null.
 */
package nl.elteren.loyalty4g.backend.objects.merchant;

import com.google.gson.Gson;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateCouponCode extends BaseMessage {

    public int id;
    public LoyaltyCoupon loyaltyCoupon;

    /**
     * This form sends no "mode" key at all.
     */
    public ValidateCouponCode(String code) {
        mUrl = URL_BASE + "coupon/validate_coupon_code.json";
        this.code = code;
        this.mode = null;
    }

    public ValidateCouponCode(String code, String mode) {
        mUrl = URL_BASE + "coupon/validate_coupon_code.json";
        this.code = code;
        this.mode = mode;
    }

    public static class LoyaltyCoupon {
        public LoyaltyReward loyaltyReward;

        public String redeemCode;
        public String endDate;
        public String startDate;
        public String title;
        public String description;
        public String loyaltyCouponMedia;

        public String createdAt;
        public int id;
    }

    public static class LoyaltyReward {
        public String endDate;
        public String startDate;
        public String title;
        public String description;

        public String coupon_aditional_description;

        public String media;
    }

    @Override
    public boolean parse(JSONObject obj, Comm.UpdateListener updateListener) throws JSONException {
        boolean res = super.parse(obj, updateListener);

        // When the base parse fails, nothing is read and the listener is not called. A missing
        // required key throws JSONException to the caller; id and a partly filled loyaltyCoupon
        // may already be set by then.
        if (res) {
            final JSONObject dataObject = getDataAsObject();

            id = dataObject.getInt("id");
            final JSONObject loyaltyCouponObject = dataObject.getJSONObject("loyalty_coupon");
            loyaltyCoupon = new LoyaltyCoupon();
            loyaltyCoupon.id = loyaltyCouponObject.getInt("id");
            // The keys mix camelCase ("createdAt") and snake_case ("redeem_code"), as the reply is
            // read here.
            loyaltyCoupon.createdAt = loyaltyCouponObject.getString("createdAt");
            loyaltyCoupon.redeemCode = loyaltyCouponObject.getString("redeem_code");
            loyaltyCoupon.title = loyaltyCouponObject.getString("title");
            loyaltyCoupon.description = loyaltyCouponObject.getString("description");
            if (loyaltyCouponObject.has("loyalty_coupon_media")) {
                final JSONObject mediaObject = loyaltyCouponObject.getJSONObject("loyalty_coupon_media");
                loyaltyCoupon.loyaltyCouponMedia = parseMedia(mediaObject);
            }

            if (dataObject.has("loyalty_reward")) {
                final Gson gson = new Gson();
                // Plain Gson matches keys to field names exactly, so the reward's keys must be
                // endDate, startDate, title, description and coupon_aditional_description. media
                // is filled afterwards, and this branch requires a "loyalty_reward_media" object
                // or getJSONObject throws.
                loyaltyCoupon.loyaltyReward = gson.fromJson(dataObject.getJSONObject("loyalty_reward").toString(), LoyaltyReward.class);
                final String media = parseMedia(dataObject.getJSONObject(("loyalty_reward")).getJSONObject("loyalty_reward_media"));
                loyaltyCoupon.loyaltyReward.media = media;
            } else {
                loyaltyCoupon.startDate = loyaltyCouponObject.getString("startDate");
                loyaltyCoupon.endDate = loyaltyCouponObject.getString("endDate");
            }
            if (res && updateListener != null) {
                updateListener.onUpdated();
            }
        }

        return res;
    }

    @Override
    public JSONObject getParams(){
        final JSONObject obj = new JSONObject();
        try {
            obj.put("code", code);
            // The body is {"code": ..., "mode": ...} when a mode was given, and {"code": ...}
            // otherwise.
            if (this.mode != null) {
                obj.put("mode", this.mode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    private String mode = null;
    private String code;
}

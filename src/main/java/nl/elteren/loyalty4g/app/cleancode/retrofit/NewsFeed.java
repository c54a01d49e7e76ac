/*
 * Gson model of a news feed response: the envelope, a data array of feed items and a banners
 * array. An item carries counters, per-user flags, media maps and an optional embedded
 * LoyaltyCoupon. Banner and Item each get their image through RequestUtils.getLoyaltyImage, from
 * their gallery and their media map respectively.
 */
package nl.elteren.loyalty4g.app.cleancode.retrofit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import nl.elteren.loyalty4g.app.cleancode.utils.RequestUtils;

public class NewsFeed extends BaseRequest {
    /**
     * Both lists start empty, so they stay empty when their JSON key is missing.
     */
    @SerializedName("data")
    public ArrayList<Item> items = new ArrayList<>();

    @SerializedName("banners")
    public ArrayList<Banner> banners = new ArrayList<>();

    public static class Banner {
        @SerializedName("gallery")
        public Map<String, List<String>> gallery;
        @SerializedName("title")
        public String title;

        /**
         * One image from the banner's gallery map.
         */
        public String getImage() {
            return RequestUtils.getLoyaltyImage(gallery);
        }
    }

    /**
     * Serializable, and its embedded LoyaltyCoupon is Serializable too.
     */
    public static class Item implements Serializable {
        @SerializedName("share_count")
        public int shareCount;
        @SerializedName("user_emailed")
        public boolean userEmailed;
        /**
         * startDate and endDate stay raw strings, while date is parsed into a Date by Gson.
         */
        @SerializedName("endDate")
        public String endDate;
        @SerializedName("user_likes")
        public boolean userLikes;
        @SerializedName("allow_commenting")
        public boolean allowCommenting;
        @SerializedName("allow_liking")
        public boolean allowLiking;
        @SerializedName("tweet_count")
        public int tweetCount;
        @SerializedName("startDate")
        public String startDate;
        @SerializedName("internal_link")
        public String internalLink;
        @SerializedName("coupon_description")
        public String couponDescription;
        @SerializedName("title")
        public String title;
        @SerializedName("wall_content_video_id")
        public String wallContentVideoId;
        @SerializedName("like_count")
        public int likeCount;
        @SerializedName("user_claimed")
        public boolean userClaimed;
        @SerializedName("id")
        public int id;
        @SerializedName("allow_sharing")
        public boolean allowSharing;
        @SerializedName("comment_count")
        public int commentCount;
        @SerializedName("with_internal_link")
        public boolean withInternalLink;
        /**
         * Not used by getImage, which reads wallContentMedia instead.
         */
        @SerializedName("wall_content_gallery")
        public Map<String, List<String>> wallContentGallery;
        @SerializedName("user_tweeted")
        public boolean userTweeted;
        @SerializedName("internal_link_title")
        public String internalLinkTitle;
        @SerializedName("user_commented")
        public boolean userCommented;
        @SerializedName("date")
        public Date date;
        @SerializedName("description")
        public String description;
        @SerializedName("type")
        public String type;
        @SerializedName("wall_content_media")
        public Map<String, List<String>> wallContentMedia;
        @SerializedName("loyalty_coupon")
        public LoyaltyCoupon loyaltyCoupon;
        @SerializedName("user_shared")
        public boolean userShared;
        @SerializedName("claim_count")
        public int claimCount;
        /**
         * The field name differs from its JSON key, email_share_count.
         */
        @SerializedName("email_share_count")
        public int emailCount;
        @SerializedName("view_count")
        public int viewCount;
        @SerializedName("display_coupon")
        public boolean displayCoupon;

        /**
         * Reads wallContentMedia, not wallContentGallery.
         */
        public String getImage() {
            return RequestUtils.getLoyaltyImage(wallContentMedia);
        }
    }
}

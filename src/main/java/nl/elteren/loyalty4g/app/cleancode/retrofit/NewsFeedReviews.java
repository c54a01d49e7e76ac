/*
 * Gson model of a reviews response whose data object wraps a userReviews list; UserReview and
 * Author declare no fields.
 */
package nl.elteren.loyalty4g.app.cleancode.retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

    public class NewsFeedReviews extends BaseRequest {

    @SerializedName("data")
    public Data data;

    /**
     * Requires data to be non-null, because it dereferences data directly.
     */
    public ArrayList<UserReview> getReviews() {
        return data.userReviews;
    }

    public static class Data {
        @SerializedName("userReviews")
        public ArrayList<UserReview> userReviews;
    }

    public static class UserReview {
    }

    public static class Author {
    }
}

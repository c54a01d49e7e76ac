/*
 * Declares the REST endpoints as a Retrofit interface whose methods return RxJava Observables, and
 * provides its implementation by handing the interface to the component's Retrofit instance. Each
 * relative path resolves against NetModule's base URL.
 */
package dagger;

import dagger.Module;
import dagger.Provides;

import nl.elteren.loyalty4g.app.cleancode.retrofit.AllCouponsRequest;
import nl.elteren.loyalty4g.app.cleancode.retrofit.GetRewardRequest;
import nl.elteren.loyalty4g.app.cleancode.retrofit.NewsFeed;
import nl.elteren.loyalty4g.app.cleancode.retrofit.NewsFeedReviews;
import nl.elteren.loyalty4g.app.cleancode.retrofit.Partners;
import nl.elteren.loyalty4g.app.cleancode.retrofit.RedeemResponse;

import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

@Module
public class LoyaltyAPIModule {
  public interface LoyaltyInterface {
    @GET("loyalty/wall/content.json")
    Observable<NewsFeed> getNewsFeed();

    @GET("coupon/all_coupons.json")
    Observable<AllCouponsRequest> getAllCoupons();

    @GET("reward/reward_list.json")
    Observable<GetRewardRequest> getRewards();

    /**
     * For example, doRedeem(5, 12) sends a POST to coupon/redeem_reward.json?id=5&storeId=12 with
     * no body.
     */
    @POST("coupon/redeem_reward.json")
    Observable<RedeemResponse> doRedeem(@Query("id") int couponId, @Query("storeId") int storeId);

    @GET("loyalty/user/reviews/for/content.json")
    Observable<NewsFeedReviews> getReviewsForNewsfeeedItem(@Query("id") int contentId, @Query("idReview") int idReview, @Query("type") String type, @Query("index") String index, @Query("limit") int limit);

    @GET("loyalty/partner/list.json")
    Observable<Partners> getPartners(@Query("id") int newsFeedId, @Query("type") String fragmentName);
  }

  /**
   * retrofit.create builds a dynamic proxy implementing LoyaltyInterface, with converters and call
   * adapter taken from the Retrofit configuration.
   */
  @Provides
  public LoyaltyInterface providesGitHubInterface(Retrofit retrofit) {
    return retrofit.create(LoyaltyInterface.class);
  }
}

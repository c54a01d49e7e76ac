/*
 * Response type for a redeem call that adds nothing to BaseRequest.
 */
package nl.elteren.loyalty4g.app.cleancode.retrofit;

public class RedeemResponse extends BaseRequest {
}

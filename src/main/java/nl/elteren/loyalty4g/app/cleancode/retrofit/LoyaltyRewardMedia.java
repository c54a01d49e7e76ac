/*
 * Declares no fields or methods, so Gson maps no JSON values into it.
 */
package nl.elteren.loyalty4g.app.cleancode.retrofit;

public class LoyaltyRewardMedia {
}

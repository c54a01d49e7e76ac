/*
 * Read-only view of a coupon's display text, old and new prices, end date, and its removal,
 * price-reduction and code-pool flags.
 */
package nl.elteren.loyalty4g.backend.general;

public interface Coupon
{
    String getTitle();

    String getOldPrice();

    String getNewPrice();

    String getEndDate();

    String getDescription();

    String About();

    String couponConditions();

    boolean hasPriceReduction();

    boolean userCanRemove();

    boolean isFromCodePool();
}

package nl.elteren.loyalty4g.app.cleancode.retrofit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A store at which a reward or coupon is available, read from the "store_availability" and
 * "partner_availability" lists. Serializable, so it travels inside an item in an Intent.
 */
public class Store implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;

    /**
     * The store picker shows this text for each store.
     */
    @Override
    public String toString() {
        return name;
    }
}

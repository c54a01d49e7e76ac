/*
 * Fetches the retailer's fastlane store locations and keeps one Location for each element of the
 * reply's data array. parse appends to mLocations, getItems hands out a shallow copy of that list,
 * and getUserIdByName maps a store name back to its user id.
 */
package nl.elteren.loyalty4g.backend.objects.merchant;

import java.util.ArrayList;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.BaseMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FastlaneLocations extends BaseMessage {

    public FastlaneLocations() {
        mUrl = URL_BASE + "retailer/fastlane_locations.json";
    }

    public static class Location {
        public String mData;

        public int userId;
        public int storeId;
        public String storeName;

        /**
         * The raw JSON text is kept in mData beside the three parsed fields. A missing key makes
         * getInt or getString throw JSONException, which stops the whole parse at that element.
         */
        public Location(JSONObject obj) throws JSONException {
            mData = obj.toString();
            userId = obj.getInt("userId");
            storeId = obj.getInt("storeId");
            storeName = obj.getString("storeName");
        }

        public String getName() {
            return storeName;
        }
    }

    public ArrayList<Location> mLocations = new ArrayList<>();

    public ArrayList<Location> getItems() {
        final ArrayList<Location> newList = new ArrayList<>();
        for (final Location location : mLocations) {
            newList.add(location);
        }
        return newList;
    }

    /**
     * Returns the userId of the first location whose storeName equals name, or 0 when nothing
     * matches. With duplicate names the earlier entry wins, and a location with a null storeName
     * would throw here.
     */
    public int getUserIdByName(String name){
        for (final Location location : mLocations) {
            if (location.storeName.equals(name)) {
                return location.userId;
            }
        }
        return 0;
    }

    /**
     * Items are appended without clearing, so a second parse on the same instance adds its
     * locations after the first ones. The method returns true whatever the base class result was.
     */
    public boolean parse(JSONObject obj, final Comm.UpdateListener updateListener) throws JSONException {
        super.parse(obj, updateListener);

        final JSONArray data = getDataAsArray();

        final int count = data.length();
        for (int i = 0; i < count; i++) {
            JSONObject item = data.getJSONObject(i);
            final Location location = new Location(item);
            mLocations.add(location);
        }

        if (updateListener != null) {
            updateListener.onUpdated();
        }

        return true;
    }
}

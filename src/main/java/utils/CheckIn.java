package utils;

import java.util.List;

import nl.elteren.loyalty4g.backend.objects.ApplicationConfiguration;
import nl.elteren.loyalty4g.backend.objects.LocationInfo;

public class CheckIn {
    /**
     * result codes for when a check-in was performed
     */
    public enum RESULT_CODE {
        /**
         * the list contained no location records
         */
        NO_STORES,
        /**
         * while it's a valid request the user's location could not be determined
         */
        COULD_NOT_DETERMINE_POSITION,
        /**
         * the location request was valid, but no record was close enough
         */
        NO_MATCH,
        /**
         * everything fine, `result' contains the information about the retrieved location
         */
        OK
    }

    public static class Result {
        public LocationInfo closestLocation;
    }

    /**
     * perform checking on the location and go through the given location records and
     * finds the closest record within the allowed range
     *
     * @param locations list of known location records
     * @param result object which will be filled with the found location record if successful
     * @param location the `user's' location
     * @return the result code
     */
    public static RESULT_CODE doCheckIn(List<LocationInfo> locations, Result result, android.location.Location location) {
        RESULT_CODE retVal;
        // An empty list is reported before the position is checked, so NO_STORES wins even when
        // the location is null.
        if(locations.size() == 0) {
            retVal = RESULT_CODE.NO_STORES;
        } else if(location == null) {
            retVal = RESULT_CODE.COULD_NOT_DETERMINE_POSITION;
        } else {
            float manualCheckinLimit = new ApplicationConfiguration().manualCheckinRadiusInMeters;
            int smallestDistance = Integer.MAX_VALUE;

            for(LocationInfo li : locations) {
                // Copy the user's location and move it to the record's coordinates, so distanceTo
                // gives the distance in meters between the two.
                android.location.Location tmp = new android.location.Location(location);

                tmp.setLatitude(li.latitude);
                tmp.setLongitude(li.longitude);

                // The cast truncates, so 49.9 m counts as 49.
                int actualDistance = (int)tmp.distanceTo(location);
                // Both comparisons are strict: a record exactly at the radius is rejected, and on
                // equal distance the earlier record is kept.
                if(actualDistance < manualCheckinLimit && actualDistance < smallestDistance){
                    result.closestLocation = li;
                    smallestDistance = actualDistance;
                }
            }

            // This is never reset here, so the caller must pass a Result whose closestLocation is
            // null.
            retVal = result.closestLocation == null ? RESULT_CODE.NO_MATCH : RESULT_CODE.OK;
        }
        return retVal;
    }
}

package nl.elteren.loyalty4g.app.cleancode.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nl.elteren.loyalty4g.backend.Comm;

/**
 * Helpful utilities for the LoyaltyLibrary
 */
public class RequestUtils {

    /**
     * Fallback resolutions, searched from highest to lowest density.
     */
    private static String[] resolutionOrder = new String[] { "xhdpi", "hdpi", "mdpi", "ldpi" };

    /**
     * Typically, all images are available in multiple resolutions and thus the Map representing
     * the image option has this structure: [resolution name] -> [list of enumerated types]
     * <p/>
     * This method returns the URL that best fits the device's resolution
     *
     * @param imageMap Map of images per resolution
     * @return The best image according to the device resolution and certain priorities.
     * Be mindful of returning NULL
     */
    public static String getLoyaltyImage(Map<String, List<String>> imageMap) {
        // An empty list inside the map still reaches get(0).
        if (imageMap == null || imageMap.size() == 0)
            return null;

        // Return first best image
        List<String> bestImages = getAllImages(imageMap);
        // The first URL of the best-matching resolution.
        return bestImages.get(0);
    }

    /**
     * Typically, all images are available in multiple resolutions and thus the Map representing
     * the image option has this structure: [resolution name] -> [list of enumerated types]
     * <p/>
     * This method returns the ALL images belonging to the correct resolution.
     *
     * @param imageMap Map of images per resolution
     * @return The best images according to the device resolution.
     * Never returns NULL
     */
    public static List<String> getAllImages(Map<String, List<String>> imageMap) {
        if (imageMap == null || imageMap.size() == 0)
            return new ArrayList<>();

        // Returns the map's own list, so changes by the caller show up in the map.
        List<String> bestImages = imageMap.get(Comm.RESOLUTION);
        if (bestImages == null)  {
            // Nothing found with the exact resolution, now rely on order set
            boolean foundExactMatch = true;
            // The first key in this order that is present wins, e.g. "hdpi" before "mdpi".
            for (String resolution : resolutionOrder) {
                // Skip the application resolution itself, it was already checked above
                if (foundExactMatch && resolution.equals(Comm.RESOLUTION)) {
                    foundExactMatch = false;
                    continue;
                }

                if (imageMap.containsKey(resolution)) {
                    return imageMap.get(resolution);
                }
            }

            // Still nothing? Just take first entity
            bestImages = (List<String>) imageMap.values().toArray()[0];
        }

        return bestImages;
    }
}

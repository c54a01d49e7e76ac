/*
 * Holds app-wide keys and feature switches read by other classes. The final values are fixed at
 * compile time. The other flags are mutable statics, left at false except CARD_LAYOUT_1, so
 * whatever assigns them must do so before any code reads them.
 */
package nl.elteren.loyalty4g.backend;

public class Constants {

    /*
     * Pincode
     */
    public static final String IS_FIRST_TIME = "is_first_time";
    public static final String PIN_CODE = "pincode";

    /*
     * Beacons
     */
    public static final boolean BEACON_ENABLED = false;

    /**
     * Fits the maxSize parameter of BitmapHelpers.scaleDownBitmap, whose loop halves both
     * dimensions until neither exceeds it.
     */
    public static final int MAX_BITMAP_SIZE = 1280;

    /*
     * Forms
     */
    public static boolean USES_REGISTERCODE;
    public static boolean USES_TEAMPOINTS;
    public static boolean HAS_FAVORITE_FEATURE;
    public static boolean HAS_NEWS_LETTER;
    public static boolean HAS_LICENSE_PLATE;
    public static boolean HAS_COMPANY_FIELD;
    public static boolean HAS_ROLE_FIELD;

    public static boolean HAS_NO_BRAND;
    public static boolean HAS_NO_INTERESTS;
    public static boolean HAS_AUTOMATIC_REWARDING;
    public static boolean HAS_NO_FOURTH_SCREEN;
    public static boolean HAS_NO_INDOOR_LOCATION;

    public static boolean COMPANY_NAME_AT_TOP;
    public static boolean TOUR_LAYOUT_2;
    public static boolean ALREADY_HAS_TOUR_LABELS;
    public static boolean TILE_5_WEBSHOP;

    // Card layout
    public static boolean CARD_LAYOUT_1 = true;

    public static boolean USE_BARCODE = false;
}

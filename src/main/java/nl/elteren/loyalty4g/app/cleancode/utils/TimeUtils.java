package nl.elteren.loyalty4g.app.cleancode.utils;

import android.text.format.DateUtils;

import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;

/**
 * Helpful utility class for relative time methods
 */
public class TimeUtils {

    public static final int MIN_DAYS = 1;
    public static final int MIN_SECONDS = 0;

    public static String relativeTimeTill(long millis, ApplicationStrings appString) {
        return relativeTimeTill(millis, appString, MIN_SECONDS);
    }

    /**
     * Method to create a duration string out of a time difference (milliseconds till some time)
     *
     * @param millis           Time difference in milliseconds
     * @param appString        ApplicationStrings instance to correctly translate the labels
     * @param miniumDatePrefix MIN_SECONDS to append the remaining time as elapsed time, any other value to show days only
     * @return Relative time with a translated day label, for example: "3 days \n05:27:10", or null when millis is not positive
     */
    public static String relativeTimeTill(long millis, ApplicationStrings appString, int miniumDatePrefix) {
        if (millis <= 0)
            return null;

        StringBuilder sb = new StringBuilder();

        // Strictly more than a day: exactly 24 hours is not split off and prints as elapsed time
        // "24:00:00".
        if (millis > DateUtils.DAY_IN_MILLIS) {
            long days = millis / DateUtils.DAY_IN_MILLIS;
            // Keys into ApplicationStrings: "day" for exactly one, "days" otherwise.
            String varName = days > 1 ? "days" : "day";
            sb.append(days).append(" ").append(appString.getString(varName)).append(" \n");
            // For 3 days 5:27:10 this leaves 5:27:10 in ms for the time part.
            millis = millis % DateUtils.DAY_IN_MILLIS;
        }

        // Any other value returns only the day part, which is empty under one day.
        if (miniumDatePrefix == MIN_SECONDS)
            sb.append(DateUtils.formatElapsedTime(Math.round(millis / 1000d)));

        return sb.toString();
    }

    /**
     * Returns the number of days from the given @param millis value
     *
     * @param millis Duration in milliseconds
     * @return Number of days, for example: "45"
     */
    public static int relativeTimeInDays(long millis) {
        // Truncates toward zero: 45.9 days gives 45, and a negative value gives zero or fewer
        // days.
        return (int) (millis / DateUtils.DAY_IN_MILLIS);
    }
}

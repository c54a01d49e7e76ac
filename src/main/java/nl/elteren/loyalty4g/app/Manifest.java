/*
 * Holds the custom messaging permission name as a string constant.
 */
package nl.elteren.loyalty4g.app;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "nl.sterrenburg.app.permission.C2D_MESSAGE";
    }
}

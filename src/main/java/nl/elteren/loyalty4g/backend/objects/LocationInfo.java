/*
 * Plain holder for a location's id, name and coordinates.
 */
package nl.elteren.loyalty4g.backend.objects;

public class LocationInfo {
    public String id;
    public String name;

    public double latitude;
    public double longitude;
}

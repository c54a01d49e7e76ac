/*
 * Empty class with no fields and a no-argument constructor.
 */
package nl.elteren.loyalty4g.app.events;

public class OnShare{
    public OnShare(){

    }
}

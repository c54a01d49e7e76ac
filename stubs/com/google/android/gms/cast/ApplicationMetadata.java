// Stand-in for the Cast API's ApplicationMetadata: what a launched receiver app is called.
package com.google.android.gms.cast;

public class ApplicationMetadata
{
    private final String name;

    ApplicationMetadata(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}

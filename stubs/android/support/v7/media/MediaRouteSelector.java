// Stand-in for the media router's MediaRouteSelector: the control categories a route must offer to be of interest.
package android.support.v7.media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MediaRouteSelector
{
    final List<String> controlCategories;

    private MediaRouteSelector(List<String> controlCategories)
    {
        this.controlCategories = controlCategories;
    }

    boolean matches(List<String> routeCategories)
    {
        return !Collections.disjoint(controlCategories, routeCategories);
    }

    public static final class Builder
    {
        private final List<String> controlCategories = new ArrayList<>();

        public Builder addControlCategory(String category)
        {
            // The support library rejects null and skips duplicates; this stub adds every category
            // as given.
            controlCategories.add(category);
            return this;
        }

        public MediaRouteSelector build()
        {
            return new MediaRouteSelector(new ArrayList<>(controlCategories));
        }
    }
}

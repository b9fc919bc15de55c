/*
 * Stand-in for the support library's mediarouter-v7 MediaRouteSelector (not served): the control
 * categories a media router callback asks for.
 */
package android.support.v7.media;

import java.util.ArrayList;
import java.util.List;

public final class MediaRouteSelector {

    private final List<String> _categories;

    MediaRouteSelector(List<String> categories) {
        _categories = categories;
    }

    public List<String> getControlCategories() {
        return _categories;
    }

    public static final class Builder {
        private final List<String> _categories = new ArrayList<String>();

        public Builder addControlCategory(String category) {
            if (!_categories.contains(category)) {
                _categories.add(category);
            }
            return this;
        }

        public MediaRouteSelector build() {
            return new MediaRouteSelector(new ArrayList<String>(_categories));
        }
    }
}

/*
 * Captures the generic type Map<Long, SelectCategory> so Gson can parse the stored category JSON
 * into Long-keyed entries.
 */
package app.ui.home;

import com.app.limelightmediaapp.models.SelectCategory;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class CategoryMapTypeToken extends TypeToken<Map<Long, SelectCategory>> {
    public CategoryMapTypeToken(CategoryMenuAdapter adapter) {
    }
}

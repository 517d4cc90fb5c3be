/*
 * Gson type token that carries the Map<Long, SelectCategory> generic type for JSON
 * deserialization.
 */
package app.media;

import com.app.limelightmediaapp.models.SelectCategory;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class SelectCategoryMapType  extends TypeToken<Map<Long, SelectCategory>> {
}

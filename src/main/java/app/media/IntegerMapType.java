/*
 * Gson type token that keeps the HashMap<Integer, Integer> generic type for deserialization.
 */
package app.media;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class IntegerMapType extends TypeToken<HashMap<Integer, Integer>> {
}

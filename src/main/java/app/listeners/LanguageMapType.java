package app.listeners;

import com.app.limelightmediaapp.activities.ActivitySetup;
import com.app.limelightmediaapp.models.Language;

import java.util.Map;

/**
 * Captures the generic type of a language map.
 */
public class LanguageMapType extends com.google.gson.reflect.TypeToken<Map<Integer, Language>> {

	/**
	 * Exists only so its generic superclass records the map type, letting the converter read
	 * language maps keyed by integer.
	 */
	public LanguageMapType(final ActivitySetup activitySetup) {
	}
}

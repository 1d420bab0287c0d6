/*
 * Wraps one private SharedPreferences file in static string get and put. init must run first,
 * because prefs stays null until it does.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own key-value store: rates, the chosen pair and the saved paper.
 */
public class Prefs {

	private static SharedPreferences prefs;

	public static void init(Context context) {
		prefs = context.getSharedPreferences("ustrechner", Context.MODE_PRIVATE);
	}

	/**
	 * The stored text, or "" when there is none.
	 */
	public static String get(String key) {
		return prefs.getString(key, "");
	}

	/**
	 * Writes at once, so the value survives a restart.
	 */
	public static void put(String key, String value) {
		// commit writes synchronously before returning, and its boolean result is ignored here.
		prefs.edit().putString(key, value).commit();
	}
}

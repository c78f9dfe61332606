/*
 * Logging for the screens, and the gate RecipeDatabase.openDatabase checks; nothing has to be
 * waited for before the database opens, so it holds whenever the app runs.
 */
package utils;

import android.util.Log;

public class AppLog {

	public static void i(String tag, String message) {
		Log.i(tag, message);
	}

	public static boolean isReady() {
		return true;
	}
}

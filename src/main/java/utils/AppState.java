/*
 * What one screen hands to the next: the list mode, the chosen category, its title and image,
 * the chosen recipe and list size, and the lists' saved scroll states.
 */
package utils;

import android.os.Parcelable;

public class AppState {
	public static String listMode, tableName, categoryTitle, categoryImage;
	public static int recipeId, listSize;
	public static Parcelable menuScrollState, recipeListScrollState;

	public static String appendEci(String input) {
		return input.concat("eci");
	}
}

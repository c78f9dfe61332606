/*
 * What one screen hands to the next: the list mode, the chosen category, its title and image,
 * the chosen recipe and list size, and the lists' saved scroll states.
 */
package utils;

import android.os.Parcelable;

public class AppState {
	public static String category, lastCategory, sortOrder, title;
	public static int count, SIZE;
	public static Parcelable parcelableFirst, parcelableSecond;

	public static String appendEci(String input) {
		return input.concat("eci");
	}
}

/*
 * Wraps a Context with small app helpers. It loads the serif typeface used for titles, checks
 * mobile or Wi-Fi connectivity, and keeps the font size in default shared preferences. It also
 * starts share, URL and screen intents and shows toasts. The instance and static isOnline share
 * the same logic; the static one serves callers that hold only an Activity.
 */
package maruti.jainrecipes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class AppSettings {

	Context context;
	Typeface typeface;

	public AppSettings(Context ctx) {
		this.context = ctx;

		typeface = Typeface.createFromAsset(context.getAssets(),
				"DroidSerif-Regular.ttf");
	}

	// Network connection check
	public boolean isOnline() {
		boolean result = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// A device lacking mobile or Wi-Fi, such as a Wi-Fi-only tablet, has no NetworkInfo for
			// it, and the other one still counts.
			NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE),
					wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
					|| (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	public static boolean isOnline(Activity activity) {
		
		boolean result = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE),
					wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
					|| (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	public int getFontSize() {

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Returns the font size saved by saveFontSize under the same key, or 25 when none has been
		// saved.
		return prefs.getInt("key", 25);

	}

	public void saveFontSize(int size) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = prefs.edit();

		edit.putInt("key", size);

		// commit writes synchronously, so a following getFontSize call sees the new value.
		edit.commit();
	}

	// Share Text
	public void shareText(String content) {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");

		intent.putExtra(android.content.Intent.EXTRA_TEXT, content);

		context.startActivity(Intent.createChooser(intent, "Share via"));
	}

	public void onBackPressed() {

		Intent i = new Intent(context, HomeActivity.class);
		context.startActivity(i);
	}

	public void intent(Class<?> cls) {
		Intent intent = new Intent(context, cls);
		context.startActivity(intent);

	}

	public void openUrl(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		// Checks connectivity first; when offline it shows a toast instead of launching the
		// viewer.
		if (isOnline())
			context.startActivity(i);
		else
			Toast.makeText(context, "Connect to internet ", Toast.LENGTH_SHORT)
					.show();
	}

	public void showToast(String s) {
		Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
	}
	public static String buildKey() {
		return Recipe.appendSuffix(MainMenuActivity.getKeyPrefix());
	}
}

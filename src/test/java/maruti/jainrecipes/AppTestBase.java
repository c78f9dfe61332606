/*
 * Shared driver for the Robolectric tests. Each helper reaches a screen the way a user would and
 * returns it, so tests can chain the helpers. For example, category(0) launches home, clicks its
 * categories entry, opens the menu that click started, taps row 0 and returns the recipe list that
 * tap started. Every screen after the first is built from the intent the previous screen actually
 * started, so a test fails at once if a screen starts nothing.
 */
package maruti.jainrecipes;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import utils.AppState;

/** Drives the app as a device would: from its launcher intent, screen by screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void forgetScrollStates() {
		// AppState's statics outlive a test; a new start of the app has none.
		AppState.menuScrollState = null;
		AppState.recipeListScrollState = null;
	}

	/**
	 * Starts from the package's launcher intent, so the test begins wherever the manifest points
	 * the launcher.
	 */
	static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/**
	 * Builds the activity named by the intent's component, passing it that intent. It then drains
	 * the main looper so that work posted during setup has run before the test reads the screen.
	 */
	static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Opens the screen that the given one started last. */
	static Activity next(Activity from) throws Exception {
		// The returned intent is taken off the shadow's record, so a second call on the same
		// screen needs a second start.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		return open(intent);
	}

	static Activity click(Activity screen, int id) throws Exception {
		screen.findViewById(id).performClick();
		return screen;
	}

	/**
	 * Clicks the row through the list's item-click path with no row view and id 0, then opens the
	 * screen that the click started.
	 */
	static Activity tap(Activity screen, int listId, int position) throws Exception {
		ListView list = (ListView) screen.findViewById(listId);
		list.performItemClick(null, position, 0);
		return next(screen);
	}

	/**
	 * Asks the adapter for a fresh row view, so this works for rows that are not laid out on
	 * screen.
	 */
	static String rowText(Activity screen, int listId, int position, int textId) {
		ListView list = (ListView) screen.findViewById(listId);
		return text(list.getAdapter().getView(position, null, list).findViewById(textId));
	}

	static String text(Object view) {
		return ((TextView) view).getText().toString();
	}

	static String title(Activity recipe) {
		return text(recipe.findViewById(R.id.desc_txt_title));
	}

	/**
	 * Returns the resource id the image's drawable was created from, so tests can compare it with
	 * R.drawable values.
	 */
	static int drawableOf(Activity screen, int imageId) {
		return shadowOf(((android.widget.ImageView) screen.findViewById(imageId)).getDrawable())
				.getCreatedFromResId();
	}

	/**
	 * Clears the active network and marks mobile and wifi as disconnected, so a connectivity check
	 * through either path finds nothing. It affects only work done after this call.
	 */
	static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI })
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
	}

	/** Home, its categories entry, then the category at the given row. */
	static Activity category(int row) throws Exception {
		return tap(next(click(launch(), R.id.home_categories)), R.id.category_lv, row);
	}
}

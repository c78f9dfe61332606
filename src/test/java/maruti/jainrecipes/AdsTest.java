/*
 * Checks the ads bar on the list, recipe and favourites screens: the banner and its divider show
 * together when online and are both gone offline, and a device with only wifi connected counts as
 * online. It also checks that back on a recipe starts that recipe's category list and finishes the
 * recipe screen.
 */
package maruti.jainrecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class AdsTest extends AppTestBase {

	/**
	 * Each screen passed must give the same visibility to both the banner view and the divider
	 * under it.
	 */
	static void assertBanner(int visibility, Activity... screens) {
		for (Activity screen : screens) {
			assertEquals(visibility, screen.findViewById(R.id.adsbar).getVisibility());
			assertEquals(visibility, screen.findViewById(R.id.ll_divider_bottom).getVisibility());
		}
	}

	@Test
	public void everyScreenShowsItsBannerOnline() throws Exception {
		// Three screens: the first category's list, the recipe at its row 1, and the favourites
		// menu reached from a new launch.
		Activity list = category(0);
		assertBanner(View.VISIBLE, list, tap(list, R.id.item_lv, 1),
				next(click(launch(), R.id.home_favorites)));
	}

	@Test
	public void offlineTheBannerAndDividerAreHidden() throws Exception {
		// This runs before any screen opens, so every screen below is created without a
		// connection.
		goOffline();
		Activity list = category(0);
		assertBanner(View.GONE, list, tap(list, R.id.item_lv, 1),
				next(click(launch(), R.id.home_favorites)));
	}

	@Test
	public void aWifiOnlyDeviceOnWifiShowsTheBanner() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile has no network info at all and only wifi is connected, so wifi alone has to be
		// enough for the banner to show.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertBanner(View.VISIBLE, category(0));
	}

	@Test
	public void backFromARecipeStartsItsListAndFinishes() throws Exception {
		// Row 2 of the second category. The recipe screen finishes, and the next started screen is
		// the list titled with that category.
		Activity recipe = tap(category(1), R.id.item_lv, 2);
		recipe.onBackPressed();
		assertTrue(recipe.isFinishing());
		Activity list = next(recipe);
		assertTrue(list instanceof RecipeListActivity);
		assertEquals("Snacks", text(list.findViewById(R.id.item_txt_title)));
	}
}

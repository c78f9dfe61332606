/*
 * Exercises the recipe screen's actions and the code behind them. This covers the text-size
 * buttons, the favourite heart and the favourites list it feeds, sharing, AppSettings'
 * connectivity, URL, navigation, toast and font-size helpers, and the database copy kept between
 * opens. Several tests depend on state that lasts across screens within one test, such as the
 * saved font size and the marked favourites.
 */
package maruti.jainrecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RecipeJobsTest extends AppTestBase {

	static float textSize(Activity recipe) {
		return ((TextView) recipe.findViewById(R.id.desc_txt_text)).getTextSize();
	}

	/**
	 * Clicks the same view the given number of times and returns the screen for chaining.
	 */
	static Activity clicks(Activity screen, int id, int times) throws Exception {
		for (int i = 0; i < times; i++)
			click(screen, id);
		return screen;
	}

	static Activity favourites() throws Exception {
		return next(click(launch(), R.id.home_favorites));
	}

	@Test
	public void textSizeStepsByTwoWithinItsBoundsAndIsKept() throws Exception {
		Activity recipe = tap(category(0), R.id.item_lv, 1);
		// The default is 25 and each step adds 2: 25, 27, 29, 31, 33. Four clicks reach 33, and
		// the fifth is held at that bound, with the button showing zoomin0. The size is stored as
		// 33 under the preference key named "key".
		assertEquals(25f, textSize(recipe), 0f);
		clicks(recipe, R.id.desc_zoomin, 5);
		assertEquals(33f, textSize(recipe), 0f);
		assertEquals(R.drawable.zoomin0, drawableOf(recipe, R.id.desc_zoomin));
		assertEquals(33, PreferenceManager.getDefaultSharedPreferences(recipe).getInt("key", 0));

		// A different recipe opens at the stored 33. Eight zoom-outs go down to 17 (33 minus 16),
		// and the ninth is held there, with the button showing zoomout0.
		recipe = tap(category(1), R.id.item_lv, 2);
		assertEquals(33f, textSize(recipe), 0f);
		clicks(recipe, R.id.desc_zoomout, 9);
		assertEquals(17f, textSize(recipe), 0f);
		assertEquals(R.drawable.zoomout0, drawableOf(recipe, R.id.desc_zoomout));
	}

	@Test
	public void theHeartMarksAndUnmarksAndFavouritesListThemAll() throws Exception {
		// Row 2 of the first category is Besan Ladoo. The second heart marks row 1 of the second
		// category, Methi Khakhra.
		Activity sweet = tap(category(0), R.id.item_lv, 2);
		click(sweet, R.id.desc_fav);
		assertEquals("Recipe has been added to Favorite", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.fav0, drawableOf(sweet, R.id.desc_fav));
		click(tap(category(1), R.id.item_lv, 1), R.id.desc_fav);

		// The favourites menu lists the two marked recipes with Besan Ladoo first, and tapping its
		// row 1 opens Methi Khakhra.
		Activity favourites = favourites();
		assertEquals("Favorite", text(favourites.findViewById(R.id.category_txt_title)));
		assertEquals("Besan Ladoo", rowText(favourites, R.id.category_lv, 0, R.id.lv_txt_title));
		assertEquals("Methi Khakhra", rowText(favourites, R.id.category_lv, 1, R.id.lv_txt_title));
		assertEquals("Methi Khakhra", title(tap(favourites, R.id.category_lv, 1)));

		// Unmarking on the first recipe screen, which is still open, drops that recipe, so a newly
		// opened favourites list has one row.
		click(sweet, R.id.desc_fav);
		assertEquals("Recipe has been removed from Favorite", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.fav, drawableOf(sweet, R.id.desc_fav));
		assertEquals(1, ((ListView) favourites().findViewById(R.id.category_lv)).getCount());
	}

	@Test
	public void unmarkingInFavouritesShrinksTheListUntilNoneIsLeft() throws Exception {
		// Marks Shrikhand (row 1) and Besan Ladoo (row 2), then steps to Sooji Halwa and marks it,
		// giving three favourites.
		click(tap(category(0), R.id.item_lv, 1), R.id.desc_fav);
		Activity recipe = tap(category(0), R.id.item_lv, 2);
		click(recipe, R.id.desc_fav);
		click(recipe, R.id.desc_next);
		click(recipe, R.id.desc_fav);

		// In favourites, unmarking the shown recipe and pressing next moves to the following
		// favourite. Back then starts a favourites list with the two that remain.
		recipe = tap(favourites(), R.id.category_lv, 0);
		assertEquals("Shrikhand", title(recipe));
		click(recipe, R.id.desc_fav);
		click(recipe, R.id.desc_next);
		assertEquals("Besan Ladoo", title(recipe));
		recipe.onBackPressed();
		Activity favourites = next(recipe);
		assertEquals(2, ((ListView) favourites.findViewById(R.id.category_lv)).getCount());

		// Prev goes to Besan Ladoo and unmarks it, and next lands on Sooji Halwa, the only one
		// left. Unmarking that too removes the prev and next listeners and shows next0, and back
		// starts home instead of a favourites list.
		recipe = tap(favourites, R.id.category_lv, 1);
		assertEquals("Sooji Halwa", title(recipe));
		click(recipe, R.id.desc_prev);
		click(recipe, R.id.desc_fav);
		click(recipe, R.id.desc_next);
		assertEquals("Sooji Halwa", title(recipe));
		click(recipe, R.id.desc_fav);
		assertFalse(recipe.findViewById(R.id.desc_next).hasOnClickListeners());
		assertFalse(recipe.findViewById(R.id.desc_prev).hasOnClickListeners());
		assertEquals(R.drawable.next0, drawableOf(recipe, R.id.desc_next));
		recipe.onBackPressed();
		assertTrue(next(recipe) instanceof HomeActivity);
	}

	@Test
	public void shareSendsTheTitleAndTextThroughAChooser() throws Exception {
		// Row 3 of the first category is Sooji Halwa. The shared text is the title, a space, two
		// newlines and a space, then the recipe text.
		Activity recipe = tap(category(0), R.id.item_lv, 3);
		click(recipe, R.id.desc_share);
		Intent chooser = shadowOf(recipe).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Sooji Halwa \n\n " + text(recipe.findViewById(R.id.desc_txt_text)),
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void appSettingsHelpersWorkFromAScreen() throws Exception {
		// AppSettings is used directly on the home screen. openUrl starts a view intent for the
		// URL, intent starts the named screen, onBackPressed starts home, showToast shows its
		// text, and the font size is 25 until saveFontSize stores another.
		Activity home = launch();
		AppSettings settings = new AppSettings(home);
		assertTrue(settings.isOnline());
		assertTrue(AppSettings.isOnline(home));

		settings.openUrl("http://localhost/recipes");
		Intent view = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost/recipes", view.getDataString());
		settings.intent(RecipeListActivity.class);
		assertEquals(RecipeListActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		settings.onBackPressed();
		assertTrue(next(home) instanceof HomeActivity);
		settings.showToast("Saved");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());

		assertEquals(25, settings.getFontSize());
		settings.saveFontSize(29);
		// A new instance reads 29, so the size is saved and not only held by the first instance.
		assertEquals(29, new AppSettings(home).getFontSize());
	}

	@Test
	public void offlineOpenUrlOnlyToasts() throws Exception {
		Activity home = launch();
		// The instance check and the static check both report offline, so openUrl only shows a
		// toast and starts nothing.
		goOffline();
		AppSettings settings = new AppSettings(home);
		assertFalse(settings.isOnline());
		assertFalse(AppSettings.isOnline(home));
		settings.openUrl("http://localhost/recipes");
		assertEquals("Connect to internet ", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void theCopiedDatabaseIsKeptWithItsFavourites() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// prepareDatabase puts the database at the app's "jain_recipes" database path. A favourite
		// marked through one instance (id 2 of snacks) is still there after a second instance
		// prepares and opens the database.
		RecipeDatabase first = new RecipeDatabase(app);
		first.prepareDatabase();
		assertTrue(app.getDatabasePath("jain_recipes").exists());
		first.openDatabase();
		first.markFavorite(2, "snacks");

		RecipeDatabase later = new RecipeDatabase(app);
		later.prepareDatabase();
		later.openDatabase();
		assertEquals("Khaman Dhokla", later.getFavoriteRecipes().get(0).getTitle());
	}
}

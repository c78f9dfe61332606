/*
 * Checks that the launcher opens home and that each of its two entries opens the same menu screen.
 * The categories entry gives "Categories" with two rows, and favourites gives "Favorite", which
 * has no rows before any recipe is marked.
 */
package maruti.jainrecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void launcherOpensHomeWhoseEntriesListCategoriesAndFavourites() throws Exception {
		Activity home = launch();
		assertTrue(home instanceof HomeActivity);

		Activity categories = next(click(home, R.id.home_categories));
		assertTrue(categories instanceof MainMenuActivity);
		assertEquals("Categories", text(categories.findViewById(R.id.category_txt_title)));
		assertEquals(2, ((android.widget.ListView) categories.findViewById(R.id.category_lv)).getCount());

		// This needs a new launch because home finishes once it has started the menu.
		Activity favourites = next(click(launch(), R.id.home_favorites));
		assertTrue(favourites instanceof MainMenuActivity);
		assertEquals("Favorite", text(favourites.findViewById(R.id.category_txt_title)));
		assertEquals(0, ((android.widget.ListView) favourites.findViewById(R.id.category_lv)).getCount());
	}
}

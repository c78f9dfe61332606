/*
 * Walks the category and recipe screens: the categories menu and the lists it opens, opening a
 * recipe, stepping with prev and next, and what back and scroll positions carry between screens.
 * The scroll test uses a short window and native graphics, so the lists and the recipe text are
 * taller than their views.
 */
package maruti.jainrecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ScreensTest extends AppTestBase {

	/**
	 * Runs all queued main-looper work, so a change such as a new list selection has taken effect
	 * before it is read.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void categoriesListTheBundledCategoriesAndOpenOne() throws Exception {
		// Sweets comes before Snacks. Back from a list starts the menu, and back from the menu
		// starts home.
		Activity categories = next(click(launch(), R.id.home_categories));
		assertEquals("Sweets", rowText(categories, R.id.category_lv, 0, R.id.lv_txt_title));
		assertEquals("Snacks", rowText(categories, R.id.category_lv, 1, R.id.lv_txt_title));

		Activity list = tap(categories, R.id.category_lv, 1);
		assertTrue(list instanceof RecipeListActivity);
		assertEquals("Snacks", text(list.findViewById(R.id.item_txt_title)));
		assertEquals("Methi Khakhra", rowText(list, R.id.item_lv, 1, R.id.item_lv_txt));

		list.onBackPressed();
		Activity back = next(list);
		assertTrue(back instanceof MainMenuActivity);
		back.onBackPressed();
		assertTrue(next(back) instanceof HomeActivity);
	}

	@Test
	public void listShowsDecodedTitlesAndOpensTheTappedRecipe() throws Exception {
		Activity list = category(0);
		// The list rows show readable recipe titles.
		assertEquals("Shrikhand", rowText(list, R.id.item_lv, 1, R.id.item_lv_txt));
		assertEquals("Sooji Halwa", rowText(list, R.id.item_lv, 3, R.id.item_lv_txt));

		Activity recipe = tap(list, R.id.item_lv, 2);
		assertTrue(recipe instanceof RecipeDescActivity);
		assertEquals("Besan Ladoo", title(recipe));
		assertTrue(text(recipe.findViewById(R.id.desc_txt_text)).startsWith("Roast 2 cups of gram flour"));
	}

	@Test
	public void prevAndNextStepThroughTheCategoryAndStopAtItsEnds() throws Exception {
		// Row 1 is the first recipe: prev only toasts and shows prev0. Next steps to Besan Ladoo
		// and brings back prev. At Sooji Halwa, the last recipe, next toasts, shows next0 and the
		// title stays the same.
		Activity recipe = tap(category(0), R.id.item_lv, 1);
		click(recipe, R.id.desc_prev);
		assertEquals("First Recipe", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.prev0, drawableOf(recipe, R.id.desc_prev));

		click(recipe, R.id.desc_next);
		assertEquals("Besan Ladoo", title(recipe));
		assertEquals(R.drawable.prev, drawableOf(recipe, R.id.desc_prev));
		click(recipe, R.id.desc_next);
		assertEquals("Sooji Halwa", title(recipe));
		click(recipe, R.id.desc_next);
		assertEquals("Last Recipe", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.next0, drawableOf(recipe, R.id.desc_next));
		assertEquals("Sooji Halwa", title(recipe));
	}

	@Test
	@Config(qualifiers = "w360dp-h200dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text metrics make the recipe text long
	public void scrollingKeepsThePlaceAndSlidesTheTitlesIn() throws Exception {
		Activity categories = next(click(launch(), R.id.home_categories));
		ListView lv = (ListView) categories.findViewById(R.id.category_lv);
		// Moves the menu to row 1. Opening a category and pressing back must start a menu that is
		// still at row 1.
		lv.setSelection(1);
		idle();
		assertEquals(1, lv.getFirstVisiblePosition());
		Activity list = tap(categories, R.id.category_lv, 0);
		list.onBackPressed();
		assertEquals(1, ((ListView) next(list).findViewById(R.id.category_lv)).getFirstVisiblePosition());

		View listTitle = list.findViewById(R.id.item_ll_title);
		// The list's title bar starts fully transparent and is fully opaque after three scrolls of
		// 40 px.
		assertEquals(0f, listTitle.getAlpha(), 0f);
		for (int i = 0; i < 3; i++) // a list scrolls by less than its height at a time
			((ListView) list.findViewById(R.id.item_lv)).scrollListBy(40);
		assertEquals(1f, listTitle.getAlpha(), 0f);

		Activity recipe = tap(list, R.id.item_lv, 1);
		View recipeTitle = recipe.findViewById(R.id.desc_ll_title);
		View scroll = recipe.findViewById(R.id.desc_scroll);
		// Scrolling the recipe text by 120 px must make its title bar visible and fully opaque.
		scroll.scrollTo(0, 120);
		// A device's draw pass reports the scroll; Robolectric draws on no surface.
		ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
		assertEquals(View.VISIBLE, recipeTitle.getVisibility());
		assertEquals(1f, recipeTitle.getAlpha(), 0f);
	}
}

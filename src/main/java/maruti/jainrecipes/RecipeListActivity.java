/*
 * Lists the recipes of the category table named in AppState.tableName. A header row copies the
 * category title and image and slides and shrinks as the list scrolls, while the fixed title bar
 * fades in. onCreate opens the database, adds the header before setting the adapter, loads the
 * recipes, restores any scroll state kept in AppState, and measures the whole list once to decide
 * whether the animation applies. Tapping a recipe stores the scroll state, the recipe id and the
 * list size in AppState and replaces this screen with RecipeDescActivity. Back clears the scroll
 * state and returns to MainMenuActivity.
 */
package maruti.jainrecipes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import utils.AdHelper;
import utils.AppState;

/**
 * Shows the recipes of AppState.tableName as a list whose first row is a title header that
 * slides and fades into the fixed title bar as the list scrolls.
 */
public class RecipeListActivity extends Activity {
	ListView listView;
	TextView txt_lv, titleText;
	ImageView itemImage;
	private AdView adView;
	LinearLayout bottomDivider;
	AdHelper adManager;
	AppSettings settings;
	ImageView titleImage;
	LinearLayout titleLayout;
	ArrayList<Recipe> recipes;
	String category, imageName;
	Recipe currentRecipe;
	RecipeDatabase database;
	View headerView;
	TextView fake_txt_title;
	ImageView fake_img_title;
	int listHeight, displayHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.items_screen);

		settings = new AppSettings(this);
		database = new RecipeDatabase(this);
		database.prepareDatabase();
		database.openDatabase();
		
		listView = (ListView) findViewById(R.id.item_lv);
		titleLayout = (LinearLayout) findViewById(R.id.item_ll_title);
		titleText = (TextView) findViewById(R.id.item_txt_title);
		titleImage = (ImageView) findViewById(R.id.item_img_title);

		category = AppState.tableName;
		imageName = AppState.categoryImage;

		titleText.setText(AppState.categoryTitle);
		titleText.setTypeface(settings.typeface, Typeface.BOLD);
		titleImage.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(imageName, "drawable", getPackageName())));

		// The header is inflated against the list for its layout params but not attached;
		// addHeaderView makes it list position 0.
		headerView = getLayoutInflater().inflate(R.layout.fake_title_for_lv, listView, false);

		fake_txt_title = (TextView) headerView.findViewById(R.id.fake_title_txt_title);
		fake_txt_title.setTypeface(settings.typeface, Typeface.BOLD);
		fake_img_title = (ImageView) headerView.findViewById(R.id.fake_title_img_title);

		fake_txt_title.setText(AppState.categoryTitle);
		fake_img_title.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(imageName, "drawable", getPackageName())));
		listView.addHeaderView(headerView);

		recipes = new ArrayList<Recipe>();
		// If loading fails, recipes stays the empty list created above.
		try {
			recipes = database.getRecipes(category);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		currentRecipe = new Recipe();
		
		listView.setAdapter(new adapter());
		
		// Restores the position saved when a row was tapped, so coming back from a recipe keeps
		// the user's place.
		if(AppState.recipeListScrollState != null){
			listView.onRestoreInstanceState(AppState.recipeListScrollState);
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				AppState.recipeListScrollState = listView.onSaveInstanceState();

				// Position 0 is the header, so row n maps to recipes[n-1].
				if (position > 0) {
					Intent i = new Intent(RecipeListActivity.this, RecipeDescActivity.class);

					currentRecipe = recipes.get(position - 1);
					AppState.recipeId = currentRecipe.getId();
					AppState.listSize = recipes.size();
					startActivity(i);
					// Finishing means the description screen's back action builds a fresh list
					// screen.
					finish();
				}
			}
		});

		displayHeight = getDisplayHeight() + 100;
		// Measured once at creation; the count comes from the header-wrapped adapter, so the
		// header row is included.
		listHeight = getListHeight(listView);
		Log.i("ItemScreen_lv_height", ">> " + listHeight);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (listHeight > displayHeight) {
					int scrollY = computeScrollOffset();
					Log.i("getScrollY", scrollY + "");
					// The header rises with the scroll up to 130 px, and its image and text slide
					// left at twice the scroll distance. The image also moves down by the scroll
					// amount, so it stays level on screen.
					headerView.setTranslationY(Math.max(-scrollY, -130));
					fake_img_title.setTranslationX(-scrollY * 2);
					fake_img_title.setTranslationY(scrollY);
					fake_txt_title.setTranslationX(-scrollY * 2);

					// Same curve as the description screen: the image vanishes by 100 px, and the
					// fixed title's alpha goes from 0 at 60 px to 1 at 80 px.
					float ratio = clamp(headerView.getTranslationY() / -100, 0.0f, 1.0f);
					fake_img_title.setScaleX(1 - ratio);
					fake_img_title.setScaleY(1 - ratio);

					Log.i("ratio", ratio + "");
					titleLayout.setAlpha(clamp(5.0F * ratio - 3.0F, 0.0F, 1.0F));
				}
			}
		});
		
		setupAds();
	}
	
	void setupAds(){
		adView = (AdView) findViewById(R.id.adsbar);
		bottomDivider = (LinearLayout) findViewById(R.id.ll_divider_bottom);
		adManager = new AdHelper(this, adView, bottomDivider);
		if(AppSettings.isOnline(this)){
			adManager.showBanner();
			adManager.loadBanner();
		}else{
			adManager.releaseListeners();
		}
	}

	public static float clamp(float value, float min, float max) {
		return Math.max(Math.min(value, max), min);
	}

	/**
	 * Returns 0 when the list has no rows yet. Example: first visible position 3, rows 150 px high
	 * and top at -40 gives 40 + 450 plus the header height, which is added once the header has
	 * scrolled past.
	 */
	public int computeScrollOffset() {
		int itemIndex = 0;
		View c = listView.getChildAt(itemIndex);
		if (null == c) {
			return 0;
		}
		itemIndex = listView.getFirstVisiblePosition();

		// Approximate scroll offset, assuming all rows share the first visible row's height
		return -c.getTop() + itemIndex * c.getHeight() + (itemIndex < 1 ? 0 : headerView.getHeight());
	}

	public int getDisplayHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}
	
	public static String addInrSuffix(String txt){
		return txt.concat("inr");
	}

	/**
	 * Adds the measured height of every adapter item, header included, plus one divider between
	 * each pair of items. With a count of 0 the result is minus one divider height.
	 */
	public int getListHeight(ListView listView) {
		ListAdapter mAdapter = listView.getAdapter();
		int totalHeight = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View mView = mAdapter.getView(i, null, listView);
			mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += mView.getMeasuredHeight();
			Log.w("HEIGHT" + i, String.valueOf(totalHeight));
		}
		return totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
	}
	
	@Override
	public void onBackPressed() {
		// Cleared so that the next category opens at the top of its list.
		AppState.recipeListScrollState = null;
		Intent i = new Intent(RecipeListActivity.this, MainMenuActivity.class);
		startActivity(i);
		finish();
	}
	
	@SuppressLint("ViewHolder")
	class adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return recipes.size();
		}

		@Override
		public Object getItem(int position) {
			return recipes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = getLayoutInflater().inflate(R.layout.view_for_item_lv, null);
			txt_lv = (TextView) v.findViewById(R.id.item_lv_txt);
			itemImage = (ImageView) v.findViewById(R.id.item_lv_img);
			currentRecipe = recipes.get(position);
			
			txt_lv.setTypeface(settings.typeface);
			txt_lv.setText(currentRecipe.getTitle());
			itemImage.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(currentRecipe.getImageName(), "drawable", getPackageName())));
			
			return v;
		}

	}
	
	protected void onResume() {
	    adManager.resumeAds();
	    super.onResume();
	}

	protected void onPause() {
	    adManager.pauseAds();
	    super.onPause();
	}

	protected void onDestroy() {
		adManager.destroyAds();
		// Closes the database opened in onCreate.
		database.close();
	    super.onDestroy();
	}
	
	@Override
	public void onDetachedFromWindow() {
	    adManager.clearBannerListener();
	    super.onDetachedFromWindow();
	}
	
	public static String getKey() {
		return Recipe.appendSuffix(AppState.appendEci(RecipeDatabase.getDatabaseKey()));
	}
}

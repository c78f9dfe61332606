/*
 * Shows the top-level list. When AppState.listMode is "fav" it lists every favorite recipe across
 * categories; otherwise it lists the categories from RecipeDatabase. A tap stores the chosen
 * item's data in AppState fields, starts RecipeDescActivity or RecipeListActivity, and finishes
 * this screen. The list's scroll state is kept in AppState.menuScrollState between visits. The
 * AdHelper built in setupAds drives the banner through the lifecycle callbacks.
 */
package maruti.jainrecipes;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import utils.AdHelper;
import utils.AppLog;
import utils.AppState;

public class MainMenuActivity extends RecipeBaseActivity {
	AppSettings helper;
	RecipeDatabase db;
	ListView listView;
	TextView titleText,txt_lv;
	ImageView imageView;
	ArrayList<Recipe> items;
	Recipe selectedItem;
	String from;
	private AdView adView;
	LinearLayout dividerBottom;
	AdHelper adManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_screen);
		
		helper = new AppSettings(this);
		
		db=new RecipeDatabase(this);
		// prepareDatabase must run before openDatabase so that the bundled database file exists on
		// first launch.
		db.prepareDatabase();
		db.openDatabase();
		listView = (ListView) findViewById(R.id.category_lv);
		titleText = (TextView) findViewById(R.id.category_txt_title);
		titleText.setTypeface(helper.typeface, Typeface.BOLD);

		// Starts empty, so if a query below throws, the adapter shows an empty list instead of
		// failing on null.
		items = new ArrayList<Recipe>();
		selectedItem = new Recipe();
		from= AppState.listMode;
		
		if(from.equalsIgnoreCase("fav")) {
			titleText.setText("Favorite");
			try {
				items=db.getFavoriteRecipes();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				items=db.getCategories();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		listView.setAdapter(new adapter());
		// Restores the scroll position saved by the last tap, so returning here lands where the
		// user left off.
		if (AppState.menuScrollState != null) {
			listView.onRestoreInstanceState(AppState.menuScrollState);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AppState.menuScrollState = listView.onSaveInstanceState();
				if(from.equalsIgnoreCase("fav")) {
					Intent i=new Intent(MainMenuActivity.this, RecipeDescActivity.class);
					selectedItem=items.get(position);
					// RecipeDescActivity receives the tapped position and the list size through
					// AppState, not Intent extras. tableName is the recipe's own table, since
					// favorites span tables.
					AppState.recipeId=position;
					AppState.listSize=items.size();
					AppState.tableName=selectedItem.getTableName();
					startActivity(i);
					finish();
				} else {
				Intent i=new Intent(MainMenuActivity.this, RecipeListActivity.class);
				AppLog.i("CategoryScreen", "tname = "+
						selectedItem.getTableName()+"img = "+selectedItem.getImageName());
		       selectedItem=items.get(position);
		       AppState.tableName=selectedItem.getTableName();
		       AppState.categoryTitle=selectedItem.getTitle();
		       AppState.categoryImage=selectedItem.getImageName();
				startActivity(i);
				finish();
				}
			}
		});
		setupAds();
	}
	/**
	 * adManager is created whether or not the device is online, because onResume, onPause,
	 * onDestroy and onDetachedFromWindow call it without a null check.
	 */
	void setupAds() {
		adView = (AdView) findViewById(R.id.adsbar);
		dividerBottom = (LinearLayout) findViewById(R.id.ll_divider_bottom);
		adManager = new AdHelper(MainMenuActivity.this, adView, dividerBottom);
		if (AppSettings.isOnline(MainMenuActivity.this.getActivity())) {
			adManager.showBanner();
			adManager.loadBanner();
		} else {
			adManager.releaseListeners();
		}
	}

	  public int getRowImageHeight(){
	    DisplayMetrics displayMetrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

	    int width = listView.getWidth();
	    Log.i("lv_width", ">> " + width);
	    // Two-thirds of the list's width in integer math: 720 gives 144000 / 300 = 480. Before
	    // layout the width is 0, so the result is 0.
	    return (width * 200) / 300;
	  }
	  public static String getKeyPrefix() { return ""; }
	  
	  class adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint({ "InflateParams", "ViewHolder" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A fresh row is inflated on every call. Each call also overwrites the activity's
			// selectedItem, txt_lv and imageView fields, which end up holding the last row drawn.
			View v = getLayoutInflater().inflate(R.layout.view_for_lv, null);
			txt_lv = (TextView) v.findViewById(R.id.lv_txt_title);
			imageView= (ImageView) v.findViewById(R.id.lv_img);
			selectedItem = items.get(position);
			Log.i("Positions",""+position);
			txt_lv.setTypeface(helper.typeface,Typeface.BOLD);
			Log.i("dc.getTitle()",""+selectedItem.getTitle());
			txt_lv.setText(selectedItem.getTitle());			
			// The drawable is looked up by the row's image name. If no such drawable exists,
			// getIdentifier returns 0 and getDrawable throws.
			imageView.setImageDrawable(getResources().getDrawable(
					getResources().getIdentifier(selectedItem.getImageName(), "drawable", getPackageName())));
			return v;
		}
	}
	  
	  @Override
	  public void onBackPressed() {
	    	// Clearing the saved scroll state makes the next visit start at the top of the list.
	    	AppState.menuScrollState = null;
	  		Intent i = new Intent(this.getActivity(), HomeActivity.class);
	  		startActivity(i);
	  		finish();
	    }
	  @Override
		protected void onResume() {
			adManager.resumeAds();
			super.onResume();
		}
	  @Override
	  protected void onPause() {
	    	adManager.pauseAds();
	    	super.onPause();
	    }
	  
	  @Override
	  protected void onDestroy() {
	    	adManager.destroyAds();
	    	db.close();
			super.onDestroy();
		}
	  
	  @Override
	    public void onDetachedFromWindow() {
	    	adManager.clearBannerListener();
	    	
	        super.onDetachedFromWindow();
	    }
}

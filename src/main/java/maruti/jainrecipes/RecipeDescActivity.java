/*
 * Displays one recipe's title, image and text, with previous/next navigation, text zoom, sharing,
 * favourite toggling and a floating title that collapses as the text scrolls. onCreate reads the
 * selection from AppState (list mode, id, table, list size), opens the RecipeDatabase and calls
 * showRecipe. showRecipe loads the recipe either by index into the favourites list or by id within
 * a category table, and resets the floating-title animation. One click-listener factory handles
 * every button by view id, and navigation changes the shared field id and calls showRecipe again.
 * The database is opened in onCreate and closed in onDestroy, and the ad helper built by setupAds
 * is used by the lifecycle callbacks.
 */
package maruti.jainrecipes;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import utils.AdHelper;
import utils.AppState;

/**
 * Shows one recipe, reached either from a category list or from favourites (AppState.listMode
 * equals "fav"); prev and next step through that source.
 */
public class RecipeDescActivity extends RecipeBaseActivity {
	ImageView prev, next, shareButton, zoomin, zoomout, favButton;
	TextView txt_text, titleText;
	ImageView titleImage,fl_img_title;
	ScrollView scrollView;
	ArrayList<Recipe> recipes;
	Recipe currentRecipe;
	/**
	 * In "fav" mode id is an index into the favourites list, otherwise it is a recipe id in the
	 * category table; the initial textSize of 25 is replaced by the saved font size in onCreate.
	 */
	int id, size, textSize = 25;
	/**
	 * The scroll animation runs only while contentHeight exceeds displayHeight.
	 */
	int contentHeight, displayHeight;
	String category, from;
	private AdView adView;
	LinearLayout mainLayout,titleLayout,bottomDivider;
	FrameLayout floatingTitleLayout;
	RecipeDatabase database;
	/**
	 * Set from the recipe's favourite flag in showRecipe and flipped by the favourite button,
	 * which also decides the icon.
	 */
	boolean isFavorite = false;
	TextView fl_txt_title;
	AdHelper adManager;
	AppSettings settings;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.desc_screen);
		
		settings = new AppSettings(this);
		database = new RecipeDatabase(this);
		// The database must be prepared and opened before showRecipe queries it.
		database.prepareDatabase();
		database.openDatabase();
		
		mainLayout = (LinearLayout) findViewById(R.id.desc_scroll_ll_main);
		floatingTitleLayout = (FrameLayout) findViewById(R.id.desc_fl_title);
		fl_txt_title = (TextView) findViewById(R.id.desc_fl_txt_title);
		fl_img_title = (ImageView) findViewById(R.id.desc_fl_img_title);
		
		titleLayout = (LinearLayout) findViewById(R.id.desc_ll_title);
		titleImage = (ImageView) findViewById(R.id.desc_img_title);
		titleText = (TextView) findViewById(R.id.desc_txt_title);
		txt_text = (TextView) findViewById(R.id.desc_txt_text);
		scrollView = (ScrollView) findViewById(R.id.desc_scroll);
		
		titleText.setTypeface(settings.typeface, Typeface.BOLD);
		fl_txt_title.setTypeface(settings.typeface, Typeface.BOLD);
		txt_text.setTypeface(settings.typeface);
		
		prev = (ImageView) findViewById(R.id.desc_prev);
		next = (ImageView) findViewById(R.id.desc_next);
		zoomin = (ImageView) findViewById(R.id.desc_zoomin);
		zoomout = (ImageView) findViewById(R.id.desc_zoomout);
		shareButton = (ImageView) findViewById(R.id.desc_share);
		favButton = (ImageView) findViewById(R.id.desc_fav);

		// from decides what id means in showRecipe, the click handlers and onBackPressed.
		from = AppState.listMode;
		
		id = AppState.recipeId;
		Log.i("get id", ""+id);
		category = AppState.tableName;
		size = AppState.listSize;
		currentRecipe = new Recipe();


		// The content must be taller than the screen plus 100 px before the title animates, e.g.
		// more than 2020 px on a 1920 px screen.
		displayHeight = getDisplayHeight() + 100;
		textSize = settings.getFontSize();
		txt_text.setTextSize(textSize);
		// A failure while loading is printed and swallowed, so the screen still opens.
		try {
			showRecipe();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		prev.setOnClickListener(createClickListener());
		next.setOnClickListener(createClickListener());
		zoomin.setOnClickListener(createClickListener());
		zoomout.setOnClickListener(createClickListener());
		shareButton.setOnClickListener(createClickListener());
		favButton.setOnClickListener(createClickListener());
		
		scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			public void onScrollChanged() {
				// Read on every scroll, because a new recipe or font size changes the content
				// height.
				contentHeight = scrollView.getChildAt(0).getHeight();
				Log.i("DESCScreen_scroll_height", ">> " + contentHeight);
				
				if (contentHeight > displayHeight){
					titleLayout.setVisibility(View.VISIBLE);
					int scrollY = scrollView.getScrollY();
					// The image slides left at twice the scroll distance.
					fl_img_title.setTranslationX(-scrollY *2);
					// The floating title follows the scroll up to 130 px and then stays put.
					floatingTitleLayout.setTranslationY(Math.max(-scrollY,-130));
					// The ratio grows linearly over the first 100 px, e.g. scrollY 50 gives
					// translation -50, ratio 0.5 and the image at half scale. From 100 px on, the
					// ratio is 1 and the image is scaled to zero.
					float ratio = clamp(floatingTitleLayout.getTranslationY() / -100, 0.0f, 1.0f);

					Log.i("scrollY",scrollY + "");
					Log.i("ratio",ratio + "");

					fl_img_title.setScaleX(1-ratio);
					fl_img_title.setScaleY(1-ratio);
	
					// Alpha 5r-3 stays 0 until ratio 0.6 (60 px) and reaches full opacity at ratio
					// 0.8 (80 px), so the fixed title fades in only near the end of the collapse.
					titleLayout.setAlpha(clamp(5.0F * ratio - 3.0F, 0.0F, 1.0F));
				}else{
					// For short content the floating title is put back at rest and the fixed title
					// is hidden.
					floatingTitleLayout.setTranslationY(0.0f);
					floatingTitleLayout.requestLayout();
					fl_img_title.setScaleX(1.0f);
					fl_img_title.setScaleY(1.0f);
					fl_img_title.setAdjustViewBounds(true);

					fl_img_title.setTranslationX(0);
					fl_img_title.requestLayout();
					titleLayout.setVisibility(View.GONE);
				}
			}
		});
		setupAds();
	}
	
	void setupAds(){
		adView = (AdView) findViewById(R.id.adsbar);
		bottomDivider = (LinearLayout) findViewById(R.id.ll_divider_bottom);
		adManager = new AdHelper(this, adView, bottomDivider);
		
		// The interstitial is loaded only when online; offline, the helper's listeners are
		// released instead.
		if(AppSettings.isOnline(getActivity())){
			adManager.showBanner();
			adManager.loadBanner();
			adManager.loadInterstitial();
		}else{
			adManager.releaseListeners();
		}
	}

	public void showRecipe() throws Exception {		
		// Puts the floating title back to its rest state before new content is shown, so a recipe
		// never opens half-collapsed.
		contentHeight = scrollView.getChildAt(0).getHeight();
		floatingTitleLayout.setTranslationY(0.0f);
		floatingTitleLayout.requestLayout();
		fl_img_title.setScaleX(1.0f);
		fl_img_title.setScaleY(1.0f);
		fl_img_title.setAdjustViewBounds(true);

		fl_img_title.setTranslationX(0);
		fl_img_title.requestLayout();
		scrollView.scrollTo(0, 1);
		titleLayout.setVisibility(View.GONE);
		
		// In "fav" mode the favourites list is read again on each call and id indexes it, so an id
		// past its end makes get throw, and the callers catch that.
		if (from.equalsIgnoreCase("fav")) {
			recipes = database.getFavoriteRecipes();
			currentRecipe = recipes.get(id);
		} else {
			currentRecipe = database.getRecipe(id, category);
		}

		titleText.setText(currentRecipe.getTitle());
		txt_text.setText(currentRecipe.getText());
		
		// The image is looked up by name among the drawable resources, so getImageName must match
		// a drawable resource name.
		titleImage.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(currentRecipe.getImageName(), "drawable", getPackageName())));
		
		fl_txt_title.setText(currentRecipe.getTitle());
		fl_img_title.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(currentRecipe.getImageName(), "drawable", getPackageName())));

		// Only a flag of 1 counts as favourite.
		if (currentRecipe.getFavorite() == 1) {
			isFavorite = true;
		} else {
			isFavorite = false;
		}

		updateFavoriteIcon();
	}

	public void updateFavoriteIcon() {

		if (isFavorite) {
			favButton.setImageDrawable(getResources().getDrawable(R.drawable.fav0));
		} else {
			favButton.setImageDrawable(getResources().getDrawable(R.drawable.fav));
		}

	}
	/**
	 * Limits value to the range min to max, e.g. clamp(1.4, 0, 1) gives 1.
	 */
	public static float clamp(float value,float min,float max){
        return Math.max(Math.min(value, max), min);
	}
	public void showToast(String s) {
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Full display height in pixels.
	 */
	public int getDisplayHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}	
	public View.OnClickListener createClickListener()
	{        
	    return new View.OnClickListener(){
	        @Override
	        public void onClick(View v)
	        {	       	    
	            switch (v.getId()) {
	              case R.id.desc_prev:
	    				// Favourite indices start at 0, but category ids are treated as starting
	    				// at 1, so prev stops at 1 in the else branch.
	    				if (from.equalsIgnoreCase("fav")) {				
	    					if (id > 0){
	    						id--;
	    						try {
	    							showRecipe();
	    						} catch (Exception e) {
	    							e.printStackTrace();
	    						}
	    						// Restores the active next icon after stepping back.
	    						next.setImageDrawable(getResources().getDrawable(R.drawable.next));
	    					}else {
	    						prev.setImageDrawable(getResources().getDrawable(R.drawable.prev0));
	    						showToast("First Recipe");
	    					}
	    				} else {
	    					if (id > 1){
	    						id--;
	    						try {
	    							showRecipe();
	    						} catch (Exception e) {
	    							e.printStackTrace();
	    						}
	    						next.setImageDrawable(getResources().getDrawable(R.drawable.next));
	    					}else {
	    						prev.setImageDrawable(getResources().getDrawable(R.drawable.prev0));
	    						showToast("First Recipe");
	    					}			
	    				}
	            	  break;
	              case R.id.desc_zoomout:
	            	  	// The size moves in steps of 2 between 17 and 33, e.g. from 25, zoom out
	            	  	// gives 23, 21, 19, 17 and then only greys the icon. Each new size is
	            	  	// saved, so it also applies the next time a recipe opens.
	            	  	if (textSize > 17) {
	    					textSize = textSize - 2;
	    					txt_text.setTextSize(textSize);
	    					settings.saveFontSize(textSize);
	    					
	    					zoomin.setImageDrawable(getResources().getDrawable(R.drawable.zoomin));
	    				}else {
	    					zoomout.setImageDrawable(getResources().getDrawable(R.drawable.zoomout0));
	    				}
	            	  break;
	              case R.id.desc_fav:
	    				// In "fav" mode id is a list index, so the recipe's own id and table name
	    				// identify the row; otherwise id and category do.
	    				if (!isFavorite) {
	    					isFavorite = true;
	    					if (from.equalsIgnoreCase("fav")) {
    							database.markFavorite(currentRecipe.getId(),currentRecipe.getTableName());
	    					} else {
    							database.markFavorite(id,category);
	    					}
	    					updateFavoriteIcon();
	    					showToast("Recipe has been added to Favorite");
	    				} else {
	    					isFavorite = false;
	    					// id is left unchanged here, so the recipe that was removed stays on
	    					// screen. The next handler accounts for the shifted list. When no
	    					// favourites remain, prev and next lose their listeners and show
	    					// disabled icons.
	    					if (from.equalsIgnoreCase("fav")){
	    						database.unmarkFavorite(currentRecipe.getId(),currentRecipe.getTableName());
	    						try {
	    							recipes = database.getFavoriteRecipes();
	    							if (recipes.size() == 0){
	    								prev.setOnClickListener(null);
	    								next.setOnClickListener(null);
	    								prev.setImageDrawable(getResources().getDrawable(R.drawable.prev0));
	    								next.setImageDrawable(getResources().getDrawable(R.drawable.next0));
	    							}			
	    						} catch (Exception e) {
	    							e.printStackTrace();
	    						}				
	    					} else{
    							database.unmarkFavorite(id,category);
	    					}	    		         
		    				updateFavoriteIcon();
		    	 			showToast("Recipe has been removed from Favorite");
	    				}
	            	  break;
	              case R.id.desc_share:
	  				// The title and text are shared together, separated by a blank line.
	  				settings.shareText(currentRecipe.getTitle() + " \n\n " +currentRecipe.getText());
	            	  break;
	              case R.id.desc_zoomin:
	            	  	if (textSize < 33) {
	    					textSize = textSize + 2;
	    					txt_text.setTextSize(textSize);
	    					settings.saveFontSize(textSize);
	    					
	    					zoomout.setImageDrawable(getResources().getDrawable(R.drawable.zoomout));
	    				}else {
	    					zoomin.setImageDrawable(getResources().getDrawable(R.drawable.zoomin0));
	    				}
	            	  break;
	              case R.id.desc_next:
	    				if (from.equalsIgnoreCase("fav")) {
	    					try {
	    						// The list is read again so that size reflects any favourites
	    						// removed on this screen.
	    						recipes = database.getFavoriteRecipes();
	    					} catch (Exception e) {
	    						e.printStackTrace();
	    					}
	    					size = recipes.size();
	    				
	    					// After the current item was unfavourited and dropped from the list,
	    					// the next item has moved into its index, so the decrement cancels the
	    					// increment that follows; with no next item it is undone.
	    					if (!isFavorite)
	    						id--;
	    				
	    					// Example: with three favourites and id 1 unfavourited, size becomes 2
	    					// and id drops to 0, so id++ shows index 1, the former third item. If
	    					// the removed recipe was last (id 2), id 1 is not below 1, so id
	    					// returns to 2.
	    					if (id < size - 1) {
	    						id++;
	    						try {
	    							showRecipe();
	    						} catch (Exception e) {
	    							e.printStackTrace();
	    						}
	    						prev.setImageDrawable(getResources().getDrawable(R.drawable.prev));
	    					} else {
	    						if (!isFavorite)
	    							id++;
	    						next.setImageDrawable(getResources().getDrawable(R.drawable.next0));
	    						showToast("Last Recipe");
	    					}
	    				} else {
	    					// Category ids are treated as running from 1 to listSize.
	    					if (id < size) {
	    						id++;
	    						try {
	    							showRecipe();
	    						} catch (Exception e) {
	    							e.printStackTrace();
	    						}
	    						prev.setImageDrawable(getResources().getDrawable(R.drawable.prev));
	    					} else {
	    						next.setImageDrawable(getResources().getDrawable(R.drawable.next0));
	    						showToast("Last Recipe");
	    					}
	    				}
	            	  break;
	            }
	        }           
	    };
	}
	
	@Override
	public void onBackPressed() {

		// A non-empty favourites list sends the user back to the menu in favourites mode; an empty
		// one goes to HomeActivity. The ad helper decides whether an interstitial comes before the
		// new screen.
		if (from.equalsIgnoreCase("fav")) {			
			try {
				recipes = database.getFavoriteRecipes();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if(recipes.size() > 0 ){
				Intent backToFav = new Intent(RecipeDescActivity.this, MainMenuActivity.class);
				backToFav.putExtra("from", "fav");
				adManager.showInterstitialOrStart(backToFav);
			}else{
				Intent backToMain = new Intent(RecipeDescActivity.this, HomeActivity.class);
				adManager.showInterstitialOrStart(backToMain);
			}
		} else {
			Intent backToList = new Intent(getActivity(), RecipeListActivity.class);
			adManager.showInterstitialOrStart(backToList);
		}
	}
	
	public static String addTiJaSuffix(String txt){
		return txt.concat("ti.ja");
	}
	
	@Override
	protected void onResume() {
	    adManager.resumeAds();
	    adManager.setInterstitialListenerIfOnline();
	    super.onResume();
	}

	@Override
	protected void onPause() {
	    adManager.pauseAds();
	    adManager.setInterstitialListenerIfOnline();
	    super.onPause();
	}

	@Override
	protected void onDestroy() {
		adManager.destroyAds();
		adManager.clearInterstitialListener();
		// Closes the database opened in onCreate.
		database.close();
	    super.onDestroy();
	}
	
	@Override
	public void onDetachedFromWindow() {
	    adManager.clearBannerListener();
	    adManager.clearInterstitialListenerIfOnline();
	    super.onDetachedFromWindow();
	}
}

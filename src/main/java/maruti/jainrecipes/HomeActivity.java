/*
 * The launcher screen. Its two entries set AppState.listMode, "fav" for the favourites and
 * "category" for the recipe categories, then open MainMenuActivity, which lists one or the other.
 */
package maruti.jainrecipes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import utils.AppState;

public class HomeActivity extends RecipeBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_screen);
		findViewById(R.id.home_categories).setOnClickListener(openMenu("category"));
		findViewById(R.id.home_favorites).setOnClickListener(openMenu("fav"));
	}

	View.OnClickListener openMenu(final String mode) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppState.listMode = mode;
				startActivity(new Intent(HomeActivity.this, MainMenuActivity.class));
				finish();
			}
		};
	}
}

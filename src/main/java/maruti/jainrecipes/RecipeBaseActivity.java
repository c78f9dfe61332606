/*
 * Base FragmentActivity for the app's screens that adds getActivity(), which returns the activity
 * itself so subclasses can pass it where an Activity is needed.
 */
package maruti.jainrecipes;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class RecipeBaseActivity extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public Activity getActivity() {
		return this;
	}

}

/*
 * Drives one screen's ads: the banner with the divider below it, and on the recipe screen an
 * interstitial shown on the way out. Without an interstitial the interstitial members do nothing.
 */
package utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import maruti.jainrecipes.AppSettings;

public class AdHelper {
	Activity activity;
	AdView banner;
	LinearLayout divider;
	InterstitialAd interstitial;
	Intent pendingIntent;

	// Starts the screen that was waiting for the interstitial to close.
	AdListener interstitialListener = new AdListener() {
		@Override
		public void onAdClosed() {
			activity.startActivity(pendingIntent);
			activity.finish();
		}
	};

	public AdHelper(Activity activity, AdView banner, LinearLayout divider) {
		this.activity = activity;
		this.banner = banner;
		this.divider = divider;
	}

	public void showBanner() {
		banner.setVisibility(View.VISIBLE);
		divider.setVisibility(View.VISIBLE);
	}

	public void loadBanner() {
		banner.setAdListener(new AdListener() {
		});
		banner.loadAd(new AdRequest.Builder().build());
	}

	public void loadInterstitial() {
		interstitial = new InterstitialAd(activity);
		interstitial.setAdListener(interstitialListener);
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	// Offline: no banner, no divider and no listener.
	public void releaseListeners() {
		banner.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		clearBannerListener();
		clearInterstitialListener();
	}

	public void resumeAds() {
		banner.resume();
	}

	public void pauseAds() {
		banner.pause();
	}

	public void destroyAds() {
		banner.destroy();
	}

	public void clearBannerListener() {
		banner.setAdListener(null);
	}

	/**
	 * Shows the interstitial if one has loaded and starts the intent when it closes; otherwise
	 * starts the intent at once. The screen finishes once the intent is started.
	 */
	public void showInterstitialOrStart(Intent intent) {
		pendingIntent = intent;
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
		} else {
			activity.startActivity(intent);
			activity.finish();
		}
	}

	public void setInterstitialListenerIfOnline() {
		if (interstitial != null && AppSettings.isOnline(activity))
			interstitial.setAdListener(interstitialListener);
	}

	public void clearInterstitialListener() {
		if (interstitial != null)
			interstitial.setAdListener(null);
	}

	public void clearInterstitialListenerIfOnline() {
		if (AppSettings.isOnline(activity))
			clearInterstitialListener();
	}
}

/*
 * Stand-in for the ad SDK's listener: the one callback AdHelper overrides, doing nothing here.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}

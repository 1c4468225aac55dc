// Stand-in for the AdMob SDK's AdSize: the banner sizes that GunShowActivity picks from.
package com.google.ads;

public class AdSize {
	/**
	 * These sizes hold no width or height, unlike the SDK's, which report their dimensions.
	 */
	public static final AdSize BANNER = new AdSize();
	public static final AdSize IAB_BANNER = new AdSize();
	public static final AdSize IAB_LEADERBOARD = new AdSize();
}

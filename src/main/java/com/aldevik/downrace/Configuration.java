/*
 * Holds the product id, leaderboard id, five achievement ids and ad unit ids as constants, plus an
 * ad frequency that can change.
 */
package com.aldevik.downrace;

public class Configuration {
	/**
	 * As a compile-time constant, this value is copied into the classes that read it, so changing
	 * it means recompiling them too.
	 */
	public static final boolean IAP_ON = true;
	
	public static final String PRODUCT_ID = "removeads";
	
	public static final String ENCODED_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
	public static final String LEADERBOARD_HIGHSCORE = "YOUR_LEADERBOARD_ID";
	public static final String ACHIEVEMENT_100_P = "YOUR_ACHIEVEMENT_ID_100";
	public static final String ACHIEVEMENT_200_P = "YOUR_ACHIEVEMENT_ID_200";
	public static final String ACHIEVEMENT_300_P = "YOUR_ACHIEVEMENT_ID_300";
	public static final String ACHIEVEMENT_500_P = "YOUR_ACHIEVEMENT_ID_500";
	public static final String ACHIEVEMENT_1000_P = "YOUR_ACHIEVEMENT_ID_1000";

	public static final String GAME_NAME = "";
	public static final String AD_UNIT_ID_INTERSTITIAL = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	public static final String AD_UNIT_ID_BANNER = "YOUR_BANNER_AD_UNIT_ID";
	/**
	 * This field is not final, so any code can change it at run time.
	 */
	public static float AD_FREQUENCY = 0.9f;
}

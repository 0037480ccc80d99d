/*
 * Declares the calls the game makes out to its platform host: interstitial and rewarded ads, a
 * purchase click, GPGS sign-in, scores, achievements and sharing.
 */
package com.aldevik.downrace;

public interface ActionResolver {
	
	void showOrLoadInterstital();
	void chartboostRewarded();
	void iapClick();
	
	void loginGPGS();
    void submitScoreGPGS(int score);
    void unlockAchievementGPGS(String achievementId);
    void getLeaderboardGPGS();
    void getAchievementsGPGS();
    boolean getSignedInGPGS();
    boolean shareGame(String message);
    boolean isStoreVersion2();
    void showAppoDealInterstital();
}

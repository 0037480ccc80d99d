package com.aldevik.downrace;

/**
 * Stand-in for the platform services, which exist only on a phone: ads, the no-ads purchase,
 * Google Play Games (sign-in, leaderboard, achievements) and sharing. Each call is printed with its
 * arguments; nothing is shown, bought, signed in or sent. The purchase always stays unpaid.
 */
public class DesktopActionResolver implements ActionResolver {

    @Override
    public void showOrLoadInterstital() {
        System.out.println("showOrLoadInterstital");
    }

    @Override
    public void chartboostRewarded() {
        System.out.println("chartboostRewarded");
    }

    @Override
    public void iapClick() {
        System.out.println("iapClick: " + Configuration.PRODUCT_ID + " not bought");
    }

    @Override
    public void loginGPGS() {
        System.out.println("loginGPGS");
    }

    @Override
    public void submitScoreGPGS(int score) {
        System.out.println("submitScoreGPGS " + score);
    }

    @Override
    public void unlockAchievementGPGS(String achievementId) {
        System.out.println("unlockAchievementGPGS " + achievementId);
    }

    @Override
    public void getLeaderboardGPGS() {
        System.out.println("getLeaderboardGPGS");
    }

    @Override
    public void getAchievementsGPGS() {
        System.out.println("getAchievementsGPGS");
    }

    @Override
    public boolean getSignedInGPGS() {
        System.out.println("getSignedInGPGS");
        return false;
    }

    @Override
    public boolean shareGame(String message) {
        System.out.println("shareGame " + message);
        return false;
    }

    @Override
    public boolean isStoreVersion2() {
        System.out.println("isStoreVersion2");
        return false;
    }

    @Override
    public void showAppoDealInterstital() {
        System.out.println("showAppoDealInterstital");
    }
}

package com.aldevik.downrace;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * The game: loads the art, the music and sounds and the saved settings, signs in to the platform
 * services and moves between the menu, race and game-over screens.
 */
public class MainClass extends Game {

    // The last race's score, shown by the game-over screen.
    public static int score;

    public ActionResolver actionResolver;
    public Music backgroundSound;
    Sound jumpSound, trackChangeSound, collectCoinSound, gameOverSound;

    // Sound on/off and the high score are kept here between runs.
    private Preferences prefs;

    public MainClass(ActionResolver actionResolver) {
        this.actionResolver = actionResolver;
    }

    @Override
    public void create () {
        AssetLoader.load();

        backgroundSound = Gdx.audio.newMusic(Gdx.files.internal("music.wav"));
        backgroundSound.setLooping(true);
        jumpSound = Gdx.audio.newSound(Gdx.files.internal("jump.wav"));
        trackChangeSound = Gdx.audio.newSound(Gdx.files.internal("track.wav"));
        collectCoinSound = Gdx.audio.newSound(Gdx.files.internal("coin.wav"));
        gameOverSound = Gdx.audio.newSound(Gdx.files.internal("gameover.wav"));

        prefs = Gdx.app.getPreferences("DownRace");

        actionResolver.loginGPGS();
        setScreen(new MenuScreen(this));
    }

    public boolean isSoundOn() {
        return prefs.getBoolean("soundOn", true);
    }

    public void setSoundOn(boolean soundOn) {
        prefs.putBoolean("soundOn", soundOn);
        prefs.flush();
    }

    public int getHighScore() {
        return prefs.getInteger("highScore", 0);
    }

    public void setHighScore(int highScore) {
        prefs.putInteger("highScore", highScore);
        prefs.flush();
    }

    /**
     * Starts the music when sound is on, and stops it when it is off.
     */
    public void playBackgroundSound() {
        if (isSoundOn()) {
            backgroundSound.play();
        } else {
            backgroundSound.stop();
        }
    }

    public void playJumpSound() {
        playSound(jumpSound);
    }

    public void playTrackChangeSound() {
        playSound(trackChangeSound);
    }

    public void playCollectCoinSound() {
        playSound(collectCoinSound);
    }

    public void playGameOverSound() {
        playSound(gameOverSound);
    }

    private void playSound(Sound sound) {
        if (isSoundOn()) {
            sound.play();
        }
    }

    public void setSubmitScore(int score) {
        actionResolver.submitScoreGPGS(score);
    }

    /**
     * Unlocks every achievement whose points the score reached.
     */
    public void unlockAchievements(int score) {
        if (score >= 100) {
            actionResolver.unlockAchievementGPGS(Configuration.ACHIEVEMENT_100_P);
        }
        if (score >= 200) {
            actionResolver.unlockAchievementGPGS(Configuration.ACHIEVEMENT_200_P);
        }
        if (score >= 300) {
            actionResolver.unlockAchievementGPGS(Configuration.ACHIEVEMENT_300_P);
        }
        if (score >= 500) {
            actionResolver.unlockAchievementGPGS(Configuration.ACHIEVEMENT_500_P);
        }
        if (score >= 1000) {
            actionResolver.unlockAchievementGPGS(Configuration.ACHIEVEMENT_1000_P);
        }
    }
}

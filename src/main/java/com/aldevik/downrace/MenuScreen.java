/*
 * Opening menu: show lays out the AssetLoader sprites from the window size and takes over touch
 * input, and render draws them with the sound icon that matches the saved setting. A touch on a
 * button starts a race, calls the platform services for leaderboard, achievements or purchase, or
 * flips the sound setting. The no-ads button is both drawn and hit only while Configuration.IAP_ON
 * is true, and resize does nothing, so the layout keeps the size read in show.
 */
package com.aldevik.downrace;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Menu screen, where the game opens and where home on the game-over screen returns. It starts a
 * race, opens the leaderboard and the achievements, toggles the sound and offers the no-ads
 * purchase. It also takes the touch input itself.
 */
public class MenuScreen extends InputAdapter implements Screen {

    private OrthographicCamera camera;
    private float height, width;

    MainClass main;

    public MenuScreen(MainClass main) {
        this.main = main;
    }

    @Override
    public void show () {
        Gdx.input.setInputProcessor(this);

        width = Gdx.graphics.getWidth();
        height = Gdx.graphics.getHeight();

        camera = new OrthographicCamera();
        // y-up camera with one world unit per window pixel.
        camera.setToOrtho(false, width, height);

        AssetLoader.menuBackgroundSprite.setCenter(width/2, height/2);
        AssetLoader.riderSprite.setCenter(width/2, height * 0.7f);
        AssetLoader.playSprite.setCenter(width/2, height * 0.4f);
        // In a 480 by 800 window the bottom row is centred at x 96, 192, 288 and 384, all at y
        // 120; the two sound icons share one spot.
        AssetLoader.highscoreSprite.setCenter(width * 0.2f, height * 0.15f);
        AssetLoader.achievementsSprite.setCenter(width * 0.4f, height * 0.15f);
        AssetLoader.soundOnSprite.setCenter(width * 0.6f, height * 0.15f);
        AssetLoader.soundOffSprite.setCenter(width * 0.6f, height * 0.15f);
        AssetLoader.noadsSprite.setCenter(width * 0.8f, height * 0.15f);

        // Both sound sprites load transparent; render draws only the one the setting shows.
        AssetLoader.soundOnSprite.setAlpha(1);
        AssetLoader.soundOffSprite.setAlpha(1);
    }

    @Override
    public void render (float delta) {
        Gdx.gl.glClearColor(1f, 1f, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();

        AssetLoader.batch.setProjectionMatrix(camera.combined);
        AssetLoader.batch.begin();
        AssetLoader.menuBackgroundSprite.draw(AssetLoader.batch);
        AssetLoader.riderSprite.draw(AssetLoader.batch);
        AssetLoader.playSprite.draw(AssetLoader.batch);
        AssetLoader.highscoreSprite.draw(AssetLoader.batch);
        AssetLoader.achievementsSprite.draw(AssetLoader.batch);
        // The setting is read from preferences every frame, so a toggle shows on the next frame.
        getSoundSprite().draw(AssetLoader.batch);
        if (Configuration.IAP_ON) {
            AssetLoader.noadsSprite.draw(AssetLoader.batch);
        }
        AssetLoader.batch.end();
    }

    private Sprite getSoundSprite() {
        // Used by both render and touchDown, so the icon tested for a hit is the one drawn; as the
        // two share a centre, only the setting decides which responds.
        return main.isSoundOn() ? AssetLoader.soundOnSprite : AssetLoader.soundOffSprite;
    }

    @Override
    public boolean touchDown (int x, int y, int pointer, int button) {
        // Screen y counts down from the top; flipping it to y-up matches the sprite positions, so
        // 700 in an 800 window becomes 100.
        y = Gdx.graphics.getHeight() -y;
        // Each button is hit inside its drawn (scaled) bounds.
        if (AssetLoader.playSprite.getBoundingRectangle().contains(x, y)) {
            main.playBackgroundSound();
            main.setScreen(new GameEngine(main));
        } else if (AssetLoader.highscoreSprite.getBoundingRectangle().contains(x, y)) {
            main.actionResolver.getLeaderboardGPGS();
        } else if (AssetLoader.achievementsSprite.getBoundingRectangle().contains(x, y)) {
            main.actionResolver.getAchievementsGPGS();
        } else if (getSoundSprite().getBoundingRectangle().contains(x, y)) {
            // Saves the flipped setting, then playBackgroundSound starts the music if sound is now
            // on and stops it if off.
            main.setSoundOn(!main.isSoundOn());
            main.playBackgroundSound();
        } else if (Configuration.IAP_ON && AssetLoader.noadsSprite.getBoundingRectangle().contains(x, y)) {
            main.actionResolver.iapClick();
        }

        // Returning false leaves the touch marked as not handled.
        return false;
    }

    @Override
    public void resize (int width, int height) {
    }

    @Override
    public void pause () {
    }

    @Override
    public void resume () {
    }

    @Override
    public void hide () {
    }

    @Override
    public void dispose () {
    }
}

/*
 * Ends a race: show may ask the platform services for an interstitial, lays out the background,
 * scoreboard and three buttons around the window's centre, and takes over touch input. render then
 * draws the last race's score and the saved best each frame, and a touch on a button restarts,
 * returns to the menu or shares the score. The layout and camera are fixed from the window size
 * read in show, since resize does nothing.
 */
package com.aldevik.downrace;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

/**
 * Game-over screen, where every race ends. It may ask for an interstitial ad, shows the race's
 * score and the best, and offers restart, home and share. It also takes the touch input itself.
 */
public class GameOverScreen extends InputAdapter implements Screen {

    private OrthographicCamera camera;
    private float height, width;

    MainClass main;

    public GameOverScreen(MainClass main) {
        this.main = main;
    }

    @Override
    public void show () {
        Gdx.input.setInputProcessor(this);

        // Math.random() returns a value in [0, 1), so a frequency of 0 never asks, 1 always asks,
        // and 0.3 asks on about three shows in ten.
        if (Math.random() < Configuration.AD_FREQUENCY) {
            main.actionResolver.showOrLoadInterstital();
        }

        width = Gdx.graphics.getWidth();
        height = Gdx.graphics.getHeight();

        camera = new OrthographicCamera();
        // With y pointing up from a bottom-left origin, one world unit is one pixel, so the
        // positions below are window pixels.
        camera.setToOrtho(false, width, height);

        AssetLoader.backgroundSprite.setCenter(width/2, height/2);
        AssetLoader.scoreboardSprite.setCenter(width/2, height * 0.6f);
        // In a 480 by 800 window the buttons are centred at x 120, 240 and 360, all at y 200,
        // below the scoreboard at (240, 480).
        AssetLoader.restartSprite.setCenter(width * 0.25f, height * 0.25f);
        AssetLoader.homeSprite.setCenter(width/2, height * 0.25f);
        AssetLoader.shareSprite.setCenter(width * 0.75f, height * 0.25f);
    }

    @Override
    public void render (float delta) {
        Gdx.gl.glClearColor(1f, 1f, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();

        AssetLoader.batch.setProjectionMatrix(camera.combined);
        AssetLoader.batch.begin();
        AssetLoader.backgroundSprite.draw(AssetLoader.batch);
        AssetLoader.scoreboardSprite.draw(AssetLoader.batch);

        // Each string is measured before drawing so it can be centred: a text 100 wide in a 480
        // window starts at x 190.
        GlyphLayout glyphLayout = new GlyphLayout(AssetLoader.scoreFont, Integer.toString(MainClass.score));
        AssetLoader.scoreFont.draw(AssetLoader.batch, glyphLayout, (width - glyphLayout.width)/2, height * 0.65f);
        // The same layout is measured again with the best font for the second line.
        glyphLayout.setText(AssetLoader.bestFont, "BEST " + main.getHighScore());
        AssetLoader.bestFont.draw(AssetLoader.batch, glyphLayout, (width - glyphLayout.width)/2, height * 0.56f);

        AssetLoader.restartSprite.draw(AssetLoader.batch);
        AssetLoader.homeSprite.draw(AssetLoader.batch);
        AssetLoader.shareSprite.draw(AssetLoader.batch);
        AssetLoader.batch.end();
    }

    @Override
    public boolean touchDown (int x, int y, int pointer, int button) {
        // Touches come with y counted down from the top; flipping it matches the y-up camera, so
        // 780 in an 800 window becomes 20.
        y = Gdx.graphics.getHeight() -y;
        // Each button is hit inside its drawn (scaled) bounds.
        if (AssetLoader.restartSprite.getBoundingRectangle().contains(x, y)) {
            // Starts or stops the music by the sound setting before the new race begins.
            main.playBackgroundSound();
            main.setScreen(new GameEngine(main));
        } else if (AssetLoader.homeSprite.getBoundingRectangle().contains(x, y)) {
            main.setScreen(new MenuScreen(main));
        } else if (AssetLoader.shareSprite.getBoundingRectangle().contains(x, y)) {
            main.actionResolver.shareGame("I scored " + MainClass.score + " points! " + Configuration.GAME_NAME);
        }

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

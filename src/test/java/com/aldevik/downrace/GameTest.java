/*
 * Checks the game end to end by running MainClass in a real LWJGL3 window. startGame launches it
 * once on a daemon thread and waits for create; before each test the game is reset to the menu
 * with sound on and an empty calls list. onRenderThread runs each body on the render thread, where
 * screens, sprites and GL calls are used. Buttons are pressed through tap, private GameEngine
 * state is read through field, and assertions compare the ordered names the recorder proxies
 * wrote. Preferences go to a fresh temporary directory, so saved settings start empty and can be
 * read back as a file.
 */
package com.aldevik.downrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the real game in the LWJGL3 backend (under Xvfb where there is no display) and drives its
 * screens on the render thread. The platform services, the music and the sounds are replaced by
 * recorders that write each call into calls.
 */
public class GameTest {

    /**
     * Copy-on-write because the recorders append on the render thread while assertions may read on
     * the test thread.
     */
    static final List<String> calls = new CopyOnWriteArrayList<>();
    static MainClass main;
    static Path prefsDir;
    static Object startScreen;
    static List<String> startCalls;

    @BeforeClass
    public static void startGame() throws Exception {
        CountDownLatch created = new CountDownLatch(1);
        prefsDir = java.nio.file.Files.createTempDirectory("downrace");
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(480, 800);
        // Preferences are written as files under prefsDir, so a test can read the "DownRace" file
        // back.
        config.setPreferencesConfig(prefsDir.toString(), Files.FileType.Absolute);
        // The ActionResolver recorder has an empty prefix, so its calls appear as bare method
        // names such as "loginGPGS".
        main = new MainClass(record(ActionResolver.class, "")) {
            @Override
            public void create () {
                super.create();
                startScreen = getScreen();
                // Copied before the sounds are swapped, so it holds only what the real create did,
                // which the start test expects to be the single sign-in.
                startCalls = new ArrayList<>(calls);
                // The audio loaded by super.create is replaced here, so effects and music only add
                // entries such as "jump.play" to calls.
                jumpSound = record(Sound.class, "jump.");
                trackChangeSound = record(Sound.class, "track.");
                collectCoinSound = record(Sound.class, "coin.");
                gameOverSound = record(Sound.class, "gameOver.");
                backgroundSound = record(Music.class, "music.");
                created.countDown();
            }
        };
        // The application constructor runs the game loop and does not return while the window is
        // open, so it gets its own thread; as a daemon it does not keep the JVM alive after the
        // tests.
        Thread thread = new Thread(() -> new Lwjgl3Application(main, config));
        thread.setDaemon(true);
        thread.start();
        assertTrue("the game did not start", created.await(60, TimeUnit.SECONDS));
    }

    @Before
    public void showMenu() throws Exception {
        onRenderThread(() -> {
            main.setSoundOn(true);
            main.setScreen(new MenuScreen(main));
            // Cleared last so any calls made while resetting are not counted by the test.
            calls.clear();
            return null;
        });
    }

    @Test
    public void startSignsInAndShowsTheMenuWithTheArtLoaded() {
        assertTrue(startScreen instanceof MenuScreen);
        assertEquals(Collections.singletonList("loginGPGS"), startCalls);
        assertNotNull(AssetLoader.bestFont);
    }

    @Test
    public void menuAsksForLeaderboardAchievementsAndPurchase() throws Exception {
        onRenderThread(() -> {
            InputProcessor menu = (InputProcessor) main.getScreen();
            tap(menu, AssetLoader.highscoreSprite);
            tap(menu, AssetLoader.achievementsSprite);
            tap(menu, AssetLoader.noadsSprite);
            assertEquals(Arrays.asList("getLeaderboardGPGS", "getAchievementsGPGS", "iapClick"), calls);
            return null;
        });
    }

    @Test
    public void playStartsARaceWithTheMusic() throws Exception {
        onRenderThread(() -> {
            tap((InputProcessor) main.getScreen(), AssetLoader.playSprite);
            assertTrue(main.getScreen() instanceof GameEngine);
            assertEquals(Collections.singletonList("music.play"), calls);
            return null;
        });
    }

    @Test
    public void soundToggleIsSavedAndSilencesTheEffects() throws Exception {
        onRenderThread(() -> {
            InputProcessor menu = (InputProcessor) main.getScreen();
            tap(menu, AssetLoader.soundOnSprite);
            String saved = new String(java.nio.file.Files.readAllBytes(prefsDir.resolve("DownRace")), "UTF-8");
            assertTrue(saved.contains("<entry key=\"soundOn\">false</entry>"));
            main.playJumpSound();
            main.playCollectCoinSound();
            assertEquals(Collections.singletonList("music.stop"), calls);

            tap(menu, AssetLoader.soundOffSprite);
            main.playJumpSound();
            assertEquals(Arrays.asList("music.stop", "music.play", "jump.play"), calls);
            return null;
        });
    }

    @Test
    public void achievementsAreUnlockedForEachThresholdReached() {
        // Runs on the test thread because unlockAchievements only calls the recorder. 99 is below
        // every threshold; 300 reaches three, unlocked in ascending order.
        main.unlockAchievements(99);
        assertTrue(calls.isEmpty());
        main.unlockAchievements(300);
        assertEquals(Arrays.asList("unlockAchievementGPGS " + Configuration.ACHIEVEMENT_100_P,
                "unlockAchievementGPGS " + Configuration.ACHIEVEMENT_200_P,
                "unlockAchievementGPGS " + Configuration.ACHIEVEMENT_300_P), calls);
        calls.clear();
        main.unlockAchievements(1000);
        // 1000 reaches all five thresholds, the last being the 1000-point one.
        assertEquals(5, calls.size());
        assertEquals("unlockAchievementGPGS " + Configuration.ACHIEVEMENT_1000_P, calls.get(4));
    }

    @Test
    public void tapsChangeLaneOnTheLeftAndJumpOnTheRight() throws Exception {
        onRenderThread(() -> {
            GameEngine engine = new GameEngine(main);
            engine.show();
            engine.render(1 / 60f);
            float heroY = AssetLoader.heroSprite.getY();

            // In the 480-wide window x 10 is on the left half and x 470 on the right.
            engine.touchDown(10, 400, 0, 0);
            for (int i = 0; i < 5; i++) {
                engine.render(1 / 60f);
            }
            // The left tap must lift the hero more than 30 in five frames without rotating it; the
            // right tap must rotate it.
            assertTrue(AssetLoader.heroSprite.getY() > heroY + 30);
            assertEquals(0, AssetLoader.heroSprite.getRotation(), 0);

            engine.touchDown(470, 400, 0, 0);
            engine.render(1 / 60f);
            assertTrue(AssetLoader.heroSprite.getRotation() > 0);
            assertEquals(Arrays.asList("track.play", "jump.play"), calls);
            assertTrue((float) field(engine, "score") > 0);
            return null;
        });
    }

    @Test
    public void coinsComeAfterTheSecondCarsAndOneTakenAddsTen() throws Exception {
        onRenderThread(() -> {
            GameEngine engine = new GameEngine(main);
            engine.show();
            engine.render(1 / 60f);
            float score = (float) field(engine, "score");
            boolean secondCars = false;
            // Steps the engine directly, without render, until the score changes or 100000 steps
            // pass.
            for (int i = 0; i < 100000 && (float) field(engine, "score") == score; i++) {
                engine.blockMovementFunc();
                // Only coins stay on the road, so nothing ends the race before one is taken.
                for (String kind : new String[] {"blockChe", "carChe", "car2Che", "roadOpenChe"}) {
                    Arrays.fill((boolean[]) field(engine, kind), false);
                }
                // Records whether sideValue ever reached 4 during the run.
                secondCars |= (int) field(engine, "sideValue") == 4;
                engine.heroMovement();
            }
            assertTrue(secondCars);
            // The score must change by exactly the coin's ten, with only the coin sound played.
            assertEquals(score + 10, (float) field(engine, "score"), 0.001f);
            assertEquals(Collections.singletonList("coin.play"), calls);
            return null;
        });
    }

    @Test
    public void raceEndsInACrashThatSavesTheScoreAndRaisesTheHighScoreOnlyWhenBeaten() throws Exception {
        onRenderThread(() -> {
            main.setHighScore(0);
            // With no taps the race must end by itself; its score is the float field truncated to
            // int.
            GameEngine engine = race();
            int score = (int) (float) field(engine, "score");
            assertTrue(calls.containsAll(Arrays.asList("music.stop", "gameOver.play", "submitScoreGPGS " + score,
                    "unlockAchievementGPGS " + Configuration.ACHIEVEMENT_100_P)));
            assertEquals(score, MainClass.score);
            assertEquals(score, main.getHighScore());

            // A high score no test race reaches must survive the second race unchanged.
            main.setHighScore(100000);
            race();
            assertEquals(100000, main.getHighScore());
            return null;
        });
    }

    @Test
    public void gameOverAsksForAnInterstitialWithChanceAdFrequency() throws Exception {
        onRenderThread(() -> {
            // AD_FREQUENCY is compared with Math.random() in [0, 1), so 0 never asks and 1 always
            // does.
            Configuration.AD_FREQUENCY = 0;
            main.setScreen(new GameOverScreen(main));
            assertFalse(calls.contains("showOrLoadInterstital"));
            Configuration.AD_FREQUENCY = 1;
            main.setScreen(new GameOverScreen(main));
            assertTrue(calls.contains("showOrLoadInterstital"));
            return null;
        });
    }

    @Test
    public void gameOverSharesGoesHomeAndRestarts() throws Exception {
        onRenderThread(() -> {
            MainClass.score = 42;
            GameOverScreen over = new GameOverScreen(main);
            main.setScreen(over);
            // Cleared after show so a possible interstitial request does not count against the
            // single share call.
            calls.clear();
            tap(over, AssetLoader.shareSprite);
            assertEquals(1, calls.size());
            assertTrue(calls.get(0).startsWith("shareGame ") && calls.get(0).contains("42"));

            tap(over, AssetLoader.homeSprite);
            assertTrue(main.getScreen() instanceof MenuScreen);

            // Showing the same screen again makes it the input processor before restart is tapped.
            main.setScreen(over);
            tap(over, AssetLoader.restartSprite);
            assertTrue(main.getScreen() instanceof GameEngine);
            assertTrue(calls.contains("music.play"));
            return null;
        });
    }

    /**
     * Runs a new race with no taps, one second a frame, until it ends on the game-over screen.
     */
    static GameEngine race() throws Exception {
        // A GameOverScreen left from an earlier race would end the loop at once, so the menu is
        // set first.
        main.setScreen(new MenuScreen(main));
        GameEngine engine = new GameEngine(main);
        engine.show();
        for (int i = 0; i < 2000 && !(main.getScreen() instanceof GameOverScreen); i++) {
            // Each frame advances by a delta of one second, for at most 2000 frames.
            engine.render(1f);
        }
        assertTrue(main.getScreen() instanceof GameOverScreen);
        return engine;
    }

    static void tap(InputProcessor screen, Sprite button) {
        Rectangle bounds = button.getBoundingRectangle();
        // Taps the sprite's centre, turning its y-up position into a top-down screen y: a centre
        // at 120 in an 800 window becomes 680, which touchDown flips back to 120.
        screen.touchDown((int) (bounds.x + bounds.width/2), Gdx.graphics.getHeight() - (int) (bounds.y + bounds.height/2), 0, 0);
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on the object's own class, not inherited
        // ones; setAccessible allows reading private ones.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static void onRenderThread(Callable<Void> call) throws Exception {
        FutureTask<Void> task = new FutureTask<>(call);
        Gdx.app.postRunnable(task);
        try {
            // Waits at most 60 seconds; a failure in the body arrives wrapped in
            // ExecutionException.
            task.get(60, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            // Errors such as AssertionError are rethrown unchanged so JUnit reports the original
            // failure.
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw (Exception) e.getCause();
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T record(Class<T> type, String name) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // Each call becomes the prefix plus the method name, then a space and the first
            // argument if there is one, as in "submitScoreGPGS 42".
            calls.add(name + method.getName() + (args == null ? "" : " " + args[0]));
            Class<?> result = method.getReturnType();
            // Boolean, long and float results get false, 0 and 0 so callers have a value to unbox;
            // every other return type gets null.
            return result == boolean.class ? (Object) false : result == long.class ? (Object) 0L : result == float.class ? (Object) 0f : null;
        });
    }
}

/*
 * Runs an endless diagonal road game as a libGDX screen that also takes its own touch input. Each
 * render frame draws every active sprite with AssetLoader's shared batch, then advances road
 * segments, spawns and moves obstacles, vehicles and coins, and updates the hero and its
 * collisions. Every moving object follows one model: a boolean active flag, a radius that falls by
 * speed each step, and a centre computed from that radius along the 135-degree direction from the
 * right edge, plus a lane offset. show must run before render because it allocates every pool
 * array and sets gameScale. A hit sets hitChe, which slows the road and slides the hero off screen
 * until the score is passed to main and GameOverScreen replaces this screen.
 */
package com.aldevik.downrace;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.Random;

public class GameEngine implements Screen,InputProcessor {

    private OrthographicCamera camera;
    private float height, width;

    /**
     * Stays true until the first road segment leaves the left edge. While true, render keeps
     * prefilling the road and roadMovementFunc may record heroRadius.
     */
    private boolean loopChe = true;

    /**
     * Kind of object the spawner places next; blockMovementFunc documents the values and their
     * order.
     */
    private int sideValue = 0;
    /**
     * Number of groups of the current kind to spawn before the kind changes; it starts at 3 and is
     * later redrawn as 1 or 2.
     */
    private int vehicleRowValue = 3;
    /**
     * Number of objects in the current group; it starts at 2 and is redrawn after each group.
     */
    private int vehicleSingleValue = 2;

    MainClass main;

    public GameEngine(MainClass main) {
        this.main = main;
    }

    @Override
    public void show () {
        // Registers this screen so touchDown receives touches while it is shown.
        Gdx.input.setInputProcessor(this);

        width = Gdx.graphics.getWidth();
        height = Gdx.graphics.getHeight();
        System.out.println("kka " + width + " " + height);

        // Largest scale at which the 1536x2048 reference layout fits in either dimension
        Boolean searching = true;
        // Example for a 1080x1920 screen: width fits at i <= 70, height at i <= 93. Counting down
        // from 100, i = 93 is hit first, so gameScale = 0.96. If neither dimension fits down to i
        // = 1, gameScale keeps its default of 0.
        for (int i = 100; i > 0 && searching ; i--) {
            if ((15.36 * i) <= width || (20.48 * i) <= height) {
                searching = false;
                gameScale = (i / 100f) + 0.03f;
            }
        }

        camera = new OrthographicCamera();
        camera.setToOrtho(false, width, height);

        // Both backgrounds are placed at the position that centres backgroundSprite on the screen.
        AssetLoader.backgroundSprite.setPosition(getExactPos(width/2, AssetLoader.backgroundSprite,0),getExactPos(height/2, AssetLoader.backgroundSprite,1));

        AssetLoader.backgroundSprite2.setPosition(getExactPos(width/2, AssetLoader.backgroundSprite,0),getExactPos(height/2, AssetLoader.backgroundSprite,1));

        AssetLoader.scoreboardSprite2.setScale(gameScale - 0.1f);
        // Passing height as the centre puts the scoreboard's middle on the top edge, so only its
        // lower half is on screen.
        AssetLoader.scoreboardSprite2.setPosition(getExactPos(width/2, AssetLoader.scoreboardSprite2,0),getExactPos(height, AssetLoader.scoreboardSprite2,1));


        AssetLoader.hintSprite.setPosition(getExactPos(width/2, AssetLoader.hintSprite,0),getExactPos(height/6, AssetLoader.hintSprite,1));

        // Pool sizes are 16 road segments, 20 blocks, 10 each of cars, second cars and road
        // openings, and 40 coins. Each index matches the same index in the corresponding
        // AssetLoader sprite array.
        roadChe = new boolean[16];
        roadMovement = new float[16][2];
        radius = new float[16];

        blockChe = new boolean[20];
        blockMovement = new float[20][2];
        blockRadius = new float[20];
        blockSideValue = new int[20];

        carChe = new boolean[10];
        carMovement = new float[10][2];
        carRadius = new float[10];
        carSideValue = new int[10];

        car2Che = new boolean[10];
        car2Movement = new float[10][2];
        car2Radius = new float[10];
        car2SideValue = new int[10];

        roadOpenChe = new boolean[10];
        roadOpenMovement = new float[10][2];
        roadOpenRadius = new float[10];
        roadOpenSideValue = new int[10];

        goldChe = new boolean[40];
        goldMovement = new float[40][2];
        goldRadius = new float[40];
        goldSideValue = new int[40];
    }

    @Override
    public void render (float delta) {
        // Clears to yellow before anything is drawn.
        Gdx.gl.glClearColor(1f, 1f, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();

        AssetLoader.batch.setProjectionMatrix(camera.combined);
        AssetLoader.batch.begin();

        // Draw order sets the layering: trees sit between the two backgrounds, then tiles, lights,
        // road and blocks, with vehicles and coins above them.
        AssetLoader.backgroundSprite.draw(AssetLoader.batch);

        for (int i=0;i < 16;i++) {
            if (roadChe[i]) {
                AssetLoader.treeSprite[i].draw(AssetLoader.batch);
            }
        }

        AssetLoader.backgroundSprite2.draw(AssetLoader.batch);

        for (int i=0;i < 16;i++) {
            if (roadChe[i]) {
                AssetLoader.tileSprite[i].draw(AssetLoader.batch);
            }
        }

        for (int i=0;i < 16;i++) {
            if (roadChe[i]) {
                AssetLoader.lightSprite[i].draw(AssetLoader.batch);
            }
        }

        for (int i=0;i < 16;i++) {
            if (roadChe[i]) {
                AssetLoader.roadSprite[i].draw(AssetLoader.batch);
            }
        }

        for (int i=0;i < 20;i++) {
            if (blockChe[i]) {
                AssetLoader.blockSprite[i].draw(AssetLoader.batch);
            }
        }

        // In lane 2 (heroSideChe false) the hero is drawn before the vehicles so they can cover
        // it. In lane 1 it is drawn near the end, above the coins and the dot.
        if (!heroSideChe) {
            AssetLoader.heroSprite.draw(AssetLoader.batch);
        }

        for (int i=0;i < 10;i++) {
            if (carChe[i]) {
                AssetLoader.carSprite[i].draw(AssetLoader.batch);
            }
        }

        for (int i=0;i < 10;i++) {
            if (car2Che[i]) {
                AssetLoader.carSprite2[i].draw(AssetLoader.batch);
            }
        }

        for (int i=0;i < 10;i++) {
            if (roadOpenChe[i]) {
                AssetLoader.roadOpenSprite[i].draw(AssetLoader.batch);
            }
        }

        for (int i=0;i < 40;i++) {
            if (goldChe[i]) {
                AssetLoader.goldSprite[i].draw(AssetLoader.batch);
            }
        }

        AssetLoader.dotSprite.draw(AssetLoader.batch);

        if (heroSideChe) {
            AssetLoader.heroSprite.draw(AssetLoader.batch);
        }

        AssetLoader.scoreboardSprite2.draw(AssetLoader.batch);

        // The text is measured each frame so the score can be centred horizontally, 12 px below
        // the top edge.
        GlyphLayout glyphLayout = new GlyphLayout();
        String item = Integer.toString((int)score);
        glyphLayout.setText(AssetLoader.scoreFont,item);
        float w = glyphLayout.width;
        AssetLoader.scoreFont.draw(AssetLoader.batch,glyphLayout, (width-w)/2, (height-12));

        AssetLoader.hintSprite.draw(AssetLoader.batch);

        AssetLoader.batch.end();

        // Positions are updated after drawing, so each frame shows the positions computed on the
        // previous frame.
        roadMovementFunc(delta);

        blockMovementFunc();

        // Prefill: keep stepping the road until the first segment scrolls off the left edge, which
        // clears loopChe. The screen therefore starts full of road, and heroRadius is fixed
        // during these steps. After that, loopChe stays false and this never runs again.
        while (loopChe) {
            roadMovementFunc(1.0f);
        }

        heroMovement();

        // Score rises by 2.5 per second until a hit; at 60 fps that is about 0.042 per frame.
        if (!hitChe) {
            score += ((50 * delta)/20);
        }
    }

    /**
     * Runs once per frame after the road and objects have moved. It advances jump and lane-change
     * animations, places the hero, tests collisions against every pool and handles the after-hit
     * slide.
     */
    public void heroMovement() {
        float jCount = 0;

        // The jump eases toward the hero's scaled width with a step of (target - jumpCount)/3 + 1.
        // For target 100 the rise goes 0, 34.3, 57.2, 72.5, and so on, until it is clamped at 100.
        // The same step on the way down grows as jumpCount falls (100, 99, 97.7, 95.9, ...), so
        // the descent speeds up until it reaches 0.
        if (jumpChe) {
            if (jumpTopChe) {
                jumpCount += ((getBoundingValue(AssetLoader.heroSprite.getWidth()) - jumpCount)/3) + 1;
                if (jumpCount >= getBoundingValue(AssetLoader.heroSprite.getWidth())) {
                    jumpCount = getBoundingValue(AssetLoader.heroSprite.getWidth());
                    jumpTopChe = false;
                }
            } else {
                jumpCount -= ((getBoundingValue(AssetLoader.heroSprite.getWidth()) - jumpCount)/3) + 1;
                if (jumpCount <= 0) {
                    jumpCount = 0;
                    jumpTopChe = true;
                    jumpChe = false;
                }
            }

            jCount = jumpCount;
        }

        // heroShake cycles 0, 6, 12, 18, then back to 0 when 24 exceeds 20. localShake folds this
        // to 0, 6, 8, 2, giving a vertical bob of up to 0.8 px.
        heroShake += 6f;
        heroShake = (heroShake > 20) ? 0 : heroShake;
        float localShake = (heroShake <= 10) ? heroShake : (10 - (heroShake - 10));
        // The hero uses the same diagonal formula as the road with the fixed heroRadius. Lane and
        // jump offsets move it up by their full value and right by half, and hitMoveCount pushes
        // it right after a hit.
        float xx = (width + (AssetLoader.roadSprite[0].getWidth()/2)) + (heroMoveCount/2) + (jCount/2) + hitMoveCount + ((float) Math.sin((angle * Math.PI) / 180) * heroRadius);
        float yy =  heroMoveCount + jCount  + (localShake/10) + ((float) Math.cos((angle * Math.PI) / 180) * heroRadius);
        AssetLoader.heroSprite.setPosition(xx - (AssetLoader.heroSprite.getWidth()/2),yy - (AssetLoader.heroSprite.getHeight()/2));
        // The hero tilts by a quarter of the jump height in degrees; a peak of 100 gives 25
        // degrees.
        AssetLoader.heroSprite.setRotation(jumpCount/4);
        // Collision is tested on x only, within the same lane. The hero's half-extent is width/12
        // around its left edge, and each object's half-extent is width/10 around its own left
        // edge.
        float hx = xx - (AssetLoader.heroSprite.getWidth()/2);
        float hWidth = ((AssetLoader.heroSprite.getWidth()/12));

        // Objects hit only when jumpCount is exactly 0, so an airborne hero passes over
        // everything, coins included. The !hitChe guard stops further checks once a hit is found,
        // so the game-over sound starts only once.
        for (int i=0;i < 20;i++) {
            if (blockChe[i] && !hitChe) {
                if (heroSideValue == blockSideValue[i] && jumpCount ==  0) {
                    float bx =  blockMovement[i][0] - (AssetLoader.blockSprite[i].getWidth()/2);
                    float bWidth = ((AssetLoader.blockSprite[i].getWidth()/10));
                    if ((hx + hWidth) >= (bx - bWidth) && (hx - hWidth) <= (bx + bWidth)) {
                            hitChe = true;
                            main.backgroundSound.stop();
                            main.playGameOverSound();
                        }
                    }
            }
        }

        for (int i=0;i < 10;i++) {
            if (carChe[i] && !hitChe) {
                if (heroSideValue == carSideValue[i] && jumpCount ==  0) {
                    float cx = carMovement[i][0] - (AssetLoader.carSprite[i].getWidth()/2);
                    float cWidth = ((AssetLoader.carSprite[i].getWidth()/10));
                    if ((hx + hWidth) >= (cx - cWidth) && (hx - hWidth) <= (cx + cWidth)) {
                        hitChe = true;
                        main.backgroundSound.stop();
                        main.playGameOverSound();
                    }
                }
            }
        }

        for (int i=0;i < 10;i++) {
            if (car2Che[i] && !hitChe) {
                if (heroSideValue == car2SideValue[i] && jumpCount ==  0) {
                    float cx = car2Movement[i][0] - (AssetLoader.carSprite2[i].getWidth()/2);
                    float cWidth = ((AssetLoader.carSprite2[i].getWidth()/10));
                    if ((hx + hWidth) >= (cx - cWidth) && (hx - hWidth) <= (cx + cWidth)) {
                        hitChe = true;
                        main.backgroundSound.stop();
                        main.playGameOverSound();
                    }
                }
            }
        }

        for (int i=0;i < 10;i++) {
            if (roadOpenChe[i] && !hitChe) {
                if (heroSideValue == roadOpenSideValue[i] && jumpCount ==  0) {
                    float cx = roadOpenMovement[i][0] - (AssetLoader.roadOpenSprite[i].getWidth()/2);
                    float cWidth = ((AssetLoader.roadOpenSprite[i].getWidth()/10));
                    if ((hx + hWidth) >= (cx - cWidth) && (hx - hWidth) <= (cx + cWidth)) {
                        hitChe = true;
                        main.backgroundSound.stop();
                        main.playGameOverSound();
                    }
                }
            }
        }

        // Coins are collected instead of ending the run. Clearing the radius makes the slot start
        // again from the right edge when it is respawned.
        for (int i=0;i < 40;i++) {
            if (goldChe[i] && !hitChe) {
                if (heroSideValue == goldSideValue[i] && jumpCount ==  0) {
                    float cx = goldMovement[i][0] - (AssetLoader.goldSprite[i].getWidth()/2);
                    float cWidth = ((AssetLoader.goldSprite[i].getWidth()/10));
                    if ((hx + hWidth) >= (cx - cWidth) && (hx - hWidth) <= (cx + cWidth)) {
                        goldChe[i] = false;
                        goldRadius[i] = 0;
                        main.playCollectCoinSound();
                        score += 10;
                    }
                }
            }
        }

        // heroSideChe true means lane 1 at heroMoveCount 0. A change moves 20 per frame toward
        // roadSprite[0].height/12, then flips the lane. With a road height of 480 the target is
        // 40, reached in two frames.
        if (heroMoveChe) {
            if (heroSideChe) {
                heroMoveCount += 20;
                if (heroMoveCount >= (AssetLoader.roadSprite[0].getHeight()/12)) {
                    heroMoveCount = (AssetLoader.roadSprite[0].getHeight()/12);
                    heroSideChe = false;
                    heroMoveChe = false;
                    heroSideValue = 2;
                }
            } else {
                heroMoveCount -= 20;
                if (heroMoveCount <= 0) {
                    heroMoveCount = 0;
                    heroSideChe = true;
                    heroMoveChe = false;
                    heroSideValue = 1;
                }
            }
        }

        // After a hit, the hero slides right 25 px per frame. Speed falls from 8 to 0 in 80
        // frames, so the road stops while the hero keeps moving.
        if (hitChe) {
            hitMoveCount += 25;
            // Each frame after a hit takes 0.1 off speed, so the road slows down gradually.
            speed = speed - 0.1f;
            speed = (speed <= 0) ? 0 : speed;

            // Once the hero's centre passes 1.5 screen widths, the score is reported to main and
            // the screen switches. This check repeats every frame until setScreen takes effect.
            if (xx > width + (width/2)) {

                main.setSubmitScore((int) score);
                main.unlockAchievements((int) score);
                MainClass.score = (int) score;
                if (score > main.getHighScore()) {
                    main.setHighScore((int) score);
                }
                main.setScreen(new GameOverScreen(main));
            }
        }

    }

    /**
     * Advances road segments one step and activates new ones at a fixed spacing along the
     * diagonal.
     */
    public void roadMovementFunc(float delta) {

        // widthCount is about 0.707 times widthCountRadius. When it reaches road width / 2.5, the
        // first inactive segment is activated and both counters reset, so at most one segment
        // starts per call. Example: a road width of 400 gives a threshold of 160, which needs
        // about 226 of radius, or 29 steps at speed 8. The initial radius of 1000 lets the first
        // call start a segment at once on most screen sizes.
        widthCountRadius += speed;
        widthCount = (float) Math.sin((angle * Math.PI) / 180) * widthCountRadius;

        for (int i=0;i < 16;i++) {
            if (!roadChe[i]) {
                if (widthCount >= (AssetLoader.roadSprite[i].getWidth()/2.5f)) {
                    roadChe[i] = true;
                    widthCount = 0;
                    widthCountRadius = 0;
                }

            }
        }

        for (int i=0;i < 16;i++) {
            if (roadChe[i]) {
                radius[i] -= speed;
                // At angle 135, sin is about 0.707 and cos about -0.707. radius only ever falls,
                // so a segment starts at the right edge with y = 0 and moves left and up by 0.707
                // * speed per step on each axis. At speed 8, after 100 steps it is about 566 px
                // left of and 566 px above its start.
                roadMovement[i][0] = (width + (AssetLoader.roadSprite[i].getWidth()/2)) + ((float) Math.sin((angle * Math.PI) / 180) * radius[i]);
                roadMovement[i][1] = (float) Math.cos((angle * Math.PI) / 180) * radius[i];
                AssetLoader.roadSprite[i].setPosition(roadMovement[i][0] - (AssetLoader.roadSprite[i].getWidth()/2),roadMovement[i][1] - (AssetLoader.roadSprite[i].getHeight()/2));
                AssetLoader.treeSprite[i].setPosition(roadMovement[i][0] - (AssetLoader.treeSprite[i].getWidth()/2),roadMovement[i][1] - (AssetLoader.treeSprite[i].getHeight()/3f));
                AssetLoader.lightSprite[i].setPosition(roadMovement[i][0] - (AssetLoader.lightSprite[i].getWidth()/4.8f),roadMovement[i][1] - (AssetLoader.lightSprite[i].getHeight()/4.8f));
                AssetLoader.tileSprite[i].setPosition(roadMovement[i][0] - (AssetLoader.tileSprite[i].getWidth()/1.3f),roadMovement[i][1] - (AssetLoader.tileSprite[i].getHeight()/1.3f));
                AssetLoader.tileSprite[i].setRotation(-45f);
                // A segment is freed once its right edge passes x < 0. Its radius resets to 0 so
                // reuse starts at the right edge, and the first such event ends the prefill.
                if (roadMovement[i][0] + (AssetLoader.roadSprite[i].getWidth()/2) < 0) {
                    roadChe[i] = false;
                    radius[i] = 0;
                    if (loopChe) {
                        loopChe = false;
                    }
                }

                // During the prefill, the first segment whose centre reaches a quarter of the
                // screen width fixes heroRadius. The hero therefore sits on the road line at about
                // width/4.
                if (loopChe && findHeroXChe) {
                    if ((roadMovement[i][0]) <= (width/4)) {
                        findHeroXChe = false;
                        heroRadius = radius[i];
                    }
                }
            }
        }
    }

    /**
     * Each pool uses parallel arrays: an active flag, a centre position as [x][y], and a radius
     * along the diagonal that only falls while active.
     */
    private boolean[] blockChe;
    private float[][] blockMovement;
    private float[] blockRadius;

    private boolean[] carChe;
    private float[][] carMovement;
    private float[] carRadius;

    private boolean[] car2Che;
    private float[][] car2Movement;
    private float[] car2Radius;

    private boolean[] roadOpenChe;
    private float[][] roadOpenMovement;
    private float[] roadOpenRadius;
    /**
     * Lane (1 or 2) that each road opening was spawned in.
     */
    private int[] roadOpenSideValue;

    private boolean[] goldChe;
    private float[][] goldMovement;
    private float[] goldRadius;

    private boolean[] roadChe;
    private float[][] roadMovement;
    private float[] radius;


    /**
     * Objects placed in the current group, and groups completed of the current kind.
     */
    private int vehicleSingleValueCount;
    private int vehicleRowValueCount;
    /**
     * Frames to wait after the last spawn before the next one; the first spawn happens at frame
     * 20.
     */
    private int totalCount = 20;

    /**
     * Lane given to the next spawned objects: 1 or 2, or 1 to 3 after a gold group.
     */
    private int bSideValue = 1;

    private int[] blockSideValue;
    private int[] carSideValue;
    private int[] car2SideValue;
    private int[] goldSideValue;
    private int blockCount;

    private float widthCount;
    /**
     * Starts high so the first road segment can appear on the first step.
     */
    private float widthCountRadius = 1000;
    /**
     * Distance moved along the diagonal per step, in pixels. It is reduced to 0 only after a hit.
     */
    private float speed = 8;

    /**
     * Cleared once heroRadius has been taken from a road segment during the prefill.
     */
    private boolean findHeroXChe = true;

    /**
     * True while the hero is in lane 1 and false in lane 2. It also chooses the hero's draw order.
     */
    private boolean heroSideChe = true;
    private boolean heroMoveChe = false;
    private float heroMoveCount;
    private float heroShake;
    /**
     * Compared with each object's side value, so only objects in the hero's lane can collide.
     */
    private int heroSideValue = 1;

    private float heroRadius;
    /**
     * Direction of all motion in degrees: at 135, objects move left and up at equal rates.
     */
    private float angle = 135;
    /**
     * Scale found in show; getBoundingValue multiplies sizes by it.
     */
    private float gameScale;
    /**
     * Rightward push on the hero after a hit; it grows by 25 per frame.
     */
    private float hitMoveCount;

    /**
     * jumpChe marks a jump in progress, and jumpTopChe marks that it is still rising.
     */
    private boolean jumpChe;
    private boolean jumpTopChe;
    private float jumpCount = 0;
    private boolean hitChe = false;
    /**
     * Kept as a float so the small per-frame gains add up; it is cast to int for display and
     * reporting.
     */
    private float score = 0;


    @Override
    public void hide () {
        dispose();
    }

    @Override
    public void pause () {

    }

    @Override
    public void resume () {

    }

    @Override
    public void dispose () {

    }

    @Override
    public void resize(int x, int v) {

    }

    @Override
    public boolean touchDown (int x, int y, int pointer, int button) {
        // Converts to a bottom-left origin; the branches below use only x.
        y = Gdx.graphics.getHeight() -y;
        // The left half of the screen changes lane unless a change is already running. The right
        // half jumps unless a lane change is running, and tapping again mid-jump sets it rising
        // again from its current height.
        if (x <= width/2) {
            if (!heroMoveChe) {
                main.playTrackChangeSound();
                heroMoveChe = true;
            }

        } else {
            if (!heroMoveChe) {
                jumpChe = true;
                jumpTopChe = true;
                main.playJumpSound();
            }
        }

        // Returning false leaves the touch unconsumed.
        return false;
    }

    @Override
    public boolean touchUp (int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged (int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved (int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled (float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * Tests a point against a box centred on (findX, findY), with half-extents from the sprite
     * size scaled by gameScale. The comparisons are strict, so a point exactly on an edge does not
     * count.
     */
    private Boolean touchCollision(int touchX, int touchY, float findX, float findY, Sprite findSprite) {
        Boolean hit = false;
        if (touchX > findX - (getBoundingValue(findSprite.getWidth()/2))) {
            if (touchX < (getBoundingValue(findSprite.getWidth()/2)) + findX) {
                if (touchY > findY - (getBoundingValue(findSprite.getHeight()/2))) {
                    if (touchY < (getBoundingValue(findSprite.getHeight()/2)) + findY) {
                        hit = true;
                    }
                }
            }
        }

        return hit;
    }

    /**
     * Only when the spawner is on second cars, returns true as soon as any active second car lies
     * at least a quarter of carSprite2[0]'s width to the right of another.
     */
    public boolean checkMergeSprite(int sValue) {
        boolean merged = false;
        boolean searching = true;
        if (sideValue == 4) {
            for (int i = 0; i < 10; i++) {
                if (car2Che[i]) {
                    for (int j = 0; j < 10 && searching; j++) {
                        if (car2Che[j] && i != j) {
                            float x1 = AssetLoader.carSprite2[i].getX();
                            float x2 = AssetLoader.carSprite2[j].getX();
                            if ((x2 - x1) >= (AssetLoader.carSprite2[0].getWidth()/4)) {
                                searching = false;
                                merged = true;
                            }
                        }
                    }
                }
            }
        }

        return merged;
    }

    /**
     * Spawner state machine. blockCount counts frames since the last spawn, and totalCount is the
     * gap before the next one. sideValue picks the kind: 0 blocks, 1 cars, 2 road openings, 4
     * second cars, and 3 gold. The branches move 0 to 1, 1 to 2, 2 to 4, 4 to 3, and 3 back to 0.
     */
    public void blockMovementFunc() {
        // Example from the initial state (blocks, groups of 2, 3 groups): the first block comes at
        // frame 20 and the second 17 frames later. Then there is a 50-frame pause, and after the
        // third group the kind switches to cars.
        blockCount++;

        // The spawn goes into the first free slot of the current pool. If the pool is full,
        // nothing is placed and blockCount is not reset, so the spawn is retried on every later
        // frame.
        if (blockCount >= totalCount) {
            if (sideValue == 0) {
                boolean placed = true;
                for (int i = 0; i < 20 && placed; i++) {
                    if (!blockChe[i]) {
                        Random random = new Random();
                        blockSideValue[i] = bSideValue;
                        blockCount = 0;
                        blockChe[i] = true;
                        placed = false;
                        vehicleSingleValueCount++;
                        // A group ends after vehicleSingleValue objects, spaced 17 frames apart.
                        // Then comes a 50-frame pause, a new group size of 1 to 4, and a new lane
                        // of 1 or 2. After vehicleRowValue groups, the kind changes.
                        if (vehicleSingleValueCount >= vehicleSingleValue) {
                            vehicleSingleValueCount = 0;
                            totalCount = 50;
                            vehicleSingleValue = random.nextInt(4) + 1;

                            vehicleRowValueCount++;
                            if (vehicleRowValueCount >= vehicleRowValue) {
                                vehicleRowValueCount = 0;
                                sideValue = 1;
                                vehicleRowValue = random.nextInt(2) + 1;
                            }

                            bSideValue = random.nextInt(2) + 1;

                        } else {
                            totalCount = 17;
                        }
                    }
                }
            } else  if (sideValue == 1) {
                boolean placed = true;
                for (int i = 0; i < 10 && placed; i++) {
                    if (!carChe[i]) {
                        Random random = new Random();
                        carSideValue[i] = bSideValue;
                        blockCount = 0;
                        carChe[i] = true;
                        placed = false;
                        vehicleSingleValueCount++;
                        if (vehicleSingleValueCount >= vehicleSingleValue) {
                            vehicleSingleValueCount = 0;
                            totalCount = 50;
                            // Car groups hold 1 to 3 objects, compared with 1 to 4 for blocks.
                            vehicleSingleValue = random.nextInt(3) + 1;

                            vehicleRowValueCount++;
                            if (vehicleRowValueCount >= vehicleRowValue) {
                                vehicleRowValueCount = 0;
                                sideValue = 2;
                                vehicleRowValue = random.nextInt(2) + 1;
                            }
                            bSideValue = random.nextInt(2) + 1;

                        } else {
                            totalCount = 17;
                        }
                    }
                }
            } else  if (sideValue == 2) {
                boolean placed = true;
                for (int i = 0; i < 10 && placed; i++) {
                    if (!roadOpenChe[i]) {
                        Random random = new Random();
                        roadOpenSideValue[i] = bSideValue;
                        blockCount = 0;
                        roadOpenChe[i] = true;
                        placed = false;
                        vehicleSingleValueCount++;
                        if (vehicleSingleValueCount >= vehicleSingleValue) {
                            vehicleSingleValueCount = 0;
                            totalCount = 50;
                            vehicleSingleValue = random.nextInt(3) + 1;

                            vehicleRowValueCount++;
                            if (vehicleRowValueCount >= vehicleRowValue) {
                                vehicleRowValueCount = 0;
                                sideValue = 4;
                                vehicleRowValue = random.nextInt(2) + 1;
                            }
                            bSideValue = random.nextInt(2) + 1;

                        } else {
                            totalCount = 17;
                        }
                    }
                }
            }
            else  if (sideValue == 3) {
                boolean placed = true;
                for (int i = 0; i < 40 && placed; i++) {
                    if (!goldChe[i]) {
                        Random random = new Random();
                        goldSideValue[i] = bSideValue;
                        blockCount = 0;
                        goldChe[i] = true;
                        placed = false;
                        vehicleSingleValueCount++;
                        if (vehicleSingleValueCount >= vehicleSingleValue) {
                            vehicleSingleValueCount = 0;
                            // Gold comes in runs of 5 to 10 coins placed 4 frames apart, with a
                            // 30-frame pause between runs.
                            totalCount = 30;
                            vehicleSingleValue = random.nextInt(6) + 5;

                            vehicleRowValueCount++;
                            if (vehicleRowValueCount >= vehicleRowValue) {
                                vehicleRowValueCount = 0;
                                sideValue = 0;
                                vehicleRowValue = random.nextInt(2) + 1;
                            }
                            bSideValue = random.nextInt(3) + 1;

                        } else {
                            totalCount = 4;
                        }
                    }
                }
            } else if (sideValue == 4) {
                boolean placed = true;
                for (int i = 0; i < 10 && placed; i++) {
                    if (!car2Che[i]) {
                        Random random = new Random();
                        car2SideValue[i] = bSideValue;
                        blockCount = 0;
                        car2Che[i] = true;
                        placed = false;
                        vehicleSingleValueCount++;
                        if (vehicleSingleValueCount >= vehicleSingleValue) {
                            vehicleSingleValueCount = 0;
                            totalCount = 50;
                            vehicleSingleValue = random.nextInt(3) + 1;

                            vehicleRowValueCount++;
                            if (vehicleRowValueCount >= vehicleRowValue) {
                                vehicleRowValueCount = 0;
                                sideValue = 3;
                                vehicleRowValue = random.nextInt(2) + 1;
                            }
                            bSideValue = random.nextInt(2) + 1;
                        } else {
                            totalCount = 17;
                        }
                    }
                }
            }
        }

        // Each pool moves the same way as the road. The y offset places lane 1 and lane 2, with
        // each kind using its own multiple of its sprite size.
        for (int i=0;i < 20;i++) {
            if (blockChe[i]) {
                blockRadius[i] -= speed;
                blockMovement[i][0] = (width + (AssetLoader.blockSprite[i].getWidth()/2)) + ((float) Math.sin((angle * Math.PI) / 180) * blockRadius[i]);
                blockMovement[i][1] = (AssetLoader.blockSprite[i].getHeight()/2) * blockSideValue[i] + ((float) Math.cos((angle * Math.PI) / 180) * blockRadius[i]);
                AssetLoader.blockSprite[i].setPosition(blockMovement[i][0] - (AssetLoader.blockSprite[i].getWidth()/2),blockMovement[i][1] - (AssetLoader.blockSprite[i].getHeight()/2));
                // A slot is freed once the object's right edge passes the left screen edge. Its
                // radius resets so the next spawn in that slot starts at the right edge.
                if (blockMovement[i][0] + (AssetLoader.blockSprite[i].getWidth()/2) < 0) {
                    blockChe[i] = false;
                    blockRadius[i] = 0;
                }
            }
        }

        for (int i=0;i < 10;i++) {
            if (carChe[i]) {
                carRadius[i] -= speed;
                carMovement[i][0] = (width + (AssetLoader.carSprite[i].getWidth()/2)) + ((float) Math.sin((angle * Math.PI) / 180) * carRadius[i]);
                carMovement[i][1] = (AssetLoader.carSprite[i].getHeight()/4) * (carSideValue[i]- 1) + ((float) Math.cos((angle * Math.PI) / 180) * carRadius[i]);
                AssetLoader.carSprite[i].setPosition(carMovement[i][0] - (AssetLoader.carSprite[i].getWidth()/2),carMovement[i][1] - (AssetLoader.carSprite[i].getHeight()/2));
                if (carMovement[i][0] + (AssetLoader.carSprite[i].getWidth()/2) < 0) {
                    carChe[i] = false;
                    carRadius[i] = 0;
                }
            }

            if (car2Che[i]) {
                car2Radius[i] -= speed;
                // Second cars start further right, at width/1.6 instead of width/2. Their lane
                // offset is 0.7 of height/1.6 per lane step.
                car2Movement[i][0] = (width + (AssetLoader.carSprite2[i].getWidth()/1.6f)) + ((float) Math.sin((angle * Math.PI) / 180) * car2Radius[i]);
                car2Movement[i][1] = (AssetLoader.carSprite2[i].getHeight()/1.6f) * ((car2SideValue[i]- 1) * 0.7f) + ((float) Math.cos((angle * Math.PI) / 180) * car2Radius[i]);
                AssetLoader.carSprite2[i].setPosition(car2Movement[i][0] - (AssetLoader.carSprite2[i].getWidth()/2),car2Movement[i][1] - (AssetLoader.carSprite2[i].getHeight()/2));
                if (car2Movement[i][0] + (AssetLoader.carSprite2[i].getWidth()/2) < 0) {
                    car2Che[i] = false;
                    car2Radius[i] = 0;
                }
            }

            if (roadOpenChe[i]) {
                roadOpenRadius[i] -= speed;
                // Road openings and coins start more than a full sprite width beyond the right
                // edge.
                roadOpenMovement[i][0] = (width + (AssetLoader.roadOpenSprite[i].getWidth() * 1.1f)) + ((float) Math.sin((angle * Math.PI) / 180) * roadOpenRadius[i]);
                roadOpenMovement[i][1] = (AssetLoader.roadOpenSprite[i].getHeight() * 1.1f) * (roadOpenSideValue[i]- 1)+ ((float) Math.cos((angle * Math.PI) / 180) * roadOpenRadius[i]);
                AssetLoader.roadOpenSprite[i].setPosition(roadOpenMovement[i][0] - (AssetLoader.roadOpenSprite[i].getWidth()/2),roadOpenMovement[i][1] - (AssetLoader.roadOpenSprite[i].getHeight()/2));
                if (roadOpenMovement[i][0] + (AssetLoader.roadOpenSprite[i].getWidth()/2) < 0) {
                    roadOpenChe[i] = false;
                    roadOpenRadius[i] = 0;
                }
            }
        }

        for (int i=0;i < 40;i++) {
            if (goldChe[i]) {
                goldRadius[i] -= speed;
                goldMovement[i][0] = (width + (AssetLoader.goldSprite[i].getWidth() * 1.8f)) + ((float) Math.sin((angle * Math.PI) / 180) * goldRadius[i]);
                goldMovement[i][1] = (AssetLoader.goldSprite[i].getHeight() * 1.8f) * (goldSideValue[i]- 1)+ ((float) Math.cos((angle * Math.PI) / 180) * goldRadius[i]);
                AssetLoader.goldSprite[i].setPosition(goldMovement[i][0] - (AssetLoader.goldSprite[i].getWidth()/2),goldMovement[i][1] - (AssetLoader.goldSprite[i].getHeight()/2));
                // Coins are kept until they are a full extra width past the left edge.
                if (goldMovement[i][0] + (AssetLoader.goldSprite[i].getWidth()/2) < -AssetLoader.goldSprite[i].getWidth()) {
                    goldChe[i] = false;
                    goldRadius[i] = 0;
                }
            }
        }
    }

    /**
     * Equivalent to bValue * gameScale; for example, 200 at a gameScale of 0.96 gives 192.
     */
    public float getBoundingValue(float bValue) {
        return (bValue/100f) * (gameScale*100f);
    }

    /**
     * Returns the lower-left coordinate that centres the sprite on value: width is used when xy is
     * 0, height otherwise. A 100-wide sprite centred at 540 gives 490.
     */
    private float getExactPos(float value, Sprite tSprite, int xy) {
        float xValue;
        if (xy == 0) {
            xValue = value - (tSprite.getWidth() / 2);
        } else {
            xValue = value - (tSprite.getHeight() / 2);
        }

        return xValue;
    }



    @Override
    public boolean keyDown(int keycode) {
        // Key events are reported as handled even though they change no state.
        return true;
    }

    @Override
    public boolean keyUp(int keycode) {
        return true;
    }
}

/*
 * Loads the textures, sprites and fonts the game draws into public static fields that other code
 * reads directly, and creates the shared SpriteBatch. load first measures the screen and derives
 * one scale factor, then applies it, sometimes with a small offset, to most sprites and centres
 * each sprite's origin. Pooled objects such as roads, buildings, blocks, cars and gold come as
 * fixed-size arrays, with each element holding its own Texture. load must run once the graphics
 * context exists, since Texture and SpriteBatch need it, and before anything reads these fields,
 * which stay null until then.
 */
package com.aldevik.downrace;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class AssetLoader {
	/**
	 * Derived in load as a percentage step plus 0.03; it is the base for the scale of the sprites
	 * below.
	 */
	private static float gameScale;
	/**
	 * Screen size in pixels, captured at the start of load and used only for the scale search.
	 */
	private static float width;
	private static float height;

	/**
	 * A single batch that all drawing code shares; it is created by load.
	 */
	public static SpriteBatch batch;
	/**
	 * Single sprites for backgrounds, menu buttons, sound toggles and score panels, each with its
	 * own Texture.
	 */
	public static Sprite backgroundSprite, backgroundSprite2, achievementsSprite, playSprite, riderSprite, shareSprite, soundOnSprite, 
							soundOffSprite, soundBackSprite, restartSprite, noadsSprite, menuBackgroundSprite, highscoreSprite, homeSprite,
							zigzagSprite, zigzagSprite2, scoreboardSprite, dotSprite, hintSprite, scoreboardSprite2;
	/**
	 * Pools whose sizes are fixed in load (16, 20, 10 or 40); callers index into them.
	 */
	public static Sprite[] tileSprite, roadSprite, treeSprite, goldSprite, blockSprite, lightSprite, carSprite, carSprite2, roadOpenSprite;
	public static Sprite heroSprite;
	/**
	 * The two fonts are built from the same files, so each can keep its own scale.
	 */
	public static BitmapFont scoreFont;
	public static BitmapFont bestFont;
	
	public static void load () {
		width = Gdx.graphics.getWidth();
		height = Gdx.graphics.getHeight();
		// Pick the largest scale (in percent steps) at which a 1536x2048 layout fits either dimension
		Boolean searching = true;
		// The loop counts down from 100, so the first match is the largest fitting percentage, and
		// the flag stops the loop there. For example, on 720x1280 the width test fails until i=46,
		// but the height test passes at i=62 (20.48*62=1269.76<=1280), so the loop stops at 62. If
		// no i from 100 to 1 passes, gameScale keeps its earlier value.
		for(int i=100; i>0&&searching; i--){
			if((15.36*i)<=width||(20.48*i)<=height){
				searching = false;
				// Adds 0.03 on top of the found step, so 720x1280 gives 0.62+0.03=0.65, and a
				// screen that fits at 100 gives 1.03.
				gameScale = (i/100f) + 0.03f ;						
			}
		}	
		
		batch = new SpriteBatch();
		Texture backgroundTexture = new Texture("background.png");
		backgroundSprite = new Sprite(backgroundTexture);
		backgroundSprite.setScale(gameScale);
		// Centres the origin, the point that scaling and rotation work around.
		backgroundSprite.setOrigin(backgroundSprite.getWidth()/2, backgroundSprite.getHeight()/2);
		
		Texture backgroundTexture2 = new Texture("background.png");
		backgroundSprite2 = new Sprite(backgroundTexture2);
		backgroundSprite2.setScale(gameScale);
		// A second copy of the background, drawn at 30% opacity; it is a separate sprite, so its
		// alpha leaves backgroundSprite untouched.
		backgroundSprite2.setAlpha(0.3f);
		backgroundSprite2.setOrigin(backgroundSprite2.getWidth()/2, backgroundSprite2.getHeight()/2);

		// The dot keeps its texture's native size; it is the only sprite here with no setScale.
		Texture dotTexture = new Texture("dot.png");
		dotSprite = new Sprite(dotTexture);
		dotSprite.setOrigin(dotSprite.getWidth()/2, dotSprite.getHeight()/2);
		
		roadSprite = new Sprite[16];
		// Each iteration creates its own Texture from the same file, so the 16 roads load
		// road1.png 16 times.
		for(int i = 0; i < 16; i++) {
			Texture roadTexture = new Texture("road1.png");
			roadSprite[i] = new Sprite(roadTexture);
			roadSprite[i].setScale(gameScale);
			roadSprite[i].setOrigin(roadSprite[i].getWidth()/2, roadSprite[i].getHeight()/2);
		}
		
		tileSprite = new Sprite[16];
		for(int i = 0; i < 16; i++) {
			Texture tileTexture = new Texture("tile.png");
			tileSprite[i] = new Sprite(tileTexture);
			// Tiles use gameScale plus 0.1, which draws them slightly larger than the roads.
			tileSprite[i].setScale(gameScale+0.1f);
			tileSprite[i].setOrigin(tileSprite[i].getWidth()/2, tileSprite[i].getHeight()/2);
		}
		
		treeSprite = new Sprite[16];
		int next = 0;
		// next toggles 0,1,0,1, so even indices get build1.png and odd indices get build2.png: i=0
		// build1, i=1 build2, i=2 build1.
		for(int i = 0; i < 16; i++) {
			String sName = "build1.png";
			if(next==0) {
				sName = "build1.png";
			}else if(next==1){
				sName = "build2.png";
			}
			if(++next>=2) next=0;
		
			Texture treeTexture = new Texture(sName);
			treeSprite[i] = new Sprite(treeTexture);
			treeSprite[i].setScale(gameScale);
			treeSprite[i].setOrigin(treeSprite[i].getWidth()/2, treeSprite[i].getHeight()/2);
		}
		
		lightSprite = new Sprite[16];
		next = 0;
		// The same alternation applies here: even indices get tree.png and odd indices get
		// light.png, so this pool mixes both images.
		for(int i = 0; i < 16; i++) {
			String sName = "tree.png";
			if(next==0) {
				sName = "tree.png";
			}else if(next==1){
				sName = "light.png";
			}
			if(++next>=2) next=0;
		
			Texture lightTexture = new Texture(sName);
			lightSprite[i] = new Sprite(lightTexture);
			lightSprite[i].setScale(gameScale);
			lightSprite[i].setOrigin(lightSprite[i].getWidth()/2, lightSprite[i].getHeight()/2);
		}
		
		blockSprite = new Sprite[20];
		for(int i = 0; i < 20; i++) {
			Texture blockTexture = new Texture("block1.png");
			blockSprite[i] = new Sprite(blockTexture);
			// Blocks, both car pools and the open-road pieces share gameScale minus 0.05, which is
			// 0.60 when gameScale is 0.65.
			blockSprite[i].setScale(gameScale-0.05f);
			blockSprite[i].setOrigin(blockSprite[i].getWidth()/2, blockSprite[i].getHeight()/2);
		}	
		
		carSprite = new Sprite[10];
		for(int i = 0; i < 10; i++) {
			Texture carTexture = new Texture("car.png");
			carSprite[i] = new Sprite(carTexture);
			carSprite[i].setScale(gameScale-0.05f);
			carSprite[i].setOrigin(carSprite[i].getWidth()/2, carSprite[i].getHeight()/2);
		}
		
		carSprite2 = new Sprite[10];
		for(int i = 0; i < 10; i++) {
			Texture car2Texture = new Texture("car2.png");
			carSprite2[i] = new Sprite(car2Texture);
			carSprite2[i].setScale(gameScale-0.05f);
			carSprite2[i].setOrigin(carSprite2[i].getWidth()/2, carSprite2[i].getHeight()/2);
		}
		
		roadOpenSprite = new Sprite[10];
		for(int i = 0; i < 10; i++) {
			Texture roadOpenTexture = new Texture("road_open.png");
			roadOpenSprite[i] = new Sprite(roadOpenTexture);
			roadOpenSprite[i].setScale(gameScale-0.05f);
			roadOpenSprite[i].setOrigin(roadOpenSprite[i].getWidth()/2, roadOpenSprite[i].getHeight()/2);
		}
		
		goldSprite = new Sprite[40];
		for(int i = 0; i < 40; i++) {
			Texture goldTexture = new Texture("gold.png");
			goldSprite[i] = new Sprite(goldTexture);
			goldSprite[i].setScale(gameScale);
			goldSprite[i].setOrigin(goldSprite[i].getWidth()/2, goldSprite[i].getHeight()/2);
		}
		Texture heroTexture = new Texture("hero.png");
		heroSprite = new Sprite(heroTexture);
		// The hero is scaled 0.1 below gameScale, for example 0.55 when gameScale is 0.65.
		heroSprite.setScale(gameScale-0.1f);
		heroSprite.setOrigin(heroSprite.getWidth()/2, heroSprite.getHeight()/2);
		
		// A third separate sprite from background.png, so menu code can change it without
		// affecting the in-game backgrounds.
		Texture menuBackgroundTexture = new Texture("background.png");
		menuBackgroundSprite = new Sprite(menuBackgroundTexture);
		menuBackgroundSprite.setScale(gameScale);
		menuBackgroundSprite.setOrigin(menuBackgroundSprite.getWidth()/2, menuBackgroundSprite.getHeight()/2);
		
		Texture highscoreTexture = new Texture("highscore.png");
		highscoreSprite = new Sprite(highscoreTexture);
		highscoreSprite.setScale(gameScale);
		highscoreSprite.setOrigin(highscoreSprite.getWidth()/2, highscoreSprite.getHeight()/2);
		
		Texture achievementsTexture = new Texture("achievements.png");
		achievementsSprite = new Sprite(achievementsTexture);
		achievementsSprite.setScale(gameScale);
		achievementsSprite.setOrigin(achievementsSprite.getWidth()/2, achievementsSprite.getHeight()/2);
		
		Texture shareTexture = new Texture("share.png");
		shareSprite = new Sprite(shareTexture);
		shareSprite.setScale(gameScale);
		shareSprite.setOrigin(shareSprite.getWidth()/2, shareSprite.getHeight()/2);
		
		Texture noadsTexture = new Texture("noads.png");
		noadsSprite = new Sprite(noadsTexture);
		noadsSprite.setScale(gameScale);
		noadsSprite.setOrigin(noadsSprite.getWidth()/2, noadsSprite.getHeight()/2);
		
		// soundBackSprite reuses sound_on.png and, like the two sound toggles and both zigzag
		// sprites, starts fully transparent; callers must raise its alpha to show it.
		Texture soundBackTexture = new Texture("sound_on.png");
		soundBackSprite = new Sprite(soundBackTexture);
		soundBackSprite.setScale(gameScale);
		soundBackSprite.setOrigin(soundBackSprite.getWidth()/2, soundBackSprite.getHeight()/2);
		soundBackSprite.setAlpha(0);
		
		Texture soundOnTexture = new Texture("sound_on.png");
		soundOnSprite = new Sprite(soundOnTexture);
		soundOnSprite.setScale(gameScale);
		soundOnSprite.setAlpha(0);
		soundOnSprite.setOrigin(soundOnSprite.getWidth()/2, soundOnSprite.getHeight()/2);

		Texture soundOffTexture = new Texture("sound_off.png");
		soundOffSprite = new Sprite(soundOffTexture);
		soundOffSprite.setScale(gameScale);
		soundOffSprite.setAlpha(0);
		soundOffSprite.setOrigin(soundOffSprite.getWidth()/2, soundOffSprite.getHeight()/2);
		
		Texture playTexture = new Texture("play.png");
		playSprite = new Sprite(playTexture);
		playSprite.setScale(gameScale);
		playSprite.setOrigin(playSprite.getWidth()/2, playSprite.getHeight()/2);
		
		Texture restartTexture = new Texture("restart.png");
		restartSprite = new Sprite(restartTexture);
		restartSprite.setScale(gameScale);
		restartSprite.setOrigin(restartSprite.getWidth()/2, restartSprite.getHeight()/2);
		
		Texture riderTexture = new Texture("rider.png");
		riderSprite = new Sprite(riderTexture);
		riderSprite.setScale(gameScale);
		riderSprite.setOrigin(riderSprite.getWidth()/2, riderSprite.getHeight()/2);
		
		Texture homeTexture = new Texture("home.png");
		homeSprite = new Sprite(homeTexture);
		homeSprite.setScale(gameScale);
		homeSprite.setOrigin(homeSprite.getWidth()/2, homeSprite.getHeight()/2);
		
		Texture scoreboardTexture = new Texture("scoreboard.png");
		scoreboardSprite = new Sprite(scoreboardTexture);
		scoreboardSprite.setScale(gameScale);
		scoreboardSprite.setOrigin(scoreboardSprite.getWidth()/2, scoreboardSprite.getHeight()/2);
		
		Texture hintTexture = new Texture("hint.png");
		hintSprite = new Sprite(hintTexture);
		hintSprite.setScale(gameScale);
		hintSprite.setOrigin(hintSprite.getWidth()/2, hintSprite.getHeight()/2);
		
		Texture zigzagTexture = new Texture("zigzag.png");
		zigzagSprite = new Sprite(zigzagTexture);
		// Only zigzagSprite uses gameScale minus 0.05; zigzagSprite2 uses plain gameScale.
		zigzagSprite.setScale(gameScale-0.05f);
		zigzagSprite.setAlpha(0);
		zigzagSprite.setOrigin(zigzagSprite.getWidth()/2, zigzagSprite.getHeight()/2);
		
		Texture zigzagCancelTexture = new Texture("zigzag_cancel.png");
		zigzagSprite2 = new Sprite(zigzagCancelTexture);
		zigzagSprite2.setScale(gameScale);
		zigzagSprite2.setAlpha(0);
		zigzagSprite2.setOrigin(zigzagSprite2.getWidth()/2, zigzagSprite2.getHeight()/2);
		
		Texture scoreboard2Texture = new Texture("scoreboard2.png");
		scoreboardSprite2 = new Sprite(scoreboard2Texture);
		scoreboardSprite2.setScale(gameScale);
		scoreboardSprite2.setOrigin(scoreboardSprite2.getWidth()/2, scoreboardSprite2.getHeight()/2);
		
		// The false flag keeps glyphs unflipped, for a y-up coordinate system.
		scoreFont = new BitmapFont(Gdx.files.internal("flama.fnt"), Gdx.files.internal("flama.png"), false);
		// The scale lives in each font's own data, which is why scoreFont and bestFont are
		// separate instances: 1.5 here and 1 for bestFont.
		scoreFont.getData().setScale(1.5f);
		
		bestFont = new BitmapFont(Gdx.files.internal("flama.fnt"), Gdx.files.internal("flama.png"), false);
		bestFont.getData().setScale(1);
	}
}

/*
 * Builds the main menu scene from assets the loading screen has already loaded: a background
 * image, a scrolling parallax strip, a tile map that scrolls sideways, an animated player sprite,
 * the menu buttons and a hidden level select panel. Play and Back toggle visibility between the
 * menu buttons and the level select, so both live in the same screen. Music follows the audio
 * settings: a listener starts or stops the stage music when the music option changes, and onResume
 * switches from cover music to stage music. layout places every child and passes the screen to
 * LevelSelectScreen.layoutChildren.
 */
package com.ralsarix.game.screens;

import com.b.c.model.AudioSettings;
import com.b.c.model.Observable;
import com.b.screen.BaseScreen;
import com.ralsarix.game.BisonGame;
import com.ralsarix.game.ButtonClickListener;
import com.ralsarix.game.GameAssets;
import com.ralsarix.game.map.MapActor;
import com.app.game.ui.AnimatedSpriteActor;
import com.app.game.ui.MainMenu;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;

public class MainMenuScreen extends BaseScreen<BisonGame> {
  /**
   * Fill scaling with fillParent makes the image cover the whole screen, cropping whichever side
   * overflows.
   */
  private final Image bgImage = new Image();
  private final ScrollingBackground parallax;
  private MapActor mapActor;
  private AnimatedSpriteActor playerAnim;
  private MainMenu menuButtons;
  private LevelSelectScreen levelSelect;

  public MainMenuScreen() {
    // Background image
    bgImage.setFillParent(true);
    bgImage.setScaling(Scaling.fill);
    addActor(bgImage);
    // Background parallax
    parallax = new ScrollingBackground(game.assets.get("data/graphics/para1.png", Texture.class));
    addActor(parallax);
    bgImage.setDrawable(new TextureRegionDrawable(new TextureRegion(game.assets.get("data/graphics/bg1.jpg", Texture.class))));

    // Map actor
    mapActor = new MapActor() {
      @Override
      public void act(float delta) {
        super.act(delta);
        // Moves the view 150 units per second and wraps it into [0, 64): from 63, a 0.02 s frame
        // adds 3 to give 66, stored as 2.
        mapActor.setViewPosition((mapActor.getViewX() + delta * 150f) % 64f, 0);
      }
    };
    mapActor.setMap(game.assets.get("data/graphics/menu.tmx", TiledMap.class));
    addActor(mapActor);

    // Player animation
    playerAnim = new AnimatedSpriteActor(
        game.assets.get("data/graphics/atlas.atlas", TextureAtlas.class),
        "player_anim_1", 1f / 16f);
    addActor(playerAnim);

    // Menu buttons
    this.menuButtons = new MainMenu();
    // Built here but shown only when Play is pressed.
    this.levelSelect = new LevelSelectScreen();
    addActor(menuButtons);
    addActor(levelSelect);
    // Hidden until Play is pressed. Play swaps it with the menu buttons and Back swaps them back.
    levelSelect.setVisible(false);
    // Add click listener to play button
    menuButtons.playButton.addListener(new ButtonClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        levelSelect.setVisible(true);
        menuButtons.setVisible(false);
      }
    });

    levelSelect.backButton.addListener(new ButtonClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        levelSelect.setVisible(false);
        menuButtons.setVisible(true);
      }
    });

    // Listen to the music option and start or stop the stage music when it changes
    game.getModules().getModule(AudioSettings.class).addListener(AudioSettings.musicKey, new Observable.Listener<Boolean>() {
      @Override
      public void onChanged(Observable observable, String key, Boolean oldValue, Boolean newValue) {
        if (newValue) {
          game.audio.play(GameAssets.musicStage, true);
        } else {
          game.audio.stop(GameAssets.musicStage);
        }
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    // Stops the cover music before starting the looping stage music so both never play together.
    game.audio.stop(GameAssets.musicCover);
    game.audio.play(GameAssets.musicStage, true);
  }

  @Override
  public void layout() {
    super.layout();
    layoutFor(mapActor).snapLeft().snapRight().snapTop().snapBottom().snapTop().snapLeft().applyAndFree();
    // The sprite is stretched to 256 wide, keeps its own height and sits 128 units up from the
    // bottom.
    layoutFor(playerAnim).setSize(256, playerAnim.getHeight()).alignBottom(128).applyAndFree();
    menuButtons.arrange(this);
    // Runs after super.layout so the level select reads the screen's current size.
    levelSelect.layoutChildren(this);
  }

  /**
   * Draws a texture twice side by side and scrolls it left, so the strip appears endless as long
   * as the texture is at least as wide as the screen.
   */
  public static class ScrollingBackground extends Actor {
    private Texture texture;

    public ScrollingBackground(Texture texture) {
      this.texture = texture;
      setSize(texture.getWidth(), texture.getHeight());
    }

    @Override
    public void act(float delta) {
      super.act(delta);
      // Scrolls 75 units per second; with a 512-wide texture, once x drops below -512, adding 512
      // moves it back just under zero, where the second copy stood a moment earlier.
      setX(getX() - delta * 75f);
      if (getX() < -getWidth()) {
        setX(getX() + getWidth());
      }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
      super.draw(batch, parentAlpha);
      // The batch colour is saved and restored so the actor's tint and parentAlpha do not leak
      // into later draws.
      float batchColor = batch.getPackedColor();
      Color color = getColor();
      batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
      // Two copies cover the span from x to x plus twice the width, enough to hide the seam while
      // x is between minus one width and zero.
      for (int i = 0; i <= 1; i++) {
        batch.draw(texture, getX() + i * getWidth(), getY());
      }
      batch.setPackedColor(batchColor);
    }
  }
}

/*
 * Shows a loading image and a progress bar while the shared AssetManager loads the game's sounds,
 * music, textures, map, atlas and skins. The constructor blocks just long enough to load the
 * splash atlas that supplies its own graphics; onResume queues everything else; act then advances
 * the queue one step per frame and mirrors its progress on the bar. When the queue finishes, it
 * notifies the game and pushes the main menu.
 */
package com.ralsarix.game.screens;

import com.gamekit.core.app.audio.MusicInfo;
import com.gamekit.core.app.audio.SoundInfo;
import com.b.screen.BaseScreen;
import com.ralsarix.game.BisonGame;
import com.ralsarix.game.GameAssets;
import com.app.game.ui.RegionRevealActor;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

public class LoadingScreen extends BaseScreen<BisonGame> {
  private Table loadingTable;
  private RegionRevealActor progressBar;
  private Image loadingImage;

  public LoadingScreen() {
    // Load atlas
    game.assets.load("data/graphics/splash.atlas", TextureAtlas.class);
    // Blocks until the splash atlas is ready, because the progress bar and loading image are built
    // from its regions right below.
    game.assets.finishLoading();
    TextureAtlas splashAtlas = game.assets.get("data/graphics/splash.atlas");
    // Border progress background.
    loadingTable = new Table();
    loadingTable.setBackground(new NinePatchDrawable(splashAtlas.createPatch("bg_time")));
    progressBar = new RegionRevealActor(splashAtlas.findRegion("bar_time"));
    loadingTable.add(progressBar).size(progressBar.getWidth(), progressBar.getHeight());
    loadingTable.pack();
    // Loading image
    loadingImage = new Image(splashAtlas.findRegion("loading"));
    // Add to screen.
    addActor(loadingImage);
    addActor(loadingTable);
    // Starts with the bar empty until act reports real progress.
    progressBar.setProgress(0f);
  }

  @Override
  public void act(float delta) {
    super.act(delta);
    // Progress is read before update, so the bar shows the state reached in the previous frame.
    float progress = game.assets.getProgress();
    progressBar.setProgress(progress);
    // update loads a slice of the queue and returns true once nothing is left, which is when the
    // main menu can be shown.
    if (game.assets.update()) {
      // Finished loading, move to main menu.
      game.onAssetsLoaded();
      game.screens.pushScreen(MainMenuScreen.class);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Queues the assets that act then loads frame by frame; the main menu's constructor reads
    // para1.png, bg1.jpg, menu.tmx and atlas.atlas by path.
    for (SoundInfo sound : GameAssets.sounds) {
      game.assets.load(sound.path, Sound.class);
    }
    for (MusicInfo music : GameAssets.musics) {
      game.assets.load(music.path, Music.class);
    }
    // Linear filtering on both min and mag keeps the scaled backgrounds and parallax layers
    // smooth.
    TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
    param.magFilter = Texture.TextureFilter.Linear;
    param.minFilter = Texture.TextureFilter.Linear;
    game.assets.load("data/graphics/bg1.jpg", Texture.class, param);
    game.assets.load("data/graphics/bg2.jpg", Texture.class, param);
    game.assets.load("data/graphics/bg3.jpg", Texture.class, param);
    game.assets.load("data/graphics/para1.png", Texture.class, param);
    game.assets.load("data/graphics/para2.png", Texture.class, param);
    game.assets.load("data/graphics/para3.png", Texture.class, param);
    game.assets.load("data/graphics/para4.png", Texture.class, param);
    game.assets.load("data/graphics/menu.tmx", TiledMap.class);
    game.assets.load("data/graphics/atlas.atlas", TextureAtlas.class);
    game.assets.load("data/graphics/ui.json", Skin.class);
    game.assets.load("data/graphics/atlas.json", Skin.class);
  }

  @Override
  public void layout() {
    super.layout();
    // The table is centred horizontally first so the image can be placed 10 units above it.
    layoutFor(loadingTable).centerX().applyAndFree();
    layoutFor(loadingImage).alignAbove(loadingTable, 10f).centerX().applyAndFree();
  }
}

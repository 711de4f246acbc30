/*
 * Builds the level picker: a horizontally scrolling table of level buttons arranged as pages of
 * ten levels (two rows of five), a page indicator and a back button. The constructor fills the
 * table, and each click checks the shared LevelLockData before pushing GameScreen with that level.
 * layoutChildren must run after construction and on every resize: it sets pageGap so one page plus
 * its gap is exactly one screen wide, and both the custom ScrollPane's snapping and onSelected
 * rely on that. Page changes flow both ways: snapping updates the indicator, and indicator
 * selections scroll the pane.
 */
package com.ralsarix.game.screens;

import com.b.c.model.LevelLockData;
import com.b.c.model.Observable;
import com.b.screen.BaseScreen;
import com.ralsarix.game.BisonGame;
import com.ralsarix.game.ButtonClickListener;
import com.app.game.ui.ActorHolder;
import com.app.game.ui.BounceClickListener;
import com.app.game.ui.OptionRow;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.utils.Align;

public class LevelSelectScreen extends Group implements OptionRow.SelectionListener {
  private float padding = 30f;
  /**
   * Read lazily by endSpacing and halfPageGap and recomputed in layoutChildren, so the starting
   * 100 only matters before the first layout.
   */
  private float pageGap = 100;
  /**
   * Written by every LevelButton constructor, so it holds the width of the last button built and
   * stays zero if none is built.
   */
  private float buttonWidth;
  private int pageCount = 4;
  private final Table levelTable;
  private final ScrollPane scrollPane;
  private OptionRow pageIndicator;
  /**
   * Spacing after each page's fifth column; a Value is used so the table reads the current pageGap
   * whenever it lays out rather than the value at construction.
   */
  private Value endSpacing = new Value() {
    @Override
    public float get(Actor context) {
      return pageGap;
    }
  };
  /**
   * Applied as left and right table padding, so the first and last pages get half a gap on their
   * outer side and every page is centred within one page stride.
   */
  private Value halfPageGap = new Value() {
    @Override
    public float get(Actor context) {
      return pageGap / 2f;
    }
  };
  private Image background;
  private int cellsPerRow;
  public ActorHolder<Button> backButton;

  public LevelSelectScreen() {
    final BisonGame game = (BisonGame) BisonGame.getInstance(null);
    background = new Image(game.skin, "levelselect");
    addActor(background);

    final LevelLockData lockData = game.getModules().getModule(LevelLockData.class);
    // Level buttons
    levelTable = new Table();
    levelTable.padLeft(halfPageGap).padRight(halfPageGap)
        .padTop(padding).padBottom(padding);
    // For 25 levels this gives ceil(2.5) = 3 pages and 15 cells per table row.
    pageCount = MathUtils.ceil((GameScreen.levelCount * 1f) / 10f);
    // Cells per table row: five columns for each page
    cellsPerRow = pageCount * 5;
    // With 25 levels, row 0 (indices 0 to 14) holds levels 0-4, 10-14 and 20-24, then row 1 holds
    // levels 5-9 and 15-19 and the break fires at index 24, so the last page gets no bottom-row
    // cells.
    for (int index = 0, buttonNumber = 0; index < Integer.MAX_VALUE; index++) {
      int page = MathUtils.floor((index % cellsPerRow) * 1f / 5f);
      int row = MathUtils.floor(index * 1f / cellsPerRow);
      int column = index % 5;
      // Each page holds ten consecutive levels in two rows of five. Index 3 maps to level 3 (page
      // 0, top row), index 23 to level 8 (page 0, bottom row) and index 7 to level 12 (page 1,
      // top row).
      final int levelNumber = page * 10 + row * 5 + column;
      // Slots past the last level receive an empty cell so the following columns keep their page
      // alignment.
      if (levelNumber >= 0 && levelNumber < GameScreen.levelCount) {
        LevelButton levelButton = new LevelButton(game.skin, lockData, levelNumber);
        if (column == 4) {
          levelTable.add(levelButton).spaceRight(endSpacing);
        } else {
          levelTable.add(levelButton).spaceRight(padding);
        }
        // Button click listener
        levelButton.addListener(new ButtonClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            // Lock state is read at click time, so a level unlocked after this screen was built
            // becomes playable without rebuilding anything.
            if (lockData.isLocked(levelNumber)) {
              return;
            }
            game.screens.pushScreen(GameScreen.class).setLevel(levelNumber);
          }
        });
        ++buttonNumber;
      } else {
        levelTable.add();
      }
      // Ends the loop as soon as every level has a button, so no trailing empty cells or rows are
      // added.
      if (buttonNumber == GameScreen.levelCount) {
        break;
      }
      // Starts a new table row after every cellsPerRow cells.
      if (index % cellsPerRow == cellsPerRow - 1) {
        levelTable.row().spaceTop(padding);
      }
    }
    // Subclassed so that releasing a drag snaps the view to a whole page instead of leaving it
    // between pages.
    scrollPane = new ScrollPane(levelTable) {
      boolean wasPanning = false;
      float panStartX;

      private void snapToPage(boolean rightDirection) {
        // With a width of 1280 and the view at 1500 after dragging right, floor(2780 / 1280) = 2;
        // dragging left from 1280 to 1000 gives floor(-280 / 1280) = -1, which the clamp turns
        // into page 0.
        final int nextPage =
            MathUtils.clamp(
                MathUtils.floor(
                    (rightDirection ? getVisualScrollX() + getWidth() : getVisualScrollX() - getWidth()) /
                        getWidth()), 0, pageCount - 1);
        pageIndicator.select(nextPage);
        scrollTo(nextPage * getWidth(), 0f, getWidth(), getHeight());
      }

      @Override
      public void act(float delta) {
        super.act(delta);
        boolean panning = isPanning();
        // Acts only on changes of panning state: the start records the scroll position and the
        // release compares against it to choose the snap direction.
        if (wasPanning != panning) {
          wasPanning = panning;
          if (!wasPanning) {
            snapToPage(getVisualScrollX() - panStartX > 0f);
          } else {
            panStartX = getVisualScrollX();
          }
        }
      }
    };
    addActor(scrollPane);
    // A zero fling time leaves no momentum after release, so the snap alone decides where the view
    // stops.
    scrollPane.setFlingTime(0f);
    // Page indicator
    pageIndicator = new OptionRow(game.skin, "page");
    // One indicator entry per page with page 0 selected; choices come back through onSelected.
    pageIndicator.populate(pageCount, 0);
    pageIndicator.setListener(this);
    addActor(pageIndicator);
    backButton = new ActorHolder<>(new Button(game.skin, "back"));
    addActor(backButton);
    backButton.addListener(BounceClickListener.create());
  }

  /**
   * After layoutChildren each page stride equals the scroll pane width, so index times width is
   * that page's left edge.
   */
  @Override
  public void onSelected(int index) {
    scrollPane.scrollTo(scrollPane.getWidth() * index, 0f, scrollPane.getWidth(),
        scrollPane.getHeight());
  }

  public void layoutChildren(BaseScreen screen) {
    setSize(screen.getWidth(), screen.getHeight());
    // With a width of 1280, buttons 150 wide and padding 30, pageGap = 1280 - 750 - 120 = 410,
    // making each page stride 750 + 120 + 410 = 1280, exactly one screen.
    pageGap = getWidth() - buttonWidth * 5f - padding * 4f;
    // The pad and spacing Values read pageGap during layout, so the table is packed again after
    // pageGap changes.
    levelTable.pack();
    // The pane is only as tall as the packed table, so the indicator, background and back button
    // below it are positioned from that height.
    scrollPane.setHeight(levelTable.getHeight());
    screen.layoutFor(scrollPane).snapLeft().snapRight().snapTop().applyAndFree();
    screen.layoutFor(pageIndicator).alignBottomOf(scrollPane, -20f).centerX().applyAndFree();
    // Each placement refers to an actor already placed just before, so the order of these calls
    // matters.
    screen.layoutFor(background).alignBottomOf(pageIndicator, -10f).centerX().applyAndFree();
    screen.layoutFor(backButton).alignLeft(10f).alignBottomOf(background, 0).applyAndFree();
  }

  /**
   * Stacks a lock button and a numbered button at the same position and shows exactly one of them
   * according to the level's lock state.
   */
  private class LevelButton extends Group {
    private Button lockedButton;
    private Button unlockedButton;

    public LevelButton(Skin skin, final LevelLockData lockData, final int levelNumber) {
      super();
      lockedButton = new ImageButton(skin, "levellock");
      // Labels are one-based while levelNumber and the lock data are zero-based.
      unlockedButton = new TextButton(String.valueOf(levelNumber + 1), skin, "level");
      addActor(lockedButton);
      addActor(unlockedButton);
      // Sized from the lock button, which also fixes the width used in the pageGap calculation.
      setSize(lockedButton.getWidth(), lockedButton.getHeight());
      buttonWidth = getWidth();
      setOrigin(Align.center);
      addListener(BounceClickListener.create());
      updateState(lockData, levelNumber);

      // Lock changes are broadcast under one key, so each button refreshes only when the reported
      // value equals its own level number.
      lockData.addListener(LevelLockData.levelLockKey, new Observable.Listener<Integer>() {
        @Override
        public void onChanged(Observable observable, String key, Integer oldValue, Integer newValue) {
          if (newValue == levelNumber) {
            updateState(lockData, levelNumber);
          }
        }
      });
    }

    private void updateState(LevelLockData lockData, int levelNumber) {
      if (lockData.isLocked(levelNumber)) {
        unlockedButton.setVisible(false);
        lockedButton.setVisible(true);
      } else {
        unlockedButton.setVisible(true);
        lockedButton.setVisible(false);
      }
    }
  }
}

/*
 * Holds one boss's stats, numeric state and animation frames. The constructor cuts three frame
 * strips from three sheets, then sets the starting stats. Callers test the state through the is
 * methods, and call updatePhase after setting state 1 or 2 to reset health and damage for that
 * phase.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BossSprite {

  //boss创建

  public int nextState;

  /**
   * Indexed [sheet][frame], with three sheets of three frames each.
   */
  public Image[][] frames;
  public Image loadedSheet;

  public int state;
  public int maxHealth;
  public int health;
  public String name;
  public int hitChance;
  public int frame;
  public int animDelay;
  public int attackDamage;

  public int roomFrame;

  public BossSprite(BossScene scene) {
    init();
  }

  private void init() {
    loadImages();
    setDefaults();
  }

  private void setDefaults() {
    maxHealth = 20;
    attackDamage = 3;
    health = maxHealth;

    name = "Ultimate Ghost";
    hitChance = 70;

    // nextState has not been assigned at this point, so state starts at 0 and isActive is true.
    state = nextState;
    frame = 0;
    animDelay = 20;
  }

  private void loadImages() {
    try {
      frames = new Image[3][3];

      loadedSheet = Image.createImage("/enemy/zjel_eg.png");
      // Frames sit side by side, so frame i starts at x = width * i; the first sheet's frames are
      // 123 px wide, so its frame 2 starts at x 246.
      for (int i = 0; i < 3; i++)
        frames[0][i] = Image.createImage(loadedSheet, 123 * i, 0, 123, 128, Sprite.TRANS_NONE);

      loadedSheet = Image.createImage("/enemy/zjel_xs.png");
      for (int i = 0; i < 3; i++)
        frames[1][i] = Image.createImage(loadedSheet, 63 * i, 0, 63, 106, Sprite.TRANS_NONE);

      loadedSheet = Image.createImage("/enemy/zjel_yl.png");
      for (int i = 0; i < 3; i++)
        frames[2][i] = Image.createImage(loadedSheet, 124 * i, 0, 124, 115, Sprite.TRANS_NONE);

    } catch (IOException e) {
      // The try wraps all three sheets, so a failed load leaves that row and every later row null.
      System.out.println("加载boss图片出错");
    }
    // Only the cut frames are kept; the last full sheet is released.
    loadedSheet = null;
  }

  public final boolean isActive() {
    // States 0 and 1 count as active; 2 (phase two) and 10 (defeated) do not.
    if (state < 2) {
      return true;
    }
    return false;
  }

  public final boolean isPhaseOne() {
    if (state == 1) {
      return true;
    }
    return false;
  }

  public final boolean isDefeated() {
    if (state == 10) {
      return true;
    }
    return false;
  }

  public final boolean isPhaseTwo() {
    if (state == 2) {
      return true;
    }
    return false;
  }

  /**
   * State 1 refills health to 30 with attack damage 3, and state 2 refills it to 20 with attack
   * damage 4. Any other state is left unchanged.
   */
  public final void updatePhase() {
    switch (state) {
      case 1:
        maxHealth = 30;
        health = 30;
        attackDamage = 3;
        return;
      case 2:
        maxHealth = 20;
        health = 20;
        attackDamage = 4;
        return;
    }
  }
}

/*
 * Draws the animated main menu and tracks which of its five entries is selected. Each draw first
 * widens a clip rectangle from the screen centre over a black fill until it covers the width,
 * keeping GameCanvas.ready false meanwhile. It then scrolls the clouds and draws the school, the
 * title, the selected label and two pointing hands. update moves the selection with wrap-around,
 * and dispose drops the images and resets the reveal so the next showing plays it again.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class MenuScreen {

  //主菜单

  private Image cloudImage;
  private Image schoolImage;
  private Image titleImage;
  private Image handImage;
  private Image choiceImage;
  private int cloudWidth;
  private int cloudOffset;
  public int selectedIndex;
  public int choiceHeight;
  public int handX;
  public int cursorX;
  public int cursorY;
  public int handOffset;
  public boolean handHighlighted;
  public int revealWidth;
  public int revealHeight;


  public MenuScreen(GameCanvas canvas) {
    revealWidth = Defaults.revealWidth;
    revealHeight = Defaults.revealHeight;
    loadImages();
  }

  private void loadImages() {
    try {
      cloudImage = Image.createImage("/menu/clound.png");
      cloudWidth = cloudImage.getWidth();
      schoolImage = Image.createImage("/menu/school.png");
      titleImage = Image.createImage("/menu/title.png");
      handImage = Image.createImage("/menu/hand.png");
      choiceImage = Image.createImage("/menu/choice.png");
    } catch (IOException e) {
      System.out.println("menu loadRes has error");
    }
    // choiceHeight 28 is the row height that draw uses to pick a label from the sheet.
    choiceHeight = 28;
    handX = 25;
    cursorX = 182;
    cursorY = 278;
    handOffset = 5;
  }

  public final void dispose() {
    cloudImage = null;
    schoolImage = null;
    titleImage = null;
    handImage = null;
    choiceImage = null;
    revealWidth = Defaults.revealWidth;
    revealHeight = Defaults.revealHeight;
  }

  public final void draw(Graphics g) {

    // The clip is 2 * revealWidth wide around x 120 and grows 4 px wider and 6 px taller per
    // frame. At revealWidth 120 it spans x 0 to 240; on the next frame, at 122, the reveal is
    // skipped and ready is set.
    if (120 - revealWidth >= 0) {
      g.setColor(0);
      g.fillRect(0, 0, 240, 320);
      g.setClip(120 - revealWidth, 160 - revealHeight, 2 * revealWidth, 2 * revealHeight);
      revealWidth += 2;
      revealHeight += 3;
      GameCanvas.ready = false;
    } else {
      GameCanvas.ready = true;
    }

    // The school rests on y 320.
    g.drawImage(cloudImage, cloudOffset, 0, Graphics.TOP | Graphics.LEFT);
    // A second copy is drawn right after the first so the strip continues while it scrolls left.
    g.drawImage(cloudImage, cloudOffset + cloudWidth, 0, Graphics.TOP | Graphics.LEFT);
    g.drawImage(schoolImage, 0, 320, Graphics.BOTTOM | Graphics.LEFT);
    g.drawImage(titleImage, 120, 10, Graphics.TOP | Graphics.HCENTER);

    // The sheet rows are not in menu order. Index 0 uses row 0, index 1 uses row 4 (y 112), and
    // indices 2 to 4 use rows 1 to 3.
    switch (selectedIndex) {
      case 0:
        // Every label is a 133x28 region bottom-centred at (120, 300).
        g.drawRegion(choiceImage, 0, 0, 133, 28, Sprite.TRANS_NONE, 120, 300, Graphics.BOTTOM | Graphics.HCENTER);
        break;
      case 1:
        g.drawRegion(choiceImage, 0, 4 * choiceHeight, 133, 28, Sprite.TRANS_NONE, 120, 300, Graphics.BOTTOM | Graphics.HCENTER);
        break;
      case 2:
        g.drawRegion(choiceImage, 0, choiceHeight, 133, 28, Sprite.TRANS_NONE, 120, 300, Graphics.BOTTOM | Graphics.HCENTER);
        break;
      case 3:
        g.drawRegion(choiceImage, 0, choiceHeight * 2, 133, 28, Sprite.TRANS_NONE, 120, 300, Graphics.BOTTOM | Graphics.HCENTER);
        break;
      case 4:
        g.drawRegion(choiceImage, 0, choiceHeight * 3, 133, 28, Sprite.TRANS_NONE, 120, 300, Graphics.BOTTOM | Graphics.HCENTER);
        break;
    }

    // The second hand is mirrored. When not highlighted, both hands sit handOffset (5 px)
    // further out, at x 20 and x 187.
    if (handHighlighted) {
      g.drawImage(handImage, handX, cursorY, 0);
      g.drawRegion(handImage, 0, 0, 38, 16, Sprite.TRANS_MIRROR, cursorX, cursorY, 0);
    } else {
      g.drawImage(handImage, handX - handOffset, cursorY, 0);
      g.drawRegion(handImage, 0, 0, 38, 16, Sprite.TRANS_MIRROR, cursorX + handOffset, cursorY, 0);
    }

    cloudOffset -= 2;
    // Clouds move 2 px left per frame and restart once the first copy is fully off-screen; with a
    // 300 px image, that happens when cloudOffset reaches -300.
    if (cloudOffset + cloudWidth <= 0) {
      cloudOffset = 0;
    }
  }

  public final void update(int i) {
    // Code 8 steps back and code 9 steps forward through indices 0 to 4 with wrap-around, so 8
    // from 0 gives 4 and 9 from 4 gives 0.
    switch (i) {
      default:
        return;
      case 8:
        selectedIndex--;
        if (selectedIndex == -1) {
          selectedIndex = 4;
        }
        return;
      case 9:
        selectedIndex++;
        if (selectedIndex == 5) {
          selectedIndex = 0;
        }
        return;
    }
  }
}

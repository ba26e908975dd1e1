/*
 * Loads and draws the ending screen, a full-screen background with a second image centred on it;
 * dispose drops both images.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EndBackground {

  //背景结束

  public Image backgroundImage;
  public Image overlayImage;

  public EndBackground(GameCanvas game) {
    try {
      backgroundImage = Image.createImage("/set/bg.png");
      overlayImage = Image.createImage("/end/bg2.png");
      return;
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public final void draw(Graphics g) {
    g.drawImage(backgroundImage, 0, 0, 0);

    // Centers the overlay on the middle of the 240x320 screen.
    g.drawImage(overlayImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);

  }

  public final void dispose() {
    backgroundImage = null;
    overlayImage = null;
  }
}

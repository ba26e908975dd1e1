/*
 * Loads a logo image and paints it centred on a white 240x320 screen; if loading fails, logoImage
 * stays null.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LogoScene {

    private Image logoImage;

    public LogoScene() {
        loadLogo();
    }

    private void loadLogo() {
        try {
            Image.createImage("/logo/Logo_Phoenix.png");
            logoImage = Image.createImage("/logo/Logo_Showina.png");
        } catch (IOException ex) {
            System.out.println("load logo img has error");
        }
    }

    public final void dispose() {
        logoImage = null;
    }

    public final void draw(Graphics graphics) {
        graphics.setColor(0xFFFFFF);
        graphics.fillRect(0, 0, 240, 320);
        graphics.drawImage(logoImage, 120, 160,
                Graphics.VCENTER | Graphics.HCENTER);
    }
}

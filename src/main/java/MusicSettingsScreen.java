/*
 * Draws a fixed music settings screen: a background loaded once at construction, a centred white
 * title, and the On and Off labels in the bottom-left and bottom-right corners of the 240x320
 * area.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MusicSettingsScreen {
    private String s_on;
    private Image bgImage;
    private String s_off;
    private String s_music_setting;

    public MusicSettingsScreen() {
        this.s_music_setting = "Music On/Off";
        this.s_on = "On";
        this.s_off = "Off";

        try {
            this.bgImage = Image.createImage("/set/bg.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    public final void dispose() {
        this.bgImage = null;
    }

    public final void draw(Graphics g) {
        g.drawImage(this.bgImage, 0, 0, 0);
        g.setColor(16777215);
        g.drawString(this.s_music_setting, 120, 160, Graphics.BASELINE | Graphics.HCENTER);
        // Baselines sit half a line height above the bottom edge, so the labels stay on screen.
        g.drawString(this.s_on, 0, 320 - TextRenderer.lineHeight / 2, Graphics.BASELINE | Graphics.LEFT);
        g.drawString(this.s_off, 240, 320 - TextRenderer.lineHeight / 2, Graphics.BASELINE | Graphics.RIGHT);
    }
}

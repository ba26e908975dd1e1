import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One frame of the phone's 240x320 screen: draws into an image and keeps each string drawn, with
 * its position, and the clip set.
 */
final class Screen extends Graphics {

    final Image image = Image.createImage(240, 320);
    final Graphics g = image.getGraphics();
    final List<String> texts = new ArrayList<String>();
    final List<int[]> places = new ArrayList<int[]>();
    int[] clip;

    /** Whether the strings drawn, joined by spaces, hold part; wrapped lines join again. */
    boolean shows(String part) {
        return String.join(" ", texts).contains(part);
    }

    /** The y of the first string drawn that contains part, or -1. */
    int yOf(String part) {
        for (int i = 0; i < texts.size(); i++) {
            if (texts.get(i).contains(part)) {
                return places.get(i)[1];
            }
        }
        return -1;
    }

    public void drawString(String text, int x, int y, int anchor) {
        texts.add(text);
        places.add(new int[] {x, y});
        g.drawString(text, x, y, anchor);
    }

    public void drawImage(Image img, int x, int y, int anchor) {
        g.drawImage(img, x, y, anchor);
    }

    public void drawRegion(Image img, int x, int y, int w, int h, int t, int dx, int dy, int anchor) {
        g.drawRegion(img, x, y, w, h, t, dx, dy, anchor);
    }

    public void drawRect(int x, int y, int w, int h) {
        g.drawRect(x, y, w, h);
    }

    public void fillRect(int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }

    public void setClip(int x, int y, int w, int h) {
        clip = new int[] {x, y, w, h};
        g.setClip(x, y, w, h);
    }

    public void setColor(int rgb) {
        g.setColor(rgb);
    }

    public void setFont(Font font) {
        g.setFont(font);
    }
}

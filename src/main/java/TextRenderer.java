import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * All text drawing: wraps a text to a width, then draws a scrolled window of its lines.
 */
public final class TextRenderer {

    public static Font font = Font.getDefaultFont();
    public static int lineHeight = font.getHeight();

    /**
     * Breaks at '\n' and before a line would pass width: after the line's last space, or before
     * the character that passes width when the line has no space.
     */
    public static String[] wrap(String text, Font font, int width) {
        Vector lines = new Vector();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                lines.addElement(text.substring(start, i));
                start = i + 1;
            } else if (i > start && font.substringWidth(text, start, i + 1 - start) > width) {
                int space = text.lastIndexOf(' ', i);
                if (space > start) {
                    lines.addElement(text.substring(start, space));
                    start = space + 1;
                } else {
                    lines.addElement(text.substring(start, i));
                    start = i;
                }
            }
        }
        lines.addElement(text.substring(start));
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /**
     * Line i goes at (x, y + i * lineHeight + offset). Only lines whose top lies in
     * [y, y + viewHeight) are drawn, so changing offset scrolls the text through that window.
     */
    public static void draw(Graphics g, String[] lines, Font font, int x, int y, int lineHeight,
            int viewHeight, int offset, int color) {
        g.setFont(font);
        g.setColor(color);
        for (int i = 0; i < lines.length; i++) {
            int top = y + i * lineHeight + offset;
            if (top >= y && top < y + viewHeight) {
                g.drawString(lines[i], x, top, Graphics.TOP | Graphics.LEFT);
            }
        }
    }
}

/*
 * Shows a fixed help text over a background image and scrolls it with two keys. The constructor
 * wraps helpText once at 190 px, so wrappedLines holds the text as it was at construction. update
 * moves scrollY in 20 px steps between clamped bounds, and draw passes it to TextRenderer.draw as
 * the offset.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HelpScreen {

    /**
     * Text offset in pixels, starting at 10; update keeps it between -(lines - 8) x 20 and 40.
     */
    private int scrollY;
    private Font font;

    private String[] wrappedLines;
    private Image background;
    public String helpText
            = "\tThriller RPG Game.\n\n\tGame started with you looking for team members in the studio building.  The map will appear when you are out of the room.  You can go into each room to find tools but will also encounter devils. You may run or fight with tools. Devils will chase you when you are out of the room but disappear when you enter another one.  The devils are afraid of the ”Exorcist Camera” in the headmaster’s room. Another useful tool is crowbar which is used a door opener or weapons.  Talismans could be used to stop or kill the devils. ";
    public String backLabel = "back";
    public int textX;
    public int textY;
    public int lineHeight;
    public int viewHeight;

    public HelpScreen() {
        scrollY = 10;
        font = Font.getDefaultFont();
        // Wrapping uses 190 px; viewHeight below is the height of the window draw shows them in.
        wrappedLines = TextRenderer.wrap(helpText, font, 190);
        try {
            background = Image.createImage("/set/bg.png");
        } catch (IOException error) {
            error.printStackTrace();
        }
        textX = 30;
        textY = 50;
        lineHeight = 20;
        viewHeight = 200;
    }

    public final void dispose() {
        font = null;
        wrappedLines = null;
        helpText = null;
        background = null;
    }

    public final void update(int key) {
        switch (key) {
            case 6:
                scrollY += 20;
                // Integer division: from 10, one press gives 30 (30/20 = 1, kept), and the next
                // gives 50 (2), which clamps to 40.
                if (scrollY / 20 >= 2) {
                    scrollY = 40;
                }
                break;
            case 7:
                scrollY -= 20;
                // Lets the text rise until 8 lines are left: with 15 lines, presses from 10 reach
                // -130 (-130/20 truncates to -6, kept), then -150 (-7), which clamps to -140.
                if (scrollY / 20 <= -(wrappedLines.length - 8)) {
                    scrollY = -(wrappedLines.length - 8) * 20;
                }
                break;
            default:
                break;
        }
    }

    public final void draw(Graphics graphics) {
        graphics.drawImage(background, 0, 0, 0);
        graphics.setColor(0xffffff);
        // Anchored at its bottom-left, so the label sits on the screen's bottom edge at y 320.
        graphics.drawString(backLabel, 0, 320, Graphics.BOTTOM | Graphics.LEFT);
        TextRenderer.draw(graphics, wrappedLines, font, textX, textY,
                lineHeight, viewHeight, scrollY, 0xffffff);
    }
}

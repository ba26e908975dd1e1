/*
 * Wraps a text once into lines, placed by the host's state at build time, and hands the lines to
 * TextRenderer on each draw.
 */
import javax.microedition.lcdui.Graphics;

public final class TextBlock {
    public int wrapWidth;
    public int textX;
    public int textY;
    public int lineHeight;
    public int viewHeight;
    public int textColor;
    public int scrollOffset;
    public String[] lines;
    public String text;
    public GameEngine host;

    public TextBlock(GameEngine host, String sourceText) {
        this.host = host;
        this.text = sourceText;
        init();
    }

    private void init() {
        applyLayout();
    }

    private void applyLayout() {
        // State 10 places the text at (100, 270) and wraps it at width 120; every other state uses
        // (20, 260) and width 200.
        switch (host.state) {
            case 10:
                textX = 100;
                textY = 270;
                wrapWidth = 120;
                break;
            default:
                textX = 20;
                textY = 260;
                wrapWidth = 200;
                break;
        }
        // Must follow the switch, which sets wrapWidth. Lines are wrapped only once, so later
        // changes to text or host.state leave them stale.
        lines = TextRenderer.wrap(text, TextRenderer.font, wrapWidth);
        // These values are passed unchanged to TextRenderer.draw, and nothing here changes
        // scrollOffset after it is set to 0.
        lineHeight = 15;
        viewHeight = 40;
        scrollOffset = 0;
        textColor = 0xFFFFFF;
    }

    /**
     * Edits to the public position, color or scroll fields show on the next call.
     */
    public final void draw(Graphics g) {
        TextRenderer.draw(g, lines, TextRenderer.font,
                textX, textY, lineHeight, viewHeight,
                scrollOffset, textColor);
    }
}

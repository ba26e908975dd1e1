import javax.microedition.lcdui.Graphics;

public final class TextBlock {
    public int wrapWidth;
    public int top;
    public int bottom;
    public int padding;
    public int maxLines;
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
        // Screen 10 gets a narrower, lower text band than every other screen.
        switch (host.state) {
            case 10:
                top = 100;
                bottom = 270;
                wrapWidth = 120;
                break;
            default:
                top = 20;
                bottom = 260;
                wrapWidth = 200;
                break;
        }
        // Must follow the switch, which sets wrapWidth. Lines are wrapped only once, so later
        // changes to text or host.state leave them stale.
        lines = TextRenderer.wrap(text, TextRenderer.font, wrapWidth);
        padding = 15;
        maxLines = 40;
        scrollOffset = 0;
        // White, as 0xRRGGBB.
        textColor = 0xFFFFFF;
    }

    public final void draw(Graphics g) {
        TextRenderer.draw(g, lines, TextRenderer.font,
                top, bottom, padding, maxLines,
                scrollOffset, textColor);
    }
}

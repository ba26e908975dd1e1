/*
 * Draws a four-item menu from strips of one sprite sheet and marks the selected row with a hand on
 * each side. update moves selectedIndex up or down with wraparound, and draw reads it to place
 * both hands; nothing else links the two methods.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class MainMenu {

    public int itemSpacing;
    public int handX;
    public int menuTop;
    public Image choiceImage;
    public Image handImage;
    public Image handFlippedImage;
    public int selectedIndex;

    public MainMenu() {
        loadImages();
        initValues();
    }

    private void initValues() {
        // Row pitch: the items sit at y 80, 120, 160 and 200.
        itemSpacing = 40;
        handX = 10;
        menuTop = 80;
    }

    private void loadImages() {
        try {
            choiceImage = Image.createImage("/menu/choice.png");
            handImage = Image.createImage("/menu/hand.png");
            // Mirrors the top-left 38x16 region of the hand image for the right-hand pointer, so
            // hand.png must be at least that size.
            handFlippedImage = Image.createImage(handImage, 0, 0, 38, 16,
                    Sprite.TRANS_MIRROR);
        } catch (IOException error) {
            error.printStackTrace();
        }
    }

    public final void dispose() {
        choiceImage = null;
        handImage = null;
        handFlippedImage = null;
    }

    public final void draw(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        // Each item is a 133x28 strip of choiceImage, picked by its source y (140, 112, 28, 168)
        // and centred on x 120; the screen order differs from the sheet order.
        graphics.drawRegion(choiceImage, 0, 140, 133, 28, 0, 120, menuTop,
                Graphics.TOP | Graphics.HCENTER);
        graphics.drawRegion(choiceImage, 0, 112, 133, 28, 0, 120,
                menuTop + itemSpacing,
                Graphics.TOP | Graphics.HCENTER);
        graphics.drawRegion(choiceImage, 0, 28, 133, 28, 0, 120,
                menuTop + 2 * itemSpacing,
                Graphics.TOP | Graphics.HCENTER);
        graphics.drawRegion(choiceImage, 0, 168, 133, 28, 0, 120,
                menuTop + 3 * itemSpacing,
                Graphics.TOP | Graphics.HCENTER);
        graphics.drawImage(handImage, handX,
                selectedIndex * itemSpacing + menuTop + 5,
                Graphics.TOP | Graphics.LEFT);
        // Anchored by its right edge at 230, mirroring the left hand's 10 px margin.
        graphics.drawImage(handFlippedImage, 240 - handX,
                selectedIndex * itemSpacing + menuTop + 5,
                Graphics.TOP | Graphics.RIGHT);
    }

    public final void update(int key) {
        switch (key) {
            case 6:
                // Key code 6 moves up and wraps from 0 to 3; key code 7 wraps from 3 to 0.
                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = 3;
                }
                break;
            case 7:
                selectedIndex++;
                if (selectedIndex > 3) {
                    selectedIndex = 0;
                }
                break;
        }
    }
}

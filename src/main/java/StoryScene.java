/*
 * Shows an ending: clouds slide across the sky above a school image, and once they clear the
 * screen the story text scrolls up by itself and under key control. draw calls paintClouds on each
 * paint until animationDone, then paintStory. Both change state on every paint, so their speed
 * follows the repaint rate. update scrolls by one line, or by a whole window on key code 12. Once
 * scrollEnded is set, the next key code 12 sets canvas.subState to 10.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class StoryScene {
    public Image background;
    public Image school;
    public Image cloudSheet;
    public Image[] cloudImages;

    /**
     * Only cloud 0 starts active; the others are switched on as cloud 0's x passes set points.
     */
    public int[][] cloudPos;
    public boolean[] cloudActive;
    private int wrapWidth;
    private int viewHeight;
    private int textX;
    private int textY;
    private int lineSpacing;
    /**
     * Pixel offset handed to TextRenderer.draw; it starts at 100, which is also the upper limit,
     * and falls no lower than (5 - lines) x 20.
     */
    private int scrollOffset;
    public boolean animationDone;
    public boolean scrollEnded;
    public String[] storyLines;

    public GameCanvas canvas;
    public String storyText
            = "\tViolet is Ian’s sister.  She has been sad about what the brother had done and she is curious to find out what has actually happened. She supported Andy to film a documentary finding out the cause of the massacre.  Ian’s spirit told them that he was playing “Calling Spirits” game with classmate in Room 307 and summoned the evil spirit of Uncle Sam. \n"
            + "\tThe school ground was previously a village. But the developers did not pay the villagers for the land but forced them to move out.  Uncle Sam refused. One night, Headmaster Chen set Uncle Sam’s house on fire and killed his wife and son.  Uncle Sam killed himself at the school ground.\n"
            + "\tWhen Ian was playing the “Calling Spirits” game with his friends, they were possessed by Uncle Sam’s spirit and found themselves entrapped in a place.  He formed the illusion of his teachers and classmates as Zombies.  He took the knife and killed all.  He killed himself too. His spirit was captured by Uncle Sam. With the mystery solved, Ian’s spirit was released.  But Uncle Sam’s spirt has not been eliminated.  It would come back one day……";

    public StoryScene(GameCanvas canvas) {
        this.canvas = canvas;
        loadResources();
    }

    private void loadResources() {
        try {
            background = Image.createImage("/end/bg1.png");
            school = Image.createImage("/menu/school.png");
            cloudSheet = Image.createImage("/end/clound.png");
            cloudImages = new Image[4];
            // Four regions of one sheet: two 200x120 pieces from its lower part and two 100x70
            // pieces from the top.
            cloudImages[0] = Image.createImage(cloudSheet, 200, 70, 200, 120,
                    Sprite.TRANS_NONE);
            cloudImages[1] = Image.createImage(cloudSheet, 0, 70, 200, 120,
                    Sprite.TRANS_NONE);
            cloudImages[2] = Image.createImage(cloudSheet, 100, 0, 100, 70,
                    Sprite.TRANS_NONE);
            cloudImages[3] = Image.createImage(cloudSheet, 0, 0, 100, 70,
                    Sprite.TRANS_NONE);
        } catch (IOException error) {
            error.printStackTrace();
        }
        // Must run before the wrap below, which reads wrapWidth (180); positions are set even if
        // image loading failed.
        initPositions();
        storyLines = TextRenderer.wrap(storyText, TextRenderer.font, wrapWidth);
    }

    private void initPositions() {
        wrapWidth = 180;
        viewHeight = 140;
        lineSpacing = 20;
        scrollOffset = 100;
        textX = 30;
        textY = 80;
        // each entry: x, y, horizontal speed
        cloudPos = new int[4][3];
        cloudActive = new boolean[4];
        for (int i = 0; i < cloudPos.length; i++) {
            switch (i) {
                case 0:
                    cloudPos[i][0] = 87;
                    cloudPos[i][1] = -3;
                    cloudPos[i][2] = 2;
                    cloudActive[0] = true;
                    break;
                case 1:
                    cloudPos[i][0] = -30;
                    cloudPos[i][1] = 30;
                    cloudPos[i][2] = 2;
                    cloudActive[1] = false;
                    break;
                case 2:
                    cloudPos[i][0] = 48;
                    cloudPos[i][1] = 15;
                    cloudPos[i][2] = 1;
                    cloudActive[2] = false;
                    break;
                case 3:
                    cloudPos[i][0] = 136;
                    cloudPos[i][1] = 14;
                    cloudPos[i][2] = 1;
                    cloudActive[3] = false;
                    break;
            }
        }
    }

    public final void draw(Graphics graphics) {
        graphics.drawImage(background, 0, 0, 0);
        graphics.drawImage(school, 0, 320, Graphics.BOTTOM | Graphics.LEFT);
        if (!animationDone) {
            paintClouds(graphics);
        } else {
            paintStory(graphics);
        }
    }

    private void paintStory(Graphics graphics) {
        TextRenderer.draw(graphics, storyLines, TextRenderer.font, textX,
                textY, lineSpacing, viewHeight, scrollOffset, 0xFFFFFF);
        // Auto-scroll moves 1 px per paint and stops once offset/20 reaches 5 - lines: with 20
        // lines it halts at -300, since -299/20 truncates to -14.
        if (canvas.subState == 0) {
            if (scrollOffset / lineSpacing > -storyLines.length + 5) {
                scrollOffset--;
            }
        }
    }

    private void paintClouds(Graphics graphics) {
        cloudPos[0][0] += cloudPos[0][2];
        // Cloud 0 moves right 2 px per paint from 87. x passes 120 after 17 paints and cloud 1
        // starts left; it passes 190 after 52 and cloud 2 starts left; it passes 230 after 72 and
        // cloud 3 starts right.
        if (240 - cloudPos[0][0] < 120) {
            cloudActive[1] = true;
        }
        if (240 - cloudPos[0][0] < 50) {
            cloudActive[2] = true;
        }
        if (240 - cloudPos[0][0] < 10) {
            cloudActive[3] = true;
        }
        if (cloudActive[1]) {
            cloudPos[1][0] -= cloudPos[1][2];
        }
        if (cloudActive[2]) {
            cloudPos[2][0] -= cloudPos[2][2];
        }
        if (cloudActive[3]) {
            cloudPos[3][0] += cloudPos[3][2];
        }
        // Cloud 3 moves 1 px per paint from 136 and passes 240 on its 105th step, so the clouds
        // end after about 176 paints; the flag is never cleared, so draw stays on the story.
        if (cloudPos[3][0] > 240) {
            animationDone = true;
        }
        // Drawn back to front, so cloud 0 ends up on top.
        graphics.drawImage(cloudImages[3], cloudPos[3][0], cloudPos[3][1],
                0);
        graphics.drawImage(cloudImages[2], cloudPos[2][0], cloudPos[2][1],
                0);
        graphics.drawImage(cloudImages[1], cloudPos[1][0], cloudPos[1][1],
                0);
        graphics.drawImage(cloudImages[0], cloudPos[0][0], cloudPos[0][1],
                0);
    }

    public final void update(int key) {
        switch (key) {
            case 6:
                scrollOffset -= lineSpacing;
                // Clamps to the same end position that auto-scroll stops at; unlike key code 12,
                // this key does not set scrollEnded.
                if (scrollOffset / lineSpacing <= -storyLines.length + 5) {
                    scrollOffset = (-storyLines.length + 5) * lineSpacing;
                }
                break;
            case 7:
                scrollOffset += lineSpacing;
                // 100 is the starting offset, so the text cannot be pulled below where it began.
                if (scrollOffset > 100) {
                    scrollOffset = 100;
                }
                break;
            case 12:
                if (scrollEnded) {
                    canvas.subState = 10;
                } else {
                    // Jumps a whole window (140 px, seven lines); reaching the end clamps the
                    // offset and sets scrollEnded, so the next such press takes the other branch.
                    scrollOffset -= viewHeight;
                    if (scrollOffset / lineSpacing <= -storyLines.length + 5) {
                        scrollOffset = (-storyLines.length + 5) * lineSpacing;
                        scrollEnded = true;
                    }
                }
                break;
        }
    }

    /**
     * cloudSheet and storyLines keep their references.
     */
    public final void dispose() {
        background = null;
        school = null;
        cloudImages = null;
    }
}

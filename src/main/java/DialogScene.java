/*
 * Plays a five-page cutscene in which each page is one string from dialogLines, wrapped and
 * scrolled over a picture chosen by phase, and the first page ends with a shaking image. update
 * raises lineTick on key code 12 and moves to the next page once every wrapped line has scrolled
 * past. It judges that against the lineCount stored by the last draw, so draw must paint a page
 * before update can see where it ends. Ending page 0 sets shaking and starts the canvas thread
 * instead. draw then counts shake paints and itself moves phase to 1, stops the thread and
 * repaints, and keys are ignored until then.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class DialogScene {

    public Image firstFrame;
    public Image secondFrame;
    public GameCanvas canvas;
    /**
     * Key presses taken on the current page; each one scrolls the text up by scrollStep, which
     * equals lineHeight, so one press moves the text one line.
     */
    public int lineTick;
    /**
     * Wrapped line count of the page last painted, written by draw and read by update.
     */
    public int lineCount;
    public int textLeft;
    public int textStartY;
    public int lineHeight;
    public int viewHeight;
    public int scrollStep;
    public int wrapWidth;
    public String[] dialogLines;
    public String[] wrappedLines;
    public String andyText;
    public String introText;
    public String cameraText;
    public String screamText;
    public String nightmareText;
    public int npcY;
    public Image npcImage;
    public boolean shaking;
    /**
     * Shake amplitude in pixels: even shake paints draw firstFrame at (2, 164) instead of its
     * resting (0, 160).
     */
    public int shakeOffset;
    public int shakeTick;
    /**
     * Index into dialogLines, 0 to 4 while pages remain; update can push it to 5, which no case in
     * draw matches, so nothing is painted then.
     */
    public int phase;

    public DialogScene(GameCanvas canvas) {
        shakeOffset = 4;
        this.canvas = canvas;
        initialize();
    }

    private void initialize() {
        loadImages();
        initTexts();
        initLayout();
    }

    private void initLayout() {
        wrapWidth = 140;
        textLeft = 80;
        textStartY = 260;
        lineHeight = 20;
        viewHeight = 30;
        scrollStep = 20;
        npcY = 240;
    }

    private void initTexts() {
        introText
                = "\tViolet:  This is the office of the last headmaster, Mr Chen who died the day after the school was  closed. The room is still well kept after many years. A diary on the table wrote: 26/4/04. Cloudy.  Something frightening happened today in school.  Although we managed to stop Ian, 34teachers and students were killed. I feel unsually happy. These 34 people should never live at all.  ";
        cameraText = "\n\t(Camera shut down)";
        screamText = "\tViolet:  Ah!";
        nightmareText
                = "\tViolet: Wee! Wee!  Ping! Ping! Wake up!  Don’t come near me!  No!  No!.  ";
        andyText
                = "\tAndy saw the happenings from viedo streaming at the Control Room.  He rushed out to the Headmaster’s Room.Andy ran along the straight corridor.  He could never reach the end.  He gave up finally and panted heavily.Andy heard footsteps going round the school compound.  The school bell suddenly rang. Andy fainted.";
        dialogLines = (new String[]{
            introText, cameraText, screamText, nightmareText, andyText
        });
    }

    private void loadImages() {
        try {
            firstFrame = Image.createImage("/start/1.png");
            secondFrame = Image.createImage("/start/2.png");
            // Cuts the 47x47 tile at x 47 from the NPC sheet; pages 2 and 3 draw it at (0, npcY).
            npcImage = Image.createImage(Image.createImage("/npc/DTX.png"), 47, 0, 47, 47, Sprite.TRANS_NONE);
        } catch (IOException error) {
            // Images assigned before the failing load keep their values; the rest stay null.
            System.out.println("加载开始场景图片错误");
        }
    }

    public final void draw(Graphics graphics) {
        System.out.println("move:" + shaking);
        // shakeTick counts paints, so the shake lasts 26 paints, driven by the thread started in
        // update.
        if (shaking) {
            // shake the first frame for 26 ticks, then move on to the next phase
            graphics.setColor(0);
            graphics.fillRect(0, 0, 240, 320);
            shakeTick++;
            if (shakeTick <= 26) {
                // Odd ticks draw the frame at rest, so it jumps between the two positions on
                // alternate paints.
                if (shakeTick % 2 == 0) {
                    graphics.drawImage(firstFrame, shakeOffset / 2, 160 + shakeOffset,
                            Graphics.VCENTER | Graphics.LEFT);
                } else {
                    graphics.drawImage(firstFrame, 0, 160,
                            Graphics.VCENTER | Graphics.LEFT);
                }
            }
            // shakeTick is never reset in this class, so this branch can end a shake only once;
            // page 1 then starts with lineTick already zeroed by update.
            if (shakeTick == 26) {
                shaking = false;
                phase = 1;
                // Stops the thread that update started when page 0 ran out; the repaint then shows
                // page 1 without waiting for another event.
                canvas.stopThread();
                canvas.repaint(0, 0, 240, 320);
            }
            return;
        }
        switch (phase) {
            case 0:
                paintIntroFrame(graphics);
                break;
            case 1:
                graphics.setColor(0);
                graphics.fillRect(0, 0, 240, 320);
                // Text is rewrapped on every paint, and lineCount is refreshed here because
                // update compares against it.
                wrappedLines = TextRenderer.wrap(dialogLines[phase],
                        TextRenderer.font, wrapWidth);
                lineCount = wrappedLines.length;
                TextRenderer.draw(graphics, wrappedLines, TextRenderer.font,
                        textLeft - 20, textStartY, lineHeight, viewHeight,
                        -scrollStep * lineTick, 0xFFFFFF);
                break;
            case 2:
                graphics.setColor(0);
                graphics.fillRect(0, 0, 240, 320);
                // Page 2 shows the NPC tile on plain black, with no backdrop image.
                graphics.drawImage(npcImage, 0, npcY, Graphics.TOP | Graphics.LEFT);
                wrappedLines = TextRenderer.wrap(dialogLines[phase],
                        TextRenderer.font, wrapWidth);
                lineCount = wrappedLines.length;
                TextRenderer.draw(graphics, wrappedLines, TextRenderer.font,
                        textLeft - 20, textStartY, lineHeight, viewHeight,
                        -scrollStep * lineTick, 0xFFFFFF);
                break;
            case 3:
                paintTextFrame(graphics);
                break;
            case 4:
                graphics.setColor(0);
                graphics.fillRect(0, 0, 240, 320);
                // The last page wraps 20 px wider and is drawn at (40, 40) with 220 in place of
                // viewHeight.
                wrappedLines = TextRenderer.wrap(dialogLines[phase], TextRenderer.font, wrapWidth + 20);
                lineCount = wrappedLines.length;
                TextRenderer.draw(graphics, wrappedLines, TextRenderer.font, 40, 40, lineHeight, 220, -scrollStep * lineTick, 0xffffff);
                break;
        }
    }

    /**
     * Page 3: secondFrame backdrop with the NPC tile, and text placed as on pages 1 and 2.
     */
    private void paintTextFrame(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        graphics.drawImage(secondFrame, 0, 160, Graphics.VCENTER | Graphics.LEFT);
        graphics.drawImage(npcImage, 0, npcY, Graphics.TOP | Graphics.LEFT);
        wrappedLines = TextRenderer.wrap(dialogLines[phase],
                TextRenderer.font, wrapWidth);
        lineCount = wrappedLines.length;
        TextRenderer.draw(graphics, wrappedLines, TextRenderer.font,
                textLeft - 20, textStartY, lineHeight, viewHeight,
                -scrollStep * lineTick, 0xFFFFFF);
    }

    /**
     * Page 0: firstFrame backdrop; text wraps at 180 px and starts at x 30, against 140 px and x
     * 60 on pages 1 to 3.
     */
    private void paintIntroFrame(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        graphics.drawImage(firstFrame, 0, 160, Graphics.VCENTER | Graphics.LEFT);
        wrappedLines = TextRenderer.wrap(dialogLines[phase],
                TextRenderer.font, wrapWidth + 40);
        lineCount = wrappedLines.length;
        TextRenderer.draw(graphics, wrappedLines, TextRenderer.font,
                textLeft - 50, textStartY, lineHeight, viewHeight,
                -scrollStep * lineTick, 0xFFFFFF);
    }

    public final void update(int key) {
        if (shaking) {
            return;
        }
        switch (key) {
            case 12:
                switch (phase) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        lineTick++;
                        // Ends the page one press after the last line: with lineCount 3, the
                        // fourth press resets lineTick. A press before the new page has been
                        // painted still compares against the previous page's count.
                        if (lineTick == lineCount + 1) {
                            // Page 0 leaves phase alone; draw sets it to 1 when the shake
                            // finishes.
                            if (phase == 0) {
                                shaking = true;
                                canvas.startThread();
                            }
                            if (phase != 0) {
                                phase++;
                            }
                            // Reset on both paths, so page 1 also starts unscrolled after the
                            // shake.
                            lineTick = 0;
                        }
                        break;
                    default:
                        if (phase == 4) {
                            lineTick++;
                            // The last page ends 8 presses before its line count: with 12 lines
                            // the fourth press moves phase to 5. With 8 or fewer lines, lineTick
                            // (1 or more after a press) never equals this value.
                            if (lineTick == lineCount - 8) {
                                phase++;
                                lineTick = 0;
                            }
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Releases only the three images; the texts and the canvas reference stay set.
     */
    public final void dispose() {
        firstFrame = null;
        secondFrame = null;
        npcImage = null;
    }
}

/*
 * Loads the player's portraits and walk frames, sets the starting position and health, and creates
 * nine slots, all from the constructor. paint draws one frame from the current direction's row at
 * the player's top-left position. The rest of the state is plain fields written by callers.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Player sprite state. Position, health and flags are set from outside through setState, and the
 * nine slots through setSlotStates.
 */
public final class Player2 {
    public boolean bodyExamined;
    public int posX;
    public int posY;
    public int width;
    public int height;
    public Image playerSheet;
    public Image[] currentFrames;
    public Image[][] playerFrames;
    public int moveSpeed;
    public int frameIndex;
    public int health;
    public int maxHealth;
    public int direction;
    public boolean hasKey;
    public boolean sawCar;
    public int progress;
    public boolean engineStarted;
    public Image portraitSheet;
    public Image[] portraits;
    public Slot[] slots;
    public boolean shielded;

    public Player2() {
        this.init();
    }

    private void init() {
        this.loadImages();
        this.setDefaults();
        this.initSlots();
    }

    private void initSlots() {
        // Each slot is built with its own index, 0 to 8.
        this.slots = new Slot[9];
        for (int i = 0; i < this.slots.length; i++) {
            this.slots[i] = new Slot(i);
        }
    }

    private void setDefaults() {
        this.frameIndex = 0;
        this.width = 16;
        this.height = 32;
        // Centres the 16x32 player on the 240x320 screen: (240 - 16) / 2 = 112 and (320 - 32) / 2
        // = 144.
        this.posX = (240 - this.width) / 2;
        this.posY = (320 - this.height) / 2;
        this.moveSpeed = 4;
        this.health = 12;
        // maxHealth keeps the starting value of 12. setState changes only health.
        this.maxHealth = this.health;
    }

    private void loadImages() {
        try {
            this.portraitSheet = Image.createImage("/player/tx.png");
            this.portraits = new Image[3];

            for (int i = 0; i < this.portraits.length; i++) {
                this.portraits[i] = Image.createImage(this.portraitSheet, i * 47, 0, 47, 47, Sprite.TRANS_NONE);

            }

            this.playerSheet = Image.createImage("/player/player.png");
            this.playerFrames = new Image[4][4];

            // Both loops stop one short, so only rows 0 to 2 and columns 0 to 2 are cut here. Row
            // d, frame f starts at x (d * 3 + f) * 16, so row 2, frame 1 is at x 112.
            for (int dirIndex = 0; dirIndex < this.playerFrames.length - 1; dirIndex++) {
                for (int frameIdx = 0; frameIdx < this.playerFrames[dirIndex].length - 1; ++frameIdx) {
                    this.playerFrames[dirIndex][frameIdx] = Image.createImage(this.playerSheet, (dirIndex * 3 + frameIdx) * 16, 0, 16, 32, Sprite.TRANS_NONE);

                }
            }

            for (int rightDirIdx = 0; rightDirIdx < 3; ++rightDirIdx) {
                // Row 3 is row 1 mirrored, so it needs no cells of its own in the sheet.
                this.playerFrames[3][rightDirIdx] = Image.createImage(this.playerFrames[1][rightDirIdx], 0, 0, 16, 32, Sprite.TRANS_MIRROR);

            }

            for (int i = 0; i < this.playerFrames.length; ++i) {
                // Frame 3 repeats frame 2 and frame 2 repeats frame 0 to build the walk cycle
                this.playerFrames[i][3] = this.playerFrames[i][2];
                // [3] must take the old [2] before [2] is overwritten. Each row then plays cut
                // frames 0, 1, 0, 2.
                this.playerFrames[i][2] = this.playerFrames[i][0];
            }

        } catch (IOException ex) {
            System.out.println("加载游戏玩家图片资源错误");
        }
        this.playerSheet = null;
        this.portraitSheet = null;
        this.direction = 0;
        // paint reads currentFrames, not direction, so changing direction alone does not change
        // the drawn row.
        this.currentFrames = this.playerFrames[this.direction];
    }

    public final void paint(Graphics g) {
        // frameIndex must stay within 0 to 3.
        g.drawImage(this.currentFrames[this.frameIndex], this.posX, this.posY, Graphics.TOP | Graphics.LEFT);
    }

    public final void setState(int newX, int newY, int health, int progress, boolean hasKey, boolean bodyExamined,
            boolean sawCar, boolean engineStarted) {
        // Fields are written directly with no range checks, and direction and the frame row are
        // left as they were.
        this.posX = newX;
        this.posY = newY;
        this.health = health;
        this.progress = progress;
        this.hasKey = hasKey;
        this.bodyExamined = bodyExamined;
        this.sawCar = sawCar;
        this.engineStarted = engineStarted;
    }

    /**
     * The loop runs over states.length. More than 9 entries, or a counts array shorter than
     * states, throws ArrayIndexOutOfBoundsException.
     */
    public final void setSlotStates(boolean[] states, int[] counts) {
        for (int i = 0; i < states.length; i++) {
            this.slots[i].collected = states[i];
            this.slots[i].count = counts[i];
        }
    }
}

/*
 * Models one roaming enemy. Its type, 0 to 8, picks its sprite crops and combat stats at
 * construction: loadSprites cuts the frames, and setStats fills in size, range and damage. Each
 * update moves the monster moveStep pixels in its direction, unless an active kind-1 slot or the
 * edge of its roaming box blocks it. The box is centred on the spawn point set by setPosition. A
 * blocked move sets needsNewDirection, and chooseDirection then draws a new direction from the
 * game's Random. paint draws the current fire frame relative to the game's posX and posY, and
 * copyFrom clones another monster's stats.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Monster {
    public int type;
    public Image spriteSheet;
    public int width;
    public int height;
    public Image[] walkFrames;
    /**
     * Index into fireFrames, cycled 0, 1, 2 by each successful move.
     */
    public int frame;
    public GameEngine game;
    public Image fireSheet;
    public int health;
    public int maxHealth;
    public int attackDamage;
    public int posX;
    public int posY;
    /**
     * Centre of the roaming box. outOfRange measures rangeX and rangeY from here.
     */
    public int spawnX;
    public int spawnY;
    public int rangeY;
    public int rangeX;
    public int moveStep;
    /**
     * Set when a move is blocked. It is cleared only when chooseDirection picks a direction
     * different from the current one.
     */
    public boolean needsNewDirection;
    public Image[] fireFrames;
    public Random random;
    /**
     * 0 up, 1 down, 2 left, 3 right. Any other value makes update do nothing.
     */
    public int direction;
    public int newDirection;
    /**
     * Set to 60 or 70 by setStats for types 0 to 8, and left at 0 for any other type.
     */
    public int hitChance;
    public String name;

    /**
     * Leaves every field at its default, with a null game and null frame arrays, for copyFrom and
     * setPosition to fill in.
     */
    public Monster() {
    }

    public Monster(GameEngine game, int monsterType) {
        this.game = game;
        this.type = monsterType;
        this.initialize();
    }

    private void initialize() {
        this.loadSprites();
        this.setStats();
    }

    /**
     * Every type shares a 17x35 collision box, a 50-pixel roaming range and a step of 2. Type 8
     * sets no name, so name stays null. Types outside 0 to 8 keep zero health and no hit chance.
     */
    private void setStats() {
        this.width = 17;
        this.height = 35;
        // Shares the game's Random object, so monsters built this way draw from one sequence with
        // the game.
        this.random = this.game.random;
        this.rangeX = 50;
        this.rangeY = 50;
        this.moveStep = 2;
        switch (this.type) {
            case 0: // Zombies
                this.health = 3;
                this.attackDamage = 1;
                this.hitChance = 60;
                this.name = "Zombies";
                break;
            case 1: // Wraith
                this.health = 4;
                this.attackDamage = 2;
                this.hitChance = 60;
                this.name = "Wraith";
                break;
            case 2: // Water Monster
                this.health = -1;
                this.attackDamage = 1;
                this.hitChance = 60;
                this.name = "Water Monster";
                break;
            case 3: // Gypsum Monster
                this.health = 6;
                this.attackDamage = 2;
                this.hitChance = 70;
                this.name = "Gypsum Monster";
                break;
            case 4: // Pollution Monster
                this.health = 6;
                this.attackDamage = 2;
                this.hitChance = 70;
                this.name = "Pollution Monster";
                break;
            case 5: // Sample Monster
                this.health = 6;
                this.attackDamage = 2;
                this.hitChance = 70;
                this.name = "Sample Monster";
                break;
            case 6: // Ghost
                this.health = 10;
                this.attackDamage = 2;
                this.hitChance = 60;
                this.name = "Ghost";
                break;
            case 7: // Advanced Ghost
                this.health = 20;
                this.attackDamage = 2;
                this.hitChance = 70;
                this.name = "Advanced Ghost";
                break;
            case 8:
                this.health = 20;
                this.attackDamage = 3;
                this.hitChance = 70;
                break;
        }
        // This keeps the starting health next to the live value. copyFrom carries both fields.
        this.maxHealth = this.health;
    }

    private void loadSprites() {
        try {
            // Each walk sheet is a single row of three frames, cut at i times the frame width.
            // Every fire frame is 17x35, the same as the collision box.
            switch (this.type) {
                case 0: // Zombies (js.png) - 79x95 sprite frames
                    this.spriteSheet = Image.createImage("/enemy/js.png");
                    this.walkFrames = new Image[3];
                    for (int i = 0; i < this.walkFrames.length; i++) {
                        this.walkFrames[i] = Image.createImage(this.spriteSheet, i * 79, 0, 79, 95, Sprite.TRANS_NONE);
                    }
                    this.fireSheet = Image.createImage("/enemy/fire.png");
                    this.fireFrames = new Image[3];
                    for (int i = 0; i < 3; i++) {
                        this.fireFrames[i] = Image.createImage(this.fireSheet, i * 17, 0, 17, 35, Sprite.TRANS_NONE);
                    }
                    break;

                case 1: // Wraith (yl.png) - 95x111 sprite frames
                    this.spriteSheet = Image.createImage("/enemy/yl.png");
                    this.walkFrames = new Image[3];
                    for (int i = 0; i < this.walkFrames.length; i++) {
                        this.walkFrames[i] = Image.createImage(this.spriteSheet, i * 95, 0, 95, 111,
                                Sprite.TRANS_NONE);
                    }
                    this.fireSheet = Image.createImage("/enemy/fire.png");
                    this.fireFrames = new Image[3];
                    for (int i = 0; i < 3; i++) {
                        this.fireFrames[i] = Image.createImage(this.fireSheet, i * 17, 0, 17, 35, Sprite.TRANS_NONE);
                    }
                    break;

                case 2: // Water Monster (sg.png) - 69x80 sprite frames
                    this.spriteSheet = Image.createImage("/enemy/sg.png");
                    this.walkFrames = new Image[3];
                    for (int i = 0; i < this.walkFrames.length; i++) {
                        this.walkFrames[i] = Image.createImage(this.spriteSheet, i * 69, 0, 69, 80, Sprite.TRANS_NONE);
                    }
                    this.fireSheet = Image.createImage("/enemy/fire.png");
                    this.fireFrames = new Image[3];
                    for (int i = 0; i < 3; i++) {
                        this.fireFrames[i] = Image.createImage(this.fireSheet, i * 17, 0, 17, 35, Sprite.TRANS_NONE);
                    }
                    break;

                case 3: // Gypsum Monster (sgg.png) - 57x132 sprite frames
                    this.spriteSheet = Image.createImage("/enemy/sgg.png");
                    this.walkFrames = new Image[3];
                    for (int i = 0; i < this.walkFrames.length; i++) {
                        this.walkFrames[i] = Image.createImage(this.spriteSheet, i * 57, 0, 57, 132, Sprite.TRANS_NONE);
                    }
                    this.fireSheet = Image.createImage("/enemy/fire.png");
                    this.fireFrames = new Image[3];
                    for (int i = 0; i < 3; i++) {
                        // Types 3 to 7 take fire columns 3 to 5, so frame 1 starts at (1 + 3) * 17
                        // = 68. Types 0 to 2 use columns 0 to 2, and type 8 uses columns 6 to 8.
                        this.fireFrames[i] = Image.createImage(this.fireSheet, (i + 3) * 17, 0, 17, 35,
                                Sprite.TRANS_NONE);
                    }
                    break;

                case 4: // Pollution Monster (wrg.png) - 114x101 sprite frames
                    this.spriteSheet = Image.createImage("/enemy/wrg.png");
                    this.walkFrames = new Image[3];
                    for (int i = 0; i < this.walkFrames.length; i++) {
                        this.walkFrames[i] = Image.createImage(this.spriteSheet, i * 114, 0, 114, 101,
                                Sprite.TRANS_NONE);
                    }
                    this.fireSheet = Image.createImage("/enemy/fire.png");
                    this.fireFrames = new Image[3];
                    for (int i = 0; i < 3; i++) {
                        this.fireFrames[i] = Image.createImage(this.fireSheet, (i + 3) * 17, 0, 17, 35,
                                Sprite.TRANS_NONE);
                    }
                    break;

                case 5: // Sample Monster (bbg.png) - 89x109 sprite frames
                    this.spriteSheet = Image.createImage("/enemy/bbg.png");
                    this.walkFrames = new Image[3];
                    for (int i = 0; i < this.walkFrames.length; i++) {
                        this.walkFrames[i] = Image.createImage(this.spriteSheet, i * 89, 0, 89, 109, Sprite.TRANS_NONE);
                    }
                    this.fireSheet = Image.createImage("/enemy/fire.png");
                    this.fireFrames = new Image[3];
                    for (int i = 0; i < 3; i++) {
                        this.fireFrames[i] = Image.createImage(this.fireSheet, (i + 3) * 17, 0, 17, 35,
                                Sprite.TRANS_NONE);
                    }
                    break;

                case 6: // Ghost (el.png) - 72x123 sprite frames
                    this.spriteSheet = Image.createImage("/enemy/el.png");
                    this.walkFrames = new Image[3];
                    for (int i = 0; i < this.walkFrames.length; i++) {
                        this.walkFrames[i] = Image.createImage(this.spriteSheet, i * 72, 0, 72, 123, Sprite.TRANS_NONE);
                    }
                    this.fireSheet = Image.createImage("/enemy/fire.png");
                    this.fireFrames = new Image[3];
                    for (int i = 0; i < 3; i++) {
                        this.fireFrames[i] = Image.createImage(this.fireSheet, (i + 3) * 17, 0, 17, 35,
                                Sprite.TRANS_NONE);
                    }
                    break;

                case 7: // Advanced Ghost (gjel.png) - 99x109 sprite frames
                    this.spriteSheet = Image.createImage("/enemy/gjel.png");
                    this.walkFrames = new Image[3];
                    for (int i = 0; i < this.walkFrames.length; i++) {
                        this.walkFrames[i] = Image.createImage(this.spriteSheet, i * 99, 0, 99, 109, Sprite.TRANS_NONE);
                    }
                    this.fireSheet = Image.createImage("/enemy/fire.png");
                    this.fireFrames = new Image[3];
                    for (int i = 0; i < 3; i++) {
                        this.fireFrames[i] = Image.createImage(this.fireSheet, (i + 3) * 17, 0, 17, 35,
                                Sprite.TRANS_NONE);
                    }
                    break;

                case 8: // zjel_*.png - three sheets of three frames each
                    this.spriteSheet = Image.createImage("/enemy/zjel_eg.png");
                    // Type 8 holds nine walk frames from three sheets: 0 to 2 at 123x128, 3 to 5
                    // at 124x115 and 6 to 8 at 63x106. Each sheet is cut from its own x 0.
                    this.walkFrames = new Image[9];
                    for (int i = 0; i < 3; i++) {
                        this.walkFrames[i] = Image.createImage(this.spriteSheet, i * 123, 0, 123, 128,
                                Sprite.TRANS_NONE);
                    }
                    this.spriteSheet = Image.createImage("/enemy/zjel_yl.png");
                    for (int i = 3; i < 6; i++) {
                        this.walkFrames[i] = Image.createImage(this.spriteSheet, (i - 3) * 124, 0, 124, 115,
                                Sprite.TRANS_NONE);
                    }
                    this.spriteSheet = Image.createImage("/enemy/zjel_xs.png");
                    for (int i = 6; i < 9; i++) {
                        this.walkFrames[i] = Image.createImage(this.spriteSheet, (i - 6) * 63, 0, 63, 106, Sprite.TRANS_NONE);
                    }
                    this.fireSheet = Image.createImage("/enemy/fire.png");
                    this.fireFrames = new Image[3];
                    for (int i = 0; i < 3; i++) {
                        this.fireFrames[i] = Image.createImage(this.fireSheet, (i + 6) * 17, 0, 17, 35,
                                Sprite.TRANS_NONE);
                    }
                    break;
            }
        } catch (IOException ex) {
            // If a resource fails to load, the arrays keep the frames cut before the failure, and
            // the remaining entries stay null.
            System.out.println("加载怪物图片资源出错");
        }

        // Only the cropped frames are kept. Clearing the sheet references lets the full sheets be
        // garbage collected.
        this.spriteSheet = null;
        this.fireSheet = null;
    }

    public final void paint(Graphics g) {
        // World position minus the game's posX and posY gives the screen position, anchored at the
        // top-left.
        g.drawImage(this.fireFrames[this.frame], this.posX - this.game.posX,
                this.posY - this.game.posY, 0);
    }

    public final void update() {
        // The current direction is tried first and only then re-chosen. A blocked monster
        // therefore stands still for that update and moves in its new direction on the next one.
        switch (this.direction) {
            case 0: // up
                this.moveUp();
                this.chooseDirection();
                break;
            case 1: // down
                this.moveDown();
                this.chooseDirection();
                break;
            case 2: // left
                this.moveLeft();
                this.chooseDirection();
                break;
            case 3: // right
                this.moveRight();
                this.chooseDirection();
        }
    }

    private void moveRight() {
        // A blocked move leaves position and frame unchanged and only flags that a new direction
        // is needed.
        if (this.hitsObstacle(this.moveStep, 0) || this.outOfRange(this.moveStep, 0)) {
            this.needsNewDirection = true;
            return;
        }

        this.posX += this.moveStep;
        // frame wraps after 2, so it always indexes one of the three fireFrames.
        ++this.frame;
        if (this.frame > 2) {
            this.frame = 0;
        }
    }

    private void moveLeft() {
        if (this.hitsObstacle(-this.moveStep, 0) || this.outOfRange(-this.moveStep, 0)) {
            this.needsNewDirection = true;
            return;
        }

        this.posX -= this.moveStep;
        ++this.frame;
        if (this.frame > 2) {
            this.frame = 0;
        }
    }

    private void moveDown() {
        if (this.hitsObstacle(0, this.moveStep) || this.outOfRange(0, this.moveStep)) {
            this.needsNewDirection = true;
            return;
        }

        this.posY += this.moveStep;
        ++this.frame;
        if (this.frame > 2) {
            this.frame = 0;
        }
    }

    private void moveUp() {
        if (this.hitsObstacle(0, -this.moveStep) || this.outOfRange(0, -this.moveStep)) {
            this.needsNewDirection = true;
            return;
        }

        this.posY -= this.moveStep;
        ++this.frame;
        if (this.frame > 2) {
            this.frame = 0;
        }
    }

    public final void chooseDirection() {
        if (this.needsNewDirection) {
            // The unsigned shift clears the sign bit, so the remainder is 0 to 3. For a raw value
            // of 13, 13 >>> 1 = 6 and 6 % 4 = 2, which is left. If the result equals the current
            // direction, the flag stays set and the draw repeats on the next update.
            this.newDirection = (this.random.nextInt() >>> 1) % 4;
            if (this.direction != this.newDirection) {
                this.direction = this.newDirection;
                this.needsNewDirection = false;
            }
        }
    }

    public final boolean hitsObstacle(int xOffset, int yOffset) {
        // Scans the game's slots and stops at the first one that is active, of kind 1, and
        // overlaps the moved box. While needsNewDirection is set, no slot counts, so only the
        // range check can block. Edges are inclusive: a right edge of 100 + 2 + 17 = 119 counts as
        // touching a slot at x 119.
        for (int i = 0; i < this.game.slots.length; i++) {
            if (this.game.isActiveSlot(this.game.slots[i]) && !this.needsNewDirection
                    && this.game.slots[i].kind == 1 && this.posX + xOffset + this.width >= this.game.slots[i].x
                    && this.posX + xOffset <= this.game.slots[i].x + this.game.slots[i].slotWidth
                    && this.posY + yOffset + this.height >= this.game.slots[i].y
                    && this.posY + yOffset <= this.game.slots[i].y + this.game.slots[i].slotHeight) {
                return true;
            }
        }
        return false;
    }

    public final boolean outOfRange(int xOffset, int yOffset) {
        // Only the axis of the current direction is checked, so the offsets for the other axis are
        // ignored. With spawnX 100, moving right by 2 from posX 132 gives 132 + 17 + 2 = 151 >=
        // 150 and is refused. Moving left from posX 52 gives 50 <= 50 and is refused.
        switch (this.direction) {
            case 0: // up
                if (this.posY + yOffset <= this.spawnY - this.rangeY) {
                    return true;
                }
                break;
            case 1: // down
                if (this.posY + this.height + yOffset >= this.spawnY + this.rangeY) {
                    return true;
                }
                break;
            case 2: // left
                if (this.posX + xOffset <= this.spawnX - this.rangeX) {
                    return true;
                }
                break;
            case 3: // right
                if (this.posX + this.width + xOffset >= this.spawnX + this.rangeX) {
                    return true;
                }
        }
        return false;
    }

    /**
     * Stats are copied, but walkFrames and fireFrames are shared by reference, not cut again.
     * Position, spawn point, frame and needsNewDirection keep their old values, so setPosition is
     * needed to place the copy.
     */
    public final void copyFrom(Monster other) {
        this.type = other.type;
        this.rangeY = other.rangeY;
        this.rangeX = other.rangeX;
        this.name = other.name;
        this.game = other.game;
        this.random = other.random;
        this.direction = other.direction;
        this.attackDamage = other.attackDamage;
        this.health = other.health;
        this.maxHealth = other.maxHealth;
        this.walkFrames = other.walkFrames;
        this.moveStep = other.moveStep;
        this.height = other.height;
        this.width = other.width;
        this.hitChance = other.hitChance;
        this.fireFrames = other.fireFrames;
    }

    /**
     * Also moves the spawn point, so the roaming box re-centres on the new position.
     */
    public final void setPosition(int x, int y) {
        this.posX = x;
        this.posY = y;
        this.spawnX = x;
        this.spawnY = y;
    }

    public final boolean isWalker() {
        // && binds tighter than ||, so this is true for type 0 and for types 3 to 5.
        return this.type == 0 || this.type >= 3 && this.type <= 5;
    }

    public final boolean isShooter() {
        return this.type == 1 || this.type == 6;
    }

    public final boolean isAdvancedGhost() {
        return this.type == 7;
    }
}

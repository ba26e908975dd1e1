/*
 * Runs the boss room. The constructor loads every image and sets the shared player's progress,
 * each paint redraws the whole scene, and handleAction routes input by stage. In stage 0 the
 * player walks inside the room bounds, and action 12 either opens a fight screen or, once the boss
 * is gone, switches to stage 1, where input goes to the NPC dialog. paintBoss clears the boss only
 * after its health is 0 and its state animation has reached 2, so talking can only follow the
 * fight. In stage 2, paint closes black bars over the room and then sets the game's gameWon flag.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BossScene {
    public GameEngine game;
    /**
     * True while the stage-2 fade is still closing in. paintFade clears it when fadeStep reaches
     * fadeLimit.
     */
    public boolean fading = true;
    /**
     * Height in pixels of each fade bar, grown by one on each stage-2 paint.
     */
    private int fadeStep;
    private int fadeLimit;
    /**
     * 0 moves the player, 1 passes input to the NPC dialog, and 2 runs the fade. handleAction
     * ignores input in every stage other than 0 and 1.
     */
    public int stage;
    public Image bossRoomImage;
    public int roomX;
    public int roomY;
    private int roomWidth;
    private int roomHeight;
    public Image groundImage;
    public int playerX;
    public int playerY;
    public Image playerImage;
    private int playerWidth;
    public Npc npc;
    public Image npcImage;
    public int npcX;
    public int npcY;
    private boolean drawNpc;
    private int bossX;
    private int bossY;
    private int npcDrawX;
    private int npcDrawY;
    public BossSprite boss;
    public int previousStage;
    public FightScreen fightScreen;
    public int lastAction;

    public BossScene(GameEngine game) {
        this.game = game;
        this.loadAll();
    }

    /**
     * Order matters here. readImageSizes reads the room and player images that loadBossRoom loads,
     * so it must follow it. If either image failed to load, its size calls throw
     * NullPointerException.
     */
    private void loadAll() {
        this.loadBossRoom();
        this.readImageSizes();
        this.loadNpc();
        this.initBoss();
        this.initPositions();
    }

    private void loadNpc() {
        // Sets the shared player's progress to 6 each time a boss scene is built.
        this.game.player.progress = 6;
        this.npc = new Npc(this);
        try {
            // Crops a 37x95 region at x 105 from the NPC body sheet. It is drawn at (npcX, npcY),
            // beside the Npc's own body image.
            this.npcImage = Image.createImage(Image.createImage("/npc/npcBody.png"), 105, 0, 37, 95, Sprite.TRANS_NONE);
        } catch (IOException ex) {
            System.out.println("加载灵魂图片出错");
        }
    }

    private void initBoss() {
        this.boss = new BossSprite(this);
    }

    /**
     * Room and player both start at y 160. Because the room is anchored by VCENTER, the room's top
     * edge sits at 160 minus half its height.
     */
    private void initPositions() {
        this.roomX = 0;
        this.roomY = 160;
        this.playerX = 120;
        this.playerY = 160;
        this.bossX = 120;
        this.bossY = 160;
        this.npcDrawX = 44;
        this.npcDrawY = 136;
        this.npcX = 164;
        this.npcY = 136;
    }

    private void loadBossRoom() {
        try {
            this.bossRoomImage = Image.createImage("/cl/xsjs3.png");
            // Player images load only after the room image succeeds. If the room image throws, the
            // ground and player images stay null.
            this.loadPlayerImages();
        } catch (IOException ex) {
            System.out.println("加载bossroom图片出错");
        }
    }

    private void loadPlayerImages() {
        try {
            this.groundImage = Image.createImage("/cl/by.png");
            this.playerImage = Image.createImage("/cl/fdj.png");
        } catch (IOException ex) {
            System.out.println("加载player img 出错");
        }
    }

    /**
     * Layers are drawn back to front: the room (which also clears the screen), the NPC, the
     * boss, the player, and the fade bars on top.
     */
    public final void paint(Graphics g) {
        this.paintRoom(g);
        this.paintNpc(g);
        this.paintBoss(g);
        this.paintPlayer(g);
        this.paintFade(g);
        System.out.println("ssssssssssssssssssssssssssss" + this.game.state);
    }

    private void paintFade(Graphics g) {
        if (this.stage != 2) {
            return;
        }
        g.setColor(0);
        if (this.fading) {
            // The top bar grows downward from 5 pixels above the room's top edge, and the second
            // bar grows upward from 5 pixels below its bottom edge. After 20 paints each bar is 20
            // pixels tall.
            g.fillRect(this.roomX, this.roomY - this.roomHeight / 2 - 5, 240, fadeStep);
            g.fillRect(this.roomX, this.roomY + this.roomHeight / 2 + 5 - this.fadeStep, 240, fadeStep);
            this.fadeStep++;
            // Reaching fadeLimit stops the growth. From then on the else branch redraws both bars
            // at their final height on each paint.
            if (this.fadeStep == this.fadeLimit) {
                this.fading = false;
                this.game.gameWon = true;
            }
        } else {
            g.fillRect(this.roomX, this.roomY - this.roomHeight / 2 - 5, 240, fadeStep);
            g.fillRect(this.roomX, this.roomY + this.roomHeight / 2 + 5 - this.fadeStep, 240, fadeStep);
        }
    }

    private void paintNpc(Graphics g) {
        g.drawImage(this.npc.bodyImage, npcDrawX, npcDrawY, 0);
        this.drawNpc = true;
        if (this.drawNpc) {
            g.drawImage(this.npcImage, npcX, npcY, 0);
        }
        // The dialog is drawn inside paintNpc, so the boss and player layers are painted over it.
        if (this.stage == 1) {
            this.npc.dialog.draw(g);
        }
    }

    /**
     * While health is above 0, the current frame is drawn. Otherwise, for state 0 and 1, the
     * sprite alternates with the next state over animDelay paints, and then advances. Once state
     * reaches 2, the boss is dropped, and action 12 then enters the talk stage.
     */
    private void paintBoss(Graphics g) {
        if (this.boss == null) {
            return;
        }
        if (this.boss.health > 0) {
            g.drawImage(this.boss.frames[this.boss.state][this.boss.roomFrame],
                    this.bossX, this.bossY, Graphics.HCENTER | Graphics.VCENTER);
        } else if (this.boss.state >= 2) {
            // Dropping the boss makes later calls return at the null check. It also lets action 12
            // in handleMove enter the talk stage.
            this.boss = null;
            this.drawNpc = true;
        } else {
            if (this.boss.frame == 0) {
                this.boss.nextState = this.boss.state + 1;
            }
            ++this.boss.frame;
            // Even counts show the current state and odd counts show the next one. With an
            // animDelay of 6, the sprite flips on each of six paints, and then state takes
            // nextState.
            if (this.boss.frame % 2 == 0) {
                g.drawImage(this.boss.frames[this.boss.state][this.boss.roomFrame],
                        this.bossX, this.bossY, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                g.drawImage(this.boss.frames[this.boss.nextState][this.boss.roomFrame],
                        this.bossX, this.bossY, Graphics.HCENTER | Graphics.VCENTER);
            }
            if (this.boss.frame == this.boss.animDelay) {
                this.boss.state = this.boss.nextState;
                this.boss.frame = 0;
                this.boss.updatePhase();
            }
        }
    }

    private void paintPlayer(Graphics g) {
        if (this.stage == 0) {
            // The ground is anchored bottom-left at y 320, which is the bottom of the 240x320 area
            // that paintRoom clears.
            g.drawImage(this.groundImage, 0, 320, Graphics.LEFT | Graphics.BOTTOM);
        }
        g.drawImage(this.playerImage, playerX, playerY, 0);
        System.out.println("i_player_x:" + this.playerX + ", i_player_y" + this.playerY);
    }

    private void paintRoom(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        // LEFT|VCENTER puts the room's left edge at roomX and its vertical centre at roomY. The
        // movement bounds and the fade bars measure from these.
        g.drawImage(this.bossRoomImage, roomX, roomY, Graphics.LEFT | Graphics.VCENTER);
    }

    public final void handleAction(int action) {
        switch (this.stage) {
            case 0:
                this.handleMove(action);
                break;
            case 1:
                this.npc.dialog.update(action);
                break;
            default:
                break;
        }
        System.out.println("7777777777777777:action" + action);
    }

    private void readImageSizes() {
        this.roomHeight = this.bossRoomImage.getHeight();
        this.roomWidth = this.bossRoomImage.getWidth();
        this.playerWidth = this.playerImage.getWidth();
        this.playerImage.getHeight();
        // The stage-2 fade lasts 20 paints.
        this.fadeLimit = 20;
    }

    private void handleMove(int nAction) {
        switch (nAction) {
            // With no boss left, this enters the talk stage. While the boss still has health,
            // it opens a FightScreen as screen 21 and sets the game's inFight. It then falls
            // through to the shared break.
            case 12:
                this.lastAction = nAction;
                if (this.boss == null) {
                    this.enterTalkState();
                } else if (this.boss.health > 0) {
                    this.fightScreen = new FightScreen(this.game);
                    this.game.fightScreen = this.fightScreen;
                    this.game.state = 21;
                    this.game.inFight = true;
                }
            case 4:
            case 5:
            case 10:
            case 11:
            default:
                break;
            case 6:
                this.lastAction = 3;
                // An upward step of 4 is allowed only while the player's top stays at or below the
                // room's top edge, roomY - roomHeight / 2.
                if (this.playerY - 4 >= this.roomY - this.roomHeight / 2) {
                    this.playerY -= 4;
                }
                break;
            case 7:
                this.lastAction = 4;
                if (this.playerY + 4 <= this.roomY + this.roomHeight / 2 - this.playerWidth + 10) {
                    this.playerY += 4;
                }
                break;
            case 8:
                this.lastAction = 1;
                // With roomX 0 and the starting playerX of 120, thirty presses reach x 0, and the
                // next press is refused.
                if (this.playerX - 4 >= this.roomX) {
                    this.playerX -= 4;
                }
                break;
            case 9:
                this.lastAction = 2;
                // The right bound keeps the player's full width inside the room. A step that would
                // cross any bound is refused, not clamped.
                if (this.playerX + 4 <= this.roomX + this.roomWidth - this.playerWidth) {
                    this.playerX += 4;
                }
        }
    }

    private void enterTalkState() {
        // previousStage keeps the stage that was left before stage becomes 1.
        this.previousStage = this.stage;
        this.stage = 1;
    }
}

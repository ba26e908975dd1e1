import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game world. state -1 to 2 is walking on that floor's map, 10 is inside a room, 11 the boss
 * room, 20 a monster battle and 21 the boss fight. Each floor is one screen of doors, stairs and
 * two roaming monsters.
 */
public final class GameEngine {

    /**
     * Floor, room, x and y of each 32x24 door. Room 14 has no way out, so it has no door; room 17
     * is the boss room.
     */
    private static final int[][] DOORS = {
        {-1, 18, 24, 30}, {-1, 19, 104, 30}, {-1, 20, 184, 30}, {-1, 21, 24, 266}, {-1, 22, 104, 266},
        {0, 2, 24, 30}, {0, 3, 104, 30}, {0, 4, 184, 30}, {0, 5, 24, 266}, {0, 6, 104, 266},
        {0, 1, 104, 150},
        {1, 7, 24, 30}, {1, 8, 104, 30}, {1, 9, 184, 30}, {1, 10, 24, 266}, {1, 11, 104, 266},
        {1, 12, 184, 266},
        {2, 13, 24, 30}, {2, 15, 104, 30}, {2, 16, 184, 30}, {2, 17, 104, 266}
    };
    /**
     * Monster types of floors -1, 0, 1 and 2, two a floor.
     */
    private static final int[][] MONSTERS = {{3, 4}, {0, 5}, {1, 6}, {6, 7}};

    public int state;
    /**
     * The state shown before the current one.
     */
    public int previousState;
    public int posX;
    public int posY;
    public boolean hasEffect;
    /**
     * Set when the boss room's closing fade ends: the game is won.
     */
    public boolean gameWon;
    public boolean finished;
    public boolean roomBattle;
    public boolean inFight;
    public Player2 player;
    public Random random;
    public GameCanvas canvas;
    public RoomScene room;
    public BossScene bossScene;
    public BattleScreen battleScreen;
    public FightScreen fightScreen;
    public Monster[] enemies;
    public int enemyIndex;
    public MapSlot[] slots;
    public Image scrollImage;
    public int scrollWidth;

    private Monster[][] floorMonsters;
    private int drawnState;

    /**
     * The world starts inside room 1, whose door leads out to the given floor and stays locked
     * until the key there is taken.
     */
    public GameEngine(int floor, GameCanvas canvas) {
        this.canvas = canvas;
        player = new Player2();
        random = new Random();
        try {
            scrollImage = Image.createImage("/logo/Logo_Phoenix.png");
            scrollWidth = scrollImage.getWidth();
        } catch (IOException e) {
            System.out.println("load logo img has error");
        }
        slots = new MapSlot[DOORS.length + 6];
        for (int i = 0; i < DOORS.length; i++) {
            slots[i] = new MapSlot(DOORS[i][0], 1, DOORS[i][1], DOORS[i][2], DOORS[i][3], 32, 24);
        }
        // Stairs up on the right of floors -1 to 1, stairs down on the left of floors 0 to 2.
        for (int f = -1; f < 2; f++) {
            slots[DOORS.length + f + 1] = new MapSlot(f, 2, f + 1, 220, 100, 20, 40);
            slots[DOORS.length + f + 4] = new MapSlot(f + 1, 2, f, 0, 100, 20, 40);
        }
        Monster[] kinds = new Monster[8];
        floorMonsters = new Monster[MONSTERS.length][2];
        for (int f = 0; f < MONSTERS.length; f++) {
            for (int i = 0; i < 2; i++) {
                int type = MONSTERS[f][i];
                if (kinds[type] == null) {
                    kinds[type] = new Monster(this, type);
                }
                floorMonsters[f][i] = new Monster();
                floorMonsters[f][i].copyFrom(kinds[type]);
                floorMonsters[f][i].setPosition(60 + 120 * i, 190);
            }
        }
        enemies = floorMonsters[floor + 1];
        previousState = floor;
        state = 10;
        drawnState = state;
        room = new RoomScene(this, 1);
    }

    public final boolean isActiveSlot(MapSlot slot) {
        return slot.floor == state;
    }

    public final void update(int key) {
        finished = true;
        switch (state) {
            case 10:
                room.keyPressed(key);
                return;
            case 11:
                bossScene.handleAction(key);
                return;
            case 20:
                battleScreen.onKeyPressed(key);
                return;
            case 21:
                fightScreen.keyPressed(key);
                return;
        }
        // The directions are Player2's frame rows: 0 down, 1 left, 2 up, 3 right.
        switch (key) {
            case 6:
                player.direction = 2;
                player.posY = Math.max(0, player.posY - player.moveSpeed);
                break;
            case 7:
                player.direction = 0;
                player.posY = Math.min(320 - player.height, player.posY + player.moveSpeed);
                break;
            case 8:
                player.direction = 1;
                player.posX = Math.max(0, player.posX - player.moveSpeed);
                break;
            case 9:
                player.direction = 3;
                player.posX = Math.min(240 - player.width, player.posX + player.moveSpeed);
                break;
            default:
                return;
        }
        player.currentFrames = player.playerFrames[player.direction];
        player.frameIndex = (player.frameIndex + 1) % 4;
        finished = false;
        for (int i = 0; i < slots.length; i++) {
            MapSlot slot = slots[i];
            if (isActiveSlot(slot) && touches(slot.x, slot.y, slot.slotWidth, slot.slotHeight)) {
                enter(slot);
                return;
            }
        }
        for (int i = 0; i < enemies.length; i++) {
            Monster enemy = enemies[i];
            if (enemy.health > 0 && touches(enemy.posX, enemy.posY, enemy.width, enemy.height)) {
                enemyIndex = i;
                roomBattle = false;
                battleScreen = new BattleScreen(this, 0);
                state = 20;
                return;
            }
        }
    }

    private boolean touches(int x, int y, int width, int height) {
        return player.posX < x + width && x < player.posX + player.width
                && player.posY < y + height && y < player.posY + player.height;
    }

    /**
     * Stairs put the player beside the stairs that lead back. The boss room opens only once Wee
     * has said that Andy goes for Violet.
     */
    private void enter(MapSlot slot) {
        if (slot.kind == 2) {
            player.posX = slot.target > state ? 28 : 196;
            player.posY = 104;
            state = slot.target;
            enemies = floorMonsters[state + 1];
            finished = true;
        } else if (slot.target != 17) {
            room = new RoomScene(this, slot.target);
            state = 10;
        } else if (player.progress >= 4) {
            bossScene = new BossScene(this);
            state = 11;
        }
    }

    public final void draw(Graphics g) {
        if (state != drawnState) {
            previousState = drawnState;
            drawnState = state;
        }
        switch (state) {
            case 10:
                room.render(g);
                return;
            case 11:
                bossScene.paint(g);
                return;
            case 20:
                battleScreen.paint(g);
                return;
            case 21:
                fightScreen.paint(g);
                return;
        }
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(0xFFFFFF);
        for (int i = 0; i < slots.length; i++) {
            MapSlot slot = slots[i];
            if (isActiveSlot(slot)) {
                g.drawRect(slot.x, slot.y, slot.slotWidth - 1, slot.slotHeight - 1);
                g.drawString(slot.kind == 1 ? String.valueOf(slot.target) : slot.target > state ? "Up" : "Dn",
                        slot.x + slot.slotWidth / 2, slot.y + 2, Graphics.TOP | Graphics.HCENTER);
            }
        }
        for (int i = 0; i < enemies.length; i++) {
            if (enemies[i].health > 0) {
                enemies[i].update();
                enemies[i].paint(g);
            }
        }
        player.paint(g);
    }
}

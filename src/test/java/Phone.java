import java.util.concurrent.Callable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The game in MicroEmulator, headless and in this JVM. Once the program has reached its main menu
 * by itself, the tests take the screen: they press the phone's keys and paint each frame.
 */
final class Phone {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, SOFT_LEFT = -6,
            SOFT_RIGHT = -7, SKIP = 48;

    static GameCanvas canvas;

    static synchronized GameCanvas boot() throws Exception {
        if (canvas == null) {
            Thread emulator = new Thread(new Runnable() {
                public void run() {
                    Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMIDlet"});
                }
            });
            emulator.setDaemon(true);
            emulator.start();
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return GameCanvas.instance != null && ((GameCanvas) GameCanvas.instance).menuScreen != null;
                }
            });
            canvas = (GameCanvas) GameCanvas.instance;
            Display.getDisplay(MIDletBridge.getCurrentMIDlet()).setCurrent(new Form(""));
            Thread.sleep(300);
        }
        return canvas;
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        if (!condition.call()) {
            throw new AssertionError("timed out");
        }
    }

    static Screen frame() {
        Screen screen = new Screen();
        canvas.paint(screen);
        return screen;
    }

    /** A tap: press, the frame the press repaints, release. */
    static Screen key(int code) {
        canvas.keyPressed(code);
        Screen screen = frame();
        canvas.keyReleased(code);
        return screen;
    }

    static Screen keys(int code, int times) {
        Screen screen = null;
        for (int i = 0; i < times; i++) {
            screen = key(code);
        }
        return screen;
    }

    /** Frames until the menu's opening reveal has grown over the screen; keys wait for it. */
    static void menuReady() {
        frame();
        for (int i = 0; i < 100 && !GameCanvas.ready; i++) {
            frame();
        }
    }

    static void menuItem(int index) {
        menuReady();
        for (int i = 0; i < 5 && canvas.menuScreen.selectedIndex != index; i++) {
            key(RIGHT);
        }
        key(SELECT);
    }

    /** New Game from the main menu, through the intro, into the world. */
    static GameEngine newGame() {
        menuItem(0);
        endIntro();
        return canvas.gameWorld;
    }

    /** Select through the intro until the world starts. */
    static void endIntro() {
        frame();
        for (int i = 0; i < 200 && canvas.introScreen != null; i++) {
            key(SELECT);
        }
    }

    /** From the start of a new game: the key of room 1, then out through its door to floor 0. */
    static void leaveRoomOne() {
        keys(RIGHT, 13);
        key(SELECT);
        keys(LEFT, 50);
        key(SELECT);
    }

    /** On a floor: the in-game menu, then its last item, the main menu. */
    static void mainMenu() {
        key(SOFT_LEFT);
        key(UP);
        key(SELECT);
    }

    static Screen frames(int count) {
        Screen screen = frame();
        for (int i = 1; i < count; i++) {
            screen = frame();
        }
        return screen;
    }

    /** Steps in a room until the player stands at (x, y). */
    static void roomWalk(int x, int y) {
        RoomScene room = canvas.gameWorld.room;
        for (int i = 0; i < 100 && room.playerX != x; i++) {
            key(room.playerX < x ? RIGHT : LEFT);
        }
        for (int i = 0; i < 100 && room.playerY != y; i++) {
            key(room.playerY < y ? DOWN : UP);
        }
    }

    /** Walks to the door zone at (x, y) and through it, back to the map. */
    static void leaveRoom(int x, int y) {
        roomWalk(x, y);
        key(SELECT);
        if (canvas.gameWorld.state >= 10) {
            throw new AssertionError("still in room " + canvas.gameWorld.room.roomId);
        }
    }

    /** Steps on the map towards (x, y), across and then down or up, while the floor stays. */
    static void mapWalk(int x, int y) {
        GameEngine world = canvas.gameWorld;
        int floor = world.state;
        for (int i = 0; i < 100 && world.state == floor && world.player.posX != x; i++) {
            key(world.player.posX < x ? RIGHT : LEFT);
        }
        for (int i = 0; i < 100 && world.state == floor && world.player.posY != y; i++) {
            key(world.player.posY < y ? DOWN : UP);
        }
    }

    /** Takes the stairs, one floor at a time, along the corridor at y 104. */
    static void toFloor(int floor) {
        GameEngine world = canvas.gameWorld;
        for (int i = 0; i < 3 && world.state != floor; i++) {
            mapWalk(world.state < floor ? 196 : 28, 104);
            mapWalk(world.state < floor ? 240 : -4, 104);
        }
    }

    /** Walks across to the room's door on this floor, then up or down through it. */
    static void enterRoom(int room) {
        for (MapSlot slot : canvas.gameWorld.slots) {
            if (slot.kind == 1 && slot.target == room && slot.floor == canvas.gameWorld.state) {
                mapWalk(slot.x + 4, slot.y);
            }
        }
    }

    /** The monsters of this floor stay out of the way. */
    static void calm() {
        for (Monster monster : canvas.gameWorld.enemies) {
            monster.health = 0;
        }
    }
}

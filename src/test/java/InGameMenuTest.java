/*
 * Drives the in-game menu of a running game with the phone's keys, on one canvas that all tests
 * share, so each test starts from the main menu and ends back on it. A step right moves the player
 * 4 pixels, which shows that play has resumed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The in-game menu on a floor: back to the game, continue from the save, music, main menu.
 */
public class InGameMenuTest {

    static GameCanvas canvas;

    @BeforeClass
    public static void start() throws Exception {
        canvas = Phone.boot();
    }

    /**
     * Opens the menu with the left soft key and steps down index items from the first: 0 back to
     * the game, 1 continue, 2 music, 3 main menu.
     */
    static void menuItem(int index) {
        Phone.key(Phone.SOFT_LEFT);
        assertNotNull(canvas.gameMenu);
        Phone.keys(Phone.DOWN, index);
        Phone.key(Phone.SELECT);
    }

    @Test
    public void itGoesBackToTheGameToTheMusicAndToTheMainMenu() {
        GameEngine world = Phone.newGame();
        Phone.leaveRoomOne();
        menuItem(0);
        assertNull(canvas.gameMenu);
        Phone.key(Phone.RIGHT);
        // Leaving room 1 puts the player at x 100.
        assertEquals(104, world.player.posX);

        menuItem(2);
        assertNotNull(canvas.musicScreen);
        Phone.key(Phone.SOFT_LEFT);
        assertEquals(Player.STARTED, canvas.player.getState());
        Phone.key(Phone.RIGHT);
        assertEquals(108, world.player.posX);
        menuItem(2);
        Phone.key(Phone.SOFT_RIGHT);
        assertNull(canvas.player);
        Phone.key(Phone.RIGHT);
        assertEquals(112, world.player.posX);

        menuItem(3);
        assertNotNull(canvas.menuScreen);
        assertSame(world, canvas.gameWorld);
    }

    @Test
    public void continueLoadsTheSavedWorld() {
        GameEngine world = Phone.newGame();
        Phone.leaveRoomOne();
        canvas.saveGame();
        // what the splash does on the next start
        canvas.loadGame();
        Phone.keys(Phone.RIGHT, 5);
        menuItem(1);
        GameEngine saved = canvas.gameWorld;
        assertEquals(0, saved.state);
        assertEquals(100, saved.player.posX);
        // The five steps took the world in play from 100 to 120, yet the world continued from
        // holds the saved 100.
        assertEquals(120, world.player.posX);
        Phone.mainMenu();
    }
}

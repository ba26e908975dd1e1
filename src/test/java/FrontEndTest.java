/*
 * Checks the screens outside the game through an emulated phone, all on one shared canvas that is
 * booted once. The first two frames and the save flag are captured before any test runs, because
 * the menu's reveal is finished and a save may already exist by the time a test looks. Tests also
 * rely on the menu remembering its selection: after a sub-screen closes, one RIGHT press shows
 * which item was chosen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * The screens around the game: start, main menu, help, music, new game and continue. Each test
 * starts and ends at the main menu.
 */
public class FrontEndTest {

    static GameCanvas canvas;
    static boolean savedAtStart;
    static int[] firstClip;
    static int[] secondClip;

    @BeforeClass
    public static void start() throws Exception {
        canvas = Phone.boot();
        // Read before any test runs, because the continue test writes a save that would make
        // hasSave true.
        savedAtStart = canvas.hasSave;
        // Two consecutive frames give the reveal's clip before and after one step of growth.
        firstClip = Phone.frame().clip;
        secondClip = Phone.frame().clip;
    }

    @Test
    public void startReadsTheSaveThenOpensTheMenuWithItsRevealAndBlinkingHands() throws Exception {
        assertNull(canvas.splashScreen);
        assertFalse(savedAtStart);
        // the reveal's clip is centred on the screen and grows 2 px a side across, 3 down
        assertEquals(120, firstClip[0] + firstClip[2] / 2);
        assertEquals(160, firstClip[1] + firstClip[3] / 2);
        assertEquals(firstClip[2] + 4, secondClip[2]);
        assertEquals(firstClip[3] + 6, secondClip[3]);
        Phone.menuReady();
        assertNull(Phone.frame().clip);
        assertTrue(GameCanvas.ready);
        // The current hand state is recorded, and the wait passes only once a later frame flips
        // it.
        final boolean lit = canvas.menuScreen.handHighlighted;
        Phone.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return canvas.menuScreen.handHighlighted != lit;
            }
        });
    }

    @Test
    public void menuMovesLeftAndRightAndWrapsAroundItsFiveItems() {
        Phone.menuReady();
        // At most five presses reach the last item from any start; then RIGHT wraps 4 to 0, LEFT
        // wraps 0 to 4, and five LEFT presses go round the whole ring back to 4.
        for (int i = 0; i < 5 && canvas.menuScreen.selectedIndex != 4; i++) {
            Phone.key(Phone.RIGHT);
        }
        Phone.key(Phone.RIGHT);
        assertEquals(0, canvas.menuScreen.selectedIndex);
        Phone.key(Phone.LEFT);
        assertEquals(4, canvas.menuScreen.selectedIndex);
        Phone.keys(Phone.LEFT, 5);
        assertEquals(4, canvas.menuScreen.selectedIndex);
    }

    @Test
    public void helpScrollsWithinItsClampsHandsOnTheLinkAndGoesBack() throws Exception {
        final List<String> requests = new ArrayList<String>();
        // The emulator reports the MIDlet's platformRequest as a message, and its text is recorded
        // here so the link can be checked.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable cause) {
                requests.add(text);
            }
        });
        Phone.menuItem(3);
        Screen help = Phone.frame();
        assertTrue(help.shows("back"));
        assertEquals(60, help.yOf("Thriller RPG Game."));

        // The first UP moves the text down 20 px, from 60 to 80, but three more add only 10, so
        // the scroll stops with the top line at 90.
        assertEquals(80, Phone.key(Phone.UP).yOf("Thriller"));
        assertEquals(90, Phone.keys(Phone.UP, 3).yOf("Thriller"));
        Screen bottom = Phone.keys(Phone.DOWN, 40);
        // A yOf of -1 means the line is no longer drawn, because TextRenderer.draw skips lines
        // whose top lies above the window.
        assertEquals(-1, bottom.yOf("Thriller"));
        // the last line stops 7 lines below the top of the text window
        assertEquals(190, bottom.places.get(bottom.places.size() - 1)[1]);

        Phone.key(Phone.SOFT_RIGHT);
        // The request arrives through the message listener rather than during the key press, so
        // the test waits for it.
        Phone.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !requests.isEmpty();
            }
        });
        assertTrue(requests.get(0).endsWith("http://www.gamesite.example/wap/"));

        Phone.key(Phone.SOFT_LEFT);
        assertNull(canvas.helpScreen);
        // The menu kept item 3, so one RIGHT reaches 4.
        Phone.key(Phone.RIGHT);
        assertEquals(4, canvas.menuScreen.selectedIndex);
    }

    @Test
    public void musicOnStartsTheMidiPlayerOffStopsItAndBothReturnToTheMenu() {
        Phone.menuItem(2);
        assertTrue(Phone.frame().shows("Music On/Off"));
        // The left soft key turns music on: it creates a started player and closes the music
        // screen. The right soft key below stops the music and sets the player back to null.
        Phone.key(Phone.SOFT_LEFT);
        assertNotNull(canvas.player);
        assertEquals(Player.STARTED, canvas.player.getState());
        assertNull(canvas.musicScreen);
        Phone.key(Phone.RIGHT);
        assertEquals(3, canvas.menuScreen.selectedIndex);

        Phone.menuItem(2);
        Phone.key(Phone.SOFT_RIGHT);
        assertNull(canvas.player);
        assertNull(canvas.musicScreen);
        Phone.key(Phone.RIGHT);
        assertEquals(3, canvas.menuScreen.selectedIndex);
    }

    @Test
    public void newGamePlaysTheFivePagesOfTheIntroWithTheShakeThenStartsInRoomOne() {
        Phone.menuItem(0);
        DialogScene intro = canvas.introScreen;
        Screen page = Phone.frame();
        assertTrue(page.shows("Violet:"));
        for (int i = 0; i < 50 && !intro.shaking; i++) {
            Phone.key(Phone.SELECT);
        }
        assertEquals(0, intro.phase);
        // Select during the shake resets lineTick to 0 and does not leave phase 0.
        Phone.key(Phone.SELECT);
        assertEquals(0, intro.lineTick);
        // the left soft key leaves the shake running
        Phone.key(Phone.SOFT_LEFT);
        for (int i = 0; i < 30 && intro.shaking; i++) {
            Phone.frame();
        }
        assertEquals(1, intro.phase);
        assertTrue(Phone.frame().shows("(Camera shut down)"));
        Phone.endIntro();
        // After the intro's last page, phase reads 5 and the world begins inside room 1.
        assertEquals(5, intro.phase);
        GameEngine world = canvas.gameWorld;
        assertEquals(10, world.state);
        assertEquals(1, world.room.roomId);
        Phone.leaveRoomOne();
        Phone.mainMenu();
    }

    @Test
    public void continueWithoutASaveFallsBackToTheIntroAndWithOneLoadsTheSavedWorld() {
        // With no save, Continue opens the intro, just as New game does.
        Phone.menuItem(1);
        assertNotNull(canvas.introScreen);
        Phone.endIntro();
        Phone.leaveRoomOne();
        GameEngine world = canvas.gameWorld;
        Phone.keys(Phone.RIGHT, 3);
        world.hasEffect = true;
        world.player.health = 7;
        world.player.progress = 3;
        world.player.bodyExamined = true;
        world.player.sawCar = true;
        world.player.slots[4].collected = true;
        world.player.slots[4].count = 1;
        // saveGame writes the world to the store, and loadGame reads it back and sets hasSave.
        canvas.saveGame();
        // what the splash does on the next start
        canvas.loadGame();
        assertTrue(canvas.hasSave);

        Phone.mainMenu();
        Phone.menuItem(1);
        GameEngine loaded = canvas.gameWorld;
        // Continue builds a new GameEngine from the stored values instead of reusing the one in
        // memory.
        assertNotSame(world, loaded);
        assertEquals(0, loaded.state);
        assertTrue(loaded.hasEffect);
        assertEquals(world.player.posX, loaded.player.posX);
        assertEquals(world.player.posY, loaded.player.posY);
        assertEquals(7, loaded.player.health);
        assertEquals(3, loaded.player.progress);
        // hasKey was never set by the test, and it is true because leaveRoomOne takes the key, as
        // ExitTest also reads from the save; engineStarted was never set, so it stays false.
        assertTrue(loaded.player.hasKey);
        assertTrue(loaded.player.bodyExamined);
        assertTrue(loaded.player.sawCar);
        assertFalse(loaded.player.engineStarted);
        for (int i = 0; i < 9; i++) {
            assertEquals(world.player.slots[i].collected, loaded.player.slots[i].collected);
            assertEquals(world.player.slots[i].count, loaded.player.slots[i].count);
        }

        // after a game over, Continue reads the save again
        loaded.player.health = 0;
        Phone.key(Phone.DOWN);
        assertNotNull(canvas.endingScreen);
        Phone.key(Phone.SELECT);
        Phone.menuItem(1);
        // Continue reads the save again, so health is the saved 7 and not the 0 left in memory.
        assertEquals(7, canvas.gameWorld.player.health);
        Phone.mainMenu();
    }
}

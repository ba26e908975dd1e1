/*
 * Drives one new game through three talks in a fixed order and checks player.progress between
 * them, because each later script depends on the earlier ones. A talk sets the room's roomId to -2
 * until it ends, and then a positive room id comes back; talk and untilEnd both rely on that
 * marker. The test ends with progress at 4, the value GameEngine.enter requires before it opens
 * the boss room.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Conversations: Wee in room 13 before and after the tranquilizer, Ping in room 4, and Wee again
 * once Ping is found. Select advances, 0 skips.
 */
public class ConversationTest {

    /**
     * Booted once for the class; the helpers reach the current world through canvas.gameWorld.
     */
    static GameCanvas canvas;

    @BeforeClass
    public static void start() throws Exception {
        canvas = Phone.boot();
    }

    @Test
    public void weeThenPingThenWeeAgainEachWithTheScriptOfTheStory() {
        GameEngine world = Phone.newGame();
        Player2 player = world.player;
        Phone.leaveRoomOne();
        Phone.toFloor(2);
        Phone.calm();

        // Without the tranquilizer, this first visit plays the script that ends in the hint.
        Phone.enterRoom(13);
        talk(188, 168);
        assertTrue(Phone.frame().shows("Andy:  Who is there?"));
        assertTrue(untilEnd().contains("Hint: Wee is under great mental stress."));
        Phone.leaveRoom(12, 164);

        // with the tranquilizer, the room script; 0 skips it
        player.slots[6].collected = true;
        Phone.enterRoom(13);
        // Progress is 0 in a new game, and entering room 13 with the tranquilizer raises it to 1.
        assertEquals(1, player.progress);
        talk(188, 168);
        assertTrue(Phone.frame().shows("Andy:  Wee?  Wee?"));
        Phone.key(Phone.SKIP);
        // Skipping ends the talk at once and puts roomId back to 13.
        assertEquals(13, world.room.roomId);
        Phone.leaveRoom(12, 164);

        Phone.toFloor(0);
        Phone.enterRoom(4);
        assertEquals(3, player.progress);
        assertNotNull(world.room.npc);
        // the ghost that holds Ping is beaten
        world.room.effect.health = 0;
        Phone.frame();
        // One drawn frame is enough for the room to clear the ghost whose health reached 0.
        assertNull(world.room.effect);
        talk(140, 164);
        assertTrue(Phone.frame().shows("Andy: Ping!  Ping?"));
        assertTrue(untilEnd().contains("Ping:  Violet?  Oh, quick, go and save Violet."));
        // Progress stays 3 through the whole talk with Ping and becomes 4 only when the player
        // walks out of room 4.
        assertEquals(3, player.progress);
        Phone.leaveRoom(8, 164);
        assertEquals(4, player.progress);

        Phone.toFloor(2);
        Phone.calm();
        Phone.enterRoom(13);
        assertEquals(4, player.progress);
        talk(188, 168);
        assertTrue(Phone.frame().shows("Wee: Ping?  You ok?"));
        assertTrue(untilEnd().contains("Andy: Wee, you look after Ping. I go and look for Violet."));
        Phone.mainMenu();
    }

    static void talk(int x, int y) {
        Phone.roomWalk(x, y);
        Phone.key(Phone.SELECT);
        // Fails at once if select did not open a conversation from the spot (x, y).
        assertEquals(-2, canvas.gameWorld.room.roomId);
    }

    /** Selects through the conversation; all it showed, joined. */
    static String untilEnd() {
        StringBuilder shown = new StringBuilder();
        // The loop is capped at 100 presses, so a talk that never ends fails the assertion below
        // instead of hanging. The text of the opening screen is not collected, because only the
        // screens after each press are joined.
        for (int i = 0; i < 100 && canvas.gameWorld.room.roomId == -2; i++) {
            shown.append(String.join(" ", Phone.key(Phone.SELECT).texts)).append(' ');
        }
        assertTrue(canvas.gameWorld.room.roomId > 0);
        return shown.toString();
    }
}

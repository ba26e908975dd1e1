/*
 * Checks, on a game taken out of room 1, how the floor map moves the player and monsters, takes
 * the stairs, enters and leaves rooms and opens room 17's door into the boss room.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The floors' map: walking with the walk frames, monsters roaming, stairs, doors, and room 17's
 * door to the boss room.
 */
public class MapTest {

    static GameCanvas canvas;

    @BeforeClass
    public static void start() throws Exception {
        canvas = Phone.boot();
    }

    @Test
    public void theMapWalksTakesTheStairsOpensDoorsAndOpensTheBossRoomOnlyFromProgressFour() {
        GameEngine world = Phone.newGame();
        Phone.leaveRoomOne();
        Player2 player = world.player;

        // A press without release: the painted frame takes one step and turns the player to
        // direction 3 with its walk frames.
        canvas.keyPressed(Phone.RIGHT);
        Phone.frame();
        assertEquals(104, player.posX);
        assertEquals(3, player.direction);
        assertSame(player.playerFrames[3], player.currentFrames);
        assertEquals(1, player.frameIndex);
        // a held key goes on walking every frame, until it is released
        Phone.frame();
        assertEquals(108, player.posX);
        assertEquals(2, player.frameIndex);
        canvas.keyReleased(Phone.RIGHT);
        Phone.frame();
        assertEquals(108, player.posX);
        assertEquals(0, player.frameIndex);

        Monster monster = world.enemies[0];
        int x = monster.posX;
        int y = monster.posY;
        // Paints up to 20 frames, stopping once the first monster has moved.
        for (int i = 0; i < 20 && monster.posX == x && monster.posY == y; i++) {
            Phone.frame();
        }
        assertTrue(monster.posX != x || monster.posY != y);

        Phone.enterRoom(4);
        assertEquals(10, world.state);
        assertEquals(4, world.room.roomId);
        assertEquals(0, world.previousState);
        Phone.leaveRoom(8, 160);
        assertEquals(0, world.state);

        Monster[] floorZero = world.enemies;
        Phone.toFloor(1);
        assertEquals(1, world.state);
        // The stairs set the player on the next floor at x 28, and that floor has its own monster
        // array.
        assertEquals(28, player.posX);
        assertNotSame(floorZero, world.enemies);
        Phone.toFloor(2);
        assertEquals(2, world.state);
        Phone.calm();
        Phone.enterRoom(17);
        // With a new game's progress, room 17's door leaves the world on floor 2.
        assertEquals(2, world.state);
        player.progress = 4;
        // Stepping off the door and back on tries it again; at progress 4 it opens the boss scene
        // and raises progress to 6.
        Phone.key(Phone.UP);
        Phone.key(Phone.DOWN);
        assertEquals(11, world.state);
        assertNotNull(world.bossScene);
        assertEquals(6, player.progress);

        Phone.frame();
        assertEquals(2, world.previousState);
    }
}

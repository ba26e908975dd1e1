/*
 * Plays the rooms with the phone's keys and reads the world and player afterwards: room 1's locked
 * door and key, the pickups of the other rooms, which zones close or refill, and where a door
 * returns after a battle. Each test starts a new game from the main menu and ends back on it,
 * since all share one canvas.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rooms: room 1 and its key, the pickups and sights of the other rooms, their zones and
 * refills, and where a room's door leads back to.
 */
public class RoomTest {

    static GameCanvas canvas;

    @BeforeClass
    public static void start() throws Exception {
        canvas = Phone.boot();
    }

    @Test
    public void aNewGameStartsInRoomOneWhoseDoorOpensOnlyWithItsKey() {
        GameEngine world = Phone.newGame();
        assertEquals(10, world.state);
        assertEquals(1, world.room.roomId);
        Phone.roomWalk(0, 160);
        // Room 1's door is at (0, 160); without the key, SELECT only shows the message, and the
        // next step closes it with the room unchanged.
        assertTrue(Phone.key(Phone.SELECT).shows("Locked.  Need key to open"));
        Phone.key(Phone.RIGHT);
        assertEquals(1, world.room.roomId);

        Phone.roomWalk(176, 160);
        assertTrue(world.room.isAtKey());
        assertTrue(Phone.key(Phone.SELECT).shows("Hint: Got the Key."));
        assertTrue(world.player.hasKey);
        assertFalse(world.room.isAtKey());
        Phone.key(Phone.LEFT);
        Phone.roomWalk(0, 160);
        Phone.key(Phone.SELECT);
        assertEquals(0, world.state);
        // Room 1's door sets the player on floor 0 at (100, 92).
        assertEquals(100, world.player.posX);
        assertEquals(92, world.player.posY);
        Phone.mainMenu();
    }

    @Test
    public void theOtherRoomsHoldTheToolsTheBodyAndTheEngine() {
        GameEngine world = Phone.newGame();
        Player2 player = world.player;
        Phone.leaveRoomOne();
        Phone.calm();
        Phone.enterRoom(5);
        assertEquals(5, world.room.roomId);
        // the body's message, left for the camera, starts again
        Phone.roomWalk(172, 140);
        assertTrue(Phone.key(Phone.SELECT).shows("Even the exorcist"));
        pickUp(88, 168, "Hint: Exorcist Camera");
        assertTrue(player.slots[2].collected);
        Phone.roomWalk(172, 140);
        assertTrue(Phone.key(Phone.SELECT).shows("Even the exorcist"));
        // The message takes several SELECT taps; up to 10 are pressed until the body counts as
        // examined.
        for (int i = 0; i < 10 && !player.bodyExamined; i++) {
            Phone.key(Phone.SELECT);
        }
        assertTrue(player.bodyExamined);
        Phone.leaveRoom(208, 200);

        Phone.enterRoom(6);
        pickUp(40, 132, "Hint: Got the First Aid Sprays");
        pickUp(40, 160, "Hint: Got the Medikit");
        pickUp(40, 196, "Hint: Got the transquilizer");
        assertTrue(player.slots[7].collected && player.slots[8].collected && player.slots[6].collected);
        // After these three pickups progress reads 1.
        assertEquals(1, player.progress);
        Phone.leaveRoom(208, 172);

        Phone.toFloor(-1);
        Phone.calm();
        Phone.enterRoom(19);
        pickUp(96, 140, "Hint: Obtain Still-talisman");
        pickUp(96, 184, "Hint: Obtain the Kill-talisman");
        assertTrue(player.slots[3].collected && player.slots[4].collected);
        Phone.leaveRoom(4, 180);
        Phone.enterRoom(20);
        pickUp(100, 184, "Hint: Got the Iron Pickaxe");
        assertTrue(player.slots[1].collected);
        Phone.leaveRoom(212, 172);
        Phone.enterRoom(22);
        pickUp(164, 136, "Hint: Start the engine");
        assertTrue(player.engineStarted);
        Phone.leaveRoom(212, 172);
        Phone.enterRoom(18);
        // The room's effect gets health 0, as calm gives the floor's monsters, before the hammer
        // is taken.
        world.room.effect.health = 0;
        pickUp(48, 160, "Hint: Got the hammer");
        assertTrue(player.slots[5].collected);
        Phone.leaveRoom(4, 160);
        Phone.mainMenu();
    }

    @Test
    public void chargedPickupsStayOpenToRefillAndOneTimePickupsClose() {
        GameEngine world = Phone.newGame();
        Player2 player = world.player;
        Phone.leaveRoomOne();
        Phone.toFloor(-1);
        Phone.calm();
        Phone.enterRoom(19);
        pickUp(96, 184, "Kill-talisman");
        // Dropping the charges to 1 lets the same zone be used again, and the second pickup fills
        // slot 4 back to maxCount.
        player.slots[4].count = 1;
        pickUp(96, 184, "Kill-talisman");
        assertEquals(player.slots[4].maxCount, player.slots[4].count);
        // full again, so the zone is closed and select does nothing
        assertFalse(Phone.key(Phone.SELECT).shows("Kill-talisman"));
        Phone.leaveRoom(4, 180);

        Phone.enterRoom(20);
        pickUp(100, 184, "Iron Pickaxe");
        // The pickaxe is a one-time pickup, so its zone closes once taken.
        assertFalse(world.room.isAtPickaxe());
        Phone.leaveRoom(212, 172);

        // the camera refills on entering rooms such as 22, once it is had
        player.slots[2].collected = true;
        player.slots[2].count = 0;
        Phone.enterRoom(22);
        assertEquals(player.slots[2].maxCount, player.slots[2].count);
        Phone.leaveRoom(212, 172);
        Phone.mainMenu();
    }

    @Test
    public void aDoorLeadsBackToTheFloorItWasEnteredFromEvenAfterABattleInTheRoom() {
        GameEngine world = Phone.newGame();
        Phone.leaveRoomOne();
        Phone.calm();
        world.player.slots[2].collected = true;
        // With every roll of 0 to 99 fixed at 99, SELECT in room 2 moves the world to battle state
        // 20 with roomBattle set.
        world.random = new Rolls(99);
        Phone.enterRoom(2);
        assertEquals(0, world.previousState);
        Phone.key(Phone.SELECT);
        assertEquals(20, world.state);
        assertTrue(world.roomBattle);
        Phone.frames(4);
        // While the battle runs, previousState holds 10, the room, no longer floor 0.
        assertEquals(10, world.previousState);
        // the camera beats the room's Wraith
        Phone.key(Phone.DOWN);
        Phone.keys(Phone.RIGHT, 2);
        Phone.key(Phone.SELECT);
        Phone.frames(60);
        assertEquals(10, world.state);
        Phone.frame();
        assertNull(world.room.effect);
        // Back in the room after 60 frames, one frame later the room's effect is null and
        // previousState reads 20, the battle.
        assertEquals(20, world.previousState);

        Phone.leaveRoom(8, 160);
        // The door still returns to floor 0, the floor room 2 was entered from, and clears
        // roomBattle.
        assertEquals(0, world.state);
        assertFalse(world.roomBattle);
        Phone.mainMenu();
    }

    /**
     * Walks to the zone, fails with the hint as message if the SELECT frame doesn't show it, then
     * steps up, which must leave the player in the room.
     */
    static void pickUp(int x, int y, String hint) {
        Phone.roomWalk(x, y);
        assertTrue(hint, Phone.key(Phone.SELECT).shows(hint));
        // a step closes the hint
        Phone.key(Phone.UP);
        assertNotNull(canvas.gameWorld.room);
    }
}

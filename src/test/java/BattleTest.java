import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Monster battles: from the map and from a room, the item grid, which weapon hurts which kind of
 * monster, charges, heals, begging, running away, winning and losing.
 */
public class BattleTest {

    static GameCanvas canvas;

    @BeforeClass
    public static void start() throws Exception {
        canvas = Phone.boot();
    }

    /** A new game on floor 0, walking down into its Zombie; the rolls are the test's. */
    static Monster meetTheZombie(Rolls rolls) {
        GameEngine world = Phone.newGame();
        Phone.leaveRoomOne();
        world.random = rolls;
        Monster zombie = world.enemies[0];
        zombie.setPosition(100, 140);
        zombie.moveStep = 0;
        Phone.mapWalk(100, 200);
        assertEquals(20, world.state);
        Phone.frames(4);
        return zombie;
    }

    @Test
    public void aMapMonsterIsFoughtInTheCorridorAndOnceBeatenIsGoneFromTheMap() {
        Monster zombie = meetTheZombie(new Rolls(99));
        GameEngine world = canvas.gameWorld;
        assertEquals(0, world.battleScreen.stage);
        assertFalse(world.roomBattle);
        assertTrue(Phone.frame().shows("Hammer"));
        assertTrue(Phone.key(Phone.DOWN).shows("Crowbar"));
        Phone.key(Phone.SELECT);
        Phone.frames(40);
        assertEquals(0, zombie.health);
        assertEquals(0, world.state);
        // walking over where it stood starts nothing
        Phone.keys(Phone.DOWN, 2);
        assertTrue(world.player.posY + world.player.height > zombie.posY);
        assertEquals(0, world.state);
        Phone.mainMenu();
    }

    @Test
    public void aWeaponHurtsOnlyItsKindOfMonsterAndTheLastChargeUsesItUp() {
        GameEngine world = Phone.newGame();
        Phone.leaveRoomOne();
        world.random = new Rolls(99);
        world.player.slots[2].collected = true;
        Phone.calm();
        Phone.enterRoom(2);
        // the camera refills on entering room 2; one charge is left for this fight
        world.player.slots[2].count = 1;
        Phone.key(Phone.SELECT);
        assertEquals(1, world.battleScreen.stage);
        Monster wraith = world.room.effect;
        Phone.frames(4);

        Phone.key(Phone.DOWN);
        Phone.key(Phone.SELECT);
        assertTrue(Phone.frames(12).shows("did not attached"));
        Phone.frames(58);
        assertEquals(4, wraith.health);

        Phone.keys(Phone.RIGHT, 2);
        Phone.key(Phone.SELECT);
        assertTrue(Phone.frames(12).shows("You hit the"));
        Phone.frames(38);
        assertEquals(-1, wraith.health);
        assertEquals(0, world.player.slots[2].count);
        assertFalse(world.player.slots[2].collected);
        assertEquals(10, world.state);
        Phone.leaveRoom(8, 160);
        Phone.mainMenu();
    }

    @Test
    public void healsBeggingAndRunningAway() {
        Rolls rolls = new Rolls(99);
        meetTheZombie(rolls);
        GameEngine world = canvas.gameWorld;
        Player2 player = world.player;
        player.slots[7].collected = true;
        player.slots[8].collected = true;
        player.health = 4;

        // First Aid Sprays give back half of the health, for a charge
        Phone.keys(Phone.RIGHT, 3);
        Phone.key(Phone.SELECT);
        Phone.frames(9);
        assertEquals(10, player.health);
        assertEquals(2, player.slots[7].count);
        Phone.frames(45);
        // the Medikit gives it all back, for its last charge; with none left it does nothing
        player.slots[8].count = 1;
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.SELECT);
        Phone.frames(9);
        assertEquals(12, player.health);
        assertEquals(0, player.slots[8].count);
        Phone.frames(45);
        player.health = 9;
        Phone.key(Phone.SELECT);
        Phone.frames(9);
        assertEquals(9, player.health);
        assertEquals(0, player.slots[8].count);

        // begging fails on a roll of 50 or more, and the monster takes its turn
        Phone.keys(Phone.LEFT, 3);
        Phone.key(Phone.SELECT);
        Phone.frames(9);
        assertEquals(20, world.state);
        assertEquals(1, world.battleScreen.phase);
        Phone.frames(45);
        rolls.next = 10;
        Phone.key(Phone.SELECT);
        Phone.frames(9);
        assertEquals(0, world.state);

        // running away always works, for 3 health
        Phone.mapWalk(100, 200);
        assertEquals(20, world.state);
        Phone.frames(4);
        Phone.keys(Phone.RIGHT, 2);
        Phone.key(Phone.SELECT);
        Phone.frames(9);
        assertEquals(0, world.state);
        assertEquals(6, player.health);
        Phone.mainMenu();
    }

    @Test
    public void healthAtZeroEndsTheGameAndAKeyReturnsToTheMainMenu() {
        meetTheZombie(new Rolls(0));
        Player2 player = canvas.gameWorld.player;
        player.health = 1;
        player.slots[5].collected = true;
        // the Hammer only waits, and the Zombie hits
        Phone.key(Phone.SELECT);
        Phone.frames(60);
        assertEquals(0, player.health);
        Phone.key(Phone.DOWN);
        assertNull(canvas.gameWorld);
        assertNotNull(canvas.endingScreen);
        Phone.frame();
        Phone.key(Phone.SELECT);
        assertNull(canvas.endingScreen);
        assertNotNull(canvas.menuScreen);
    }
}

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The boss room and its fight: three phases, escape, then Ian's conversation, the closing fade,
 * the ending story and the main menu.
 */
public class BossTest {

    static GameCanvas canvas;

    @BeforeClass
    public static void start() throws Exception {
        canvas = Phone.boot();
    }

    /** One turn of the fight with the item at index of the grid's lower row. */
    static void strike(int index) {
        choose(Phone.DOWN, index);
        Phone.frames(70);
    }

    /** Selects the item at index of the grid's row that the key moves to. */
    static void choose(int row, int index) {
        Phone.key(row);
        Phone.keys(Phone.LEFT, 4);
        Phone.keys(Phone.RIGHT, index);
        Phone.key(Phone.SELECT);
    }

    /** Select in the boss room opens the fight, which loads over four frames. */
    static FightScreen fight() {
        Phone.key(Phone.SELECT);
        assertEquals(21, canvas.gameWorld.state);
        Phone.frames(4);
        return canvas.gameWorld.fightScreen;
    }

    @Test
    public void theBossFallsInThreePhasesThenIanTalksAndTheStoryEndsTheGame() {
        GameEngine world = Phone.newGame();
        Player2 player = world.player;
        Phone.leaveRoomOne();
        player.progress = 4;
        player.slots[1].collected = true;
        player.slots[4].collected = true;
        world.random = new Rolls(99);
        Phone.toFloor(2);
        Phone.calm();
        Phone.enterRoom(17);
        assertEquals(11, world.state);
        BossSprite boss = world.bossScene.boss;

        fight();
        for (int i = 0; i < 4; i++) {
            strike(1);
        }
        // beaten, the boss is back in its room, and turns into its next phase
        assertEquals(11, world.state);
        assertEquals(1, boss.state);
        assertEquals(30, boss.health);

        // running away costs 3 health and keeps the boss's
        fight();
        strike(1);
        choose(Phone.UP, 2);
        Phone.frames(10);
        assertEquals(11, world.state);
        assertEquals(9, player.health);
        assertEquals(25, boss.health);

        // First Aid Sprays give back half of the health, for a charge
        player.slots[7].collected = true;
        fight();
        choose(Phone.UP, 3);
        Phone.frames(70);
        assertEquals(12, player.health);
        assertEquals(2, player.slots[7].count);
        for (int i = 0; i < 5; i++) {
            strike(1);
        }
        assertEquals(2, boss.state);
        assertEquals(20, boss.health);

        // only the Kill-talisman hurts the last phase
        fight();
        strike(1);
        assertEquals(20, boss.health);
        for (int i = 0; i < 3; i++) {
            strike(4);
        }
        assertEquals(11, world.state);
        Phone.frame();
        assertNull(world.bossScene.boss);

        Phone.key(Phone.SELECT);
        assertTrue(Phone.frame().shows("Violet:  Ian!"));
        for (int i = 0; i < 100 && world.bossScene.stage == 1; i++) {
            Phone.key(Phone.SELECT);
        }
        assertEquals(2, world.bossScene.stage);
        Phone.frames(20);
        assertTrue(world.gameWon);
        Phone.key(Phone.SELECT);
        assertNotNull(canvas.storyScreen);

        StoryScene story = canvas.storyScreen;
        for (int i = 0; i < 300 && !story.animationDone; i++) {
            Phone.frame();
        }
        assertTrue(Phone.frame().shows("Violet is Ian"));
        for (int i = 0; i < 20 && canvas.storyScreen != null; i++) {
            Phone.key(Phone.SELECT);
        }
        assertTrue(story.scrollEnded);
        assertNull(canvas.storyScreen);
        assertNotNull(canvas.menuScreen);
    }
}

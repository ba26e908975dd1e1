import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.concurrent.Callable;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Exit from the main menu saves the world, when there is one, and ends the MIDlet.
 */
public class ExitTest {

    @Test
    public void exitSavesTheWorldAndEndsTheMidlet() throws Exception {
        final GameCanvas canvas = Phone.boot();
        Phone.newGame();
        Phone.leaveRoomOne();
        Phone.keys(Phone.DOWN, 2);
        int y = canvas.gameWorld.player.posY;
        Phone.mainMenu();
        Phone.menuItem(4);

        Phone.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet);
            }
        });
        byte[] save = RecordStore.openRecordStore("qm", false).getRecord(1);
        assertEquals(75, save.length);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(save));
        // the world's state (floor 0), camera x and y and hasEffect; the player's x, y, health,
        // progress, then hasKey
        assertEquals(0, in.readByte());
        in.skipBytes(9);
        assertEquals(100, in.readInt());
        assertEquals(y, in.readInt());
        assertEquals(12, in.readInt());
        assertEquals(0, in.readInt());
        assertTrue(in.readBoolean());
    }
}

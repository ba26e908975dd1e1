/*
 * Checks TextRenderer's wrap and draw, reading drawn strings and positions back from a Screen.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Wrapping a text to a width, and the window of lines that draw shows.
 */
public class TextRendererTest {

    static Font font;

    @BeforeClass
    public static void start() throws Exception {
        Phone.boot();
        font = TextRenderer.font;
    }

    @Test
    public void wrapBreaksAtNewLinesAndAfterTheLastSpaceThatFits() {
        // Each newline ends a line, so two give an empty one.
        assertArrayEquals(new String[] {"one", "", "two"}, TextRenderer.wrap("one\n\ntwo", font, 200));
        // The width is exactly that of "aaa bbb", so the break falls at the space before ccc,
        // which neither line keeps.
        int width = font.stringWidth("aaa bbb");
        assertArrayEquals(new String[] {"aaa bbb", "ccc"}, TextRenderer.wrap("aaa bbb ccc", font, width));
        for (String line : TextRenderer.wrap("Game started with you looking for team members", font, 60)) {
            assertTrue(line, font.stringWidth(line) <= 60);
        }
    }

    @Test
    public void wrapBreaksAWordWiderThanTheLineBeforeTheCharacterThatPassesIt() {
        String word = "abcdefghijklmnopqrstuvwxyz";
        String[] lines = TextRenderer.wrap(word, font, font.stringWidth("abcdef"));
        assertEquals("abcdef", lines[0]);
        // Joining the pieces must give back the word unchanged.
        assertEquals(word, String.join("", lines));
    }

    @Test
    public void drawShowsOnlyTheLinesWhoseTopLiesInTheWindow() {
        Screen screen = new Screen();
        String[] lines = {"l0", "l1", "l2", "l3", "l4"};
        // Lines sit 20 apart and the -20 shift puts l1 at 50; of tops 30, 50, 70 and 90, only 50
        // and 70 lie in the 40 high window from 50.
        TextRenderer.draw(screen, lines, font, 30, 50, 20, 40, -20, 0xFFFFFF);
        assertEquals(2, screen.texts.size());
        assertEquals(50, screen.yOf("l1"));
        assertEquals(70, screen.yOf("l2"));
        assertEquals(30, screen.places.get(0)[0]);
    }
}

/*
 * Starts the MIDlet without passing its first screens, then checks splash, logo and menu by the
 * colour of the centre pixel and the text drawn.
 */
package Plataforma3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest extends Harness {

    @BeforeClass
    public static void startMidlet() {
        start();
    }

    static int centre() {
        // Pixel (50, 40) of the 101-pixel-wide frame, with alpha masked off.
        return screen.getData()[40 * 101 + 50] & 0xFFFFFF;
    }

    @Test
    public void splashThenLogoThenMenu() {
        assertTrue(frame().isEmpty());
        assertEquals(0x801818, centre());
        // Key 6 leaves the splash as it was; key 5 passes it, and key 0 then passes the logo.
        press(54);
        assertEquals("only 5 passes the splash", 0x801818, centre());
        press(53);
        assertEquals(0x203080, centre());
        assertEquals(Arrays.asList("NEW GAME"), press(48));
        assertEquals(Arrays.asList("INSTRUCTIONS"), press(54));
    }
}

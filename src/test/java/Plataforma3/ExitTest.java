/*
 * Checks that choosing menu entry 9 with key 5 ends the MIDlet, which shows when the bridge no
 * longer holds its context.
 */
package Plataforma3;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends Harness {

    @Test
    public void exitEndsTheMidlet() {
        select(9);
        // Asserting the context first proves that the key press removed it, not the startup.
        assertNotNull(MIDletBridge.getMIDletContext(midlet));
        menu.keyPressed(53);
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }
}

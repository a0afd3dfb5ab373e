/*
 * Starts the MIDlet under the es-ES locale and checks which locale tags select Spanish and where
 * the string table's ids end.
 */
package Plataforma3;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class LanguageTest extends Harness {

    @BeforeClass
    public static void startMidlet() {
        // The property is set before the harness starts the MIDlet, so the first menu frame is
        // already in Spanish.
        System.setProperty("microedition.locale", "es-ES");
        Harness.startMidlet();
    }

    @Test
    public void spanishLocaleShowsSpanishTexts() {
        assertEquals(Arrays.asList("NUEVO JUEGO"), frame());
        assertEquals("El Bosque", choose(1).get(1));
    }

    @Test
    public void onlyEsEsSelectsSpanish() {
        // Only the full tag selects Spanish; plain "es" falls back to English. Id 41 is the last
        // valid id, as 42 throws.
        assertEquals("SALIR", new StringTable("es-ES", null).getString(41));
        assertEquals("EXIT", new StringTable("es", null).getString(41));
    }

    @Test(expected = IllegalArgumentException.class)
    public void idPastTheTableThrows() {
        new StringTable("es-ES", null).getString(42);
    }
}

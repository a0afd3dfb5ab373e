/*
 * Drives the main menu with key 6 to step down, 4 to step up and 5 to choose, reading each entry
 * from the label the next frame draws. It covers the entries skipped while no game is under way or
 * no save exists, the instruction pages, the controls list, the sound and vibration toggles with
 * their saved flags, and the scrolling credits.
 */
package Plataforma3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MenuTest extends Harness {

    /**
     * The story text, id 34 of the default table, which the instruction pages must show word for
     * word.
     */
    static final String STORY = new StringTable(null, null).getString(34);

    @Test
    public void menuStepsOverTheEntriesThatNeedAGame() {
        select(1);
        List<String> labels = new ArrayList<String>();
        // From NEW GAME, eight steps down visit every entry and come back; CONTINUE and SAVE never
        // appear, as no test here starts a game.
        for (int i = 0; i < 8; i++) {
            labels.add(press(54).get(0));
        }
        assertEquals(Arrays.asList("INSTRUCTIONS", "CONTROLS", "SOUND ON", "VIBRATION ON", "ABOUT", "LOAD", "EXIT",
                "NEW GAME"), labels);
    }

    @Test
    public void loadIsSkippedBothWaysWhileNoSaveExists() {
        // Flag 5 cleared means no save exists; it is set again in finally so that later tests
        // still find LOAD.
        SaveData.setFlag(5, false);
        try {
            select(1);
            assertEquals(Arrays.asList("EXIT"), press(52));
            assertEquals(Arrays.asList("ABOUT"), press(52));
            assertEquals(Arrays.asList("EXIT"), press(54));
            assertEquals(Arrays.asList("NEW GAME"), press(54));
        } finally {
            SaveData.setFlag(5, true);
        }
    }

    @Test
    public void instructionsPageForwardAndBack() {
        // The first page has five lines and starts the story; key 6 turns the page, 4 turns back
        // and 5 returns to the menu.
        List<String> first = new ArrayList<String>(choose(2));
        assertEquals(5, first.size());
        assertTrue(STORY.startsWith(first.get(0)));
        assertNotEquals(first, press(54));
        assertEquals(first, press(52));
        assertEquals(Arrays.asList("INSTRUCTIONS"), press(53));
    }

    @Test
    public void instructionsSplitIntoLinesOfAtMost15CharactersAtSpaces() {
        List<String> lines = new ArrayList<String>(choose(2));
        // Pages with key 6 until the menu label shows again, at most 30 times; joining the lines
        // with single spaces must rebuild the story, so lines break only at spaces.
        for (int page = 0; page < 30 && !text.contains("INSTRUCTIONS"); page++) {
            lines.addAll(press(54));
        }
        lines.remove("INSTRUCTIONS");
        for (String line : lines) {
            assertTrue(line, line.length() <= 15);
        }
        assertEquals(STORY, String.join(" ", lines));
    }

    @Test
    public void controlsListTheKeys() {
        assertEquals(Arrays.asList("Right 6", "Left 4", "Jump 2", "Jump right 3", "Jump left 1", "Throw arrow 8",
                "Climb 5"), choose(3));
        assertEquals(Arrays.asList("CONTROLS"), press(52));
    }

    @Test
    public void soundPlaysOnlyWhileOn() {
        // Choosing SOUND ON switches it off and clears flag 2, so the tone player prints nothing
        // until the sound is on again.
        assertEquals(Arrays.asList("SOUND OFF"), choose(4));
        assertFalse(SaveData.readFlag(2));
        assertEquals("", printed(() -> game.sounds.playClip(0)));
        assertEquals(Arrays.asList("SOUND ON"), press(53));
        assertTrue(printed(() -> game.sounds.playClip(0)).contains("sound"));
    }

    @Test
    public void vibrationRunsOnlyWhileOn() {
        assertEquals(Arrays.asList("VIBRATION OFF"), choose(5));
        assertFalse(SaveData.readFlag(1));
        assertEquals("", printed(game.sounds::vibrate));
        assertEquals(Arrays.asList("VIBRATION ON"), press(53));
        assertTrue(printed(game.sounds::vibrate).contains("vibra"));
    }

    @Test
    public void aboutScrollsTheCreditsFromTheMidletName() {
        // After ten frames the credits have scrolled the MIDlet name out and the company name in.
        assertEquals("El Buscon", choose(6).get(0));
        for (int i = 0; i < 10; i++) {
            frame();
        }
        assertFalse(text.contains("El Buscon"));
        assertTrue(text.contains("Acme Games"));
        assertEquals(Arrays.asList("ABOUT"), press(52));
    }
}

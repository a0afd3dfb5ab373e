/*
 * Tests the save and load screens and the record store behind them through SaveData: four numbers
 * (level, lives, arrows, score) and boolean flags. Reading a flag from a number record, or numbers
 * from a flag record, throws.
 */
package Plataforma3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SaveTest extends Harness {

    @Test
    public void saveStoresTheGameAndShowsIt() {
        newGame();
        game.player.lives = 2;
        game.player.arrows = 4;
        game.player.score = 130;
        game.blocks.appleVisible = false;
        // Saving shows the level index plus one and stores 0, 2, 4 and 130; flag 8 false records
        // the hidden apple.
        assertEquals(Arrays.asList("Game saved", "Level 1", "Lives 2", "Arrows 4", "Points 130"), choose(7));
        assertArrayEquals(new int[] {0, 2, 4, 130}, SaveData.loadNumbers());
        assertFalse(SaveData.readFlag(8));
        assertTrue(SaveData.readFlag(9));
        assertEquals(Arrays.asList("SAVE"), press(52));
    }

    @Test
    public void loadShowsTheSaveAndPlaysIt() {
        // saveSettings takes level index 4, lives, arrows, score and the apple and money flags;
        // the load screen shows Level 5, and key 6 then starts play.
        SaveData.saveSettings(4, 2, 3, 500, false, true);
        assertEquals(Arrays.asList("Level 5", "Lives 2", "Arrows 3", "Points 500"), choose(8));
        press(54);
        assertSame(game, current());
        assertEquals(4, game.board.level);
        assertEquals(2, game.player.lives);
        assertEquals(3, game.player.arrows);
        assertEquals(500, game.player.score);
        assertFalse(game.blocks.appleVisible);
        assertTrue(game.blocks.moneyVisible);
    }

    @Test
    public void loadBacksOut() {
        choose(8);
        assertEquals(Arrays.asList("LOAD"), press(52));
    }

    @Test
    public void newStoreHoldsTheDefaultRecords() throws Exception {
        // With the store deleted, SaveData builds it again with the defaults: flags 1, 2, 5, 8 and
        // 9 true, and numbers 3, 2, 0, 0.
        RecordStore.deleteRecordStore("Settings");
        for (int id : new int[] {1, 2, 5, 8, 9}) {
            assertTrue(SaveData.getFlag(id));
        }
        assertArrayEquals(new int[] {3, 2, 0, 0}, SaveData.loadNumbers());
    }

    @Test(expected = IllegalArgumentException.class)
    public void flagOfANumberRecordThrows() throws Exception {
        SaveData.getFlag(3);
    }

    @Test(expected = IllegalArgumentException.class)
    public void numberOfAFlagRecordThrows() throws Exception {
        SaveData.readBytes(5);
    }

    @Test
    public void settingAFlagOnANumberRecordChangesNothing() throws Exception {
        // Setting a flag on number record 3 changes nothing: the numbers and flags 8 and 9 keep
        // the values just saved.
        SaveData.saveSettings(7, 1, 0, 60, true, false);
        SaveData.setFlag(3, true);
        assertArrayEquals(new int[] {7, 1, 0, 60}, SaveData.loadNumbers());
        assertTrue(SaveData.readFlag(8));
        assertFalse(SaveData.readFlag(9));
    }
}

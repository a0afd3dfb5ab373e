/*
 * Tests the level decoder and tile lookup on a Level built with null, with no emulator running.
 */
package Plataforma3;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LevelTest {

    final Level level = new Level(null);

    @Test
    public void everyLevelExpandsWithItsEnemyAndItemCounts() {
        for (int i = 0; i < 40; i++) {
            // Each expanded map has 146 characters: 144 tiles, then hex digits counting enemies
            // and items, which must match the L, G, A and item letters found in the tiles.
            String map = level.descomprimir(i);
            assertEquals(146, map.length());
            int enemies = 0;
            int items = 0;
            for (int p = 0; p < 144; p++) {
                enemies += "LGA".indexOf(map.charAt(p)) >= 0 ? 1 : 0;
                items += "XVKCDJOPS".indexOf(map.charAt(p)) >= 0 ? 1 : 0;
            }
            assertEquals("enemies of level " + i, enemies, Character.digit(map.charAt(144), 16));
            assertEquals("items of level " + i, items, Character.digit(map.charAt(145), 16));
        }
    }

    @Test
    public void tilesClampToTheMap() {
        // Coordinates outside the map clamp: (-3, -3) gives tile 10, columns 11 and 40 give 9, and
        // row 30 reads the same as row 11.
        assertEquals(10, level.getTile(-3, -3));
        assertEquals(9, level.getTile(11, 5));
        assertEquals(9, level.getTile(40, 5));
        assertEquals(level.getTile(1, 11), level.getTile(1, 30));
    }

    @Test
    public void tile11CountsAsEmpty() {
        // From level 7, nextLevel gives index 8, whose map holds 'b' at position 3, read as tile
        // 0.
        level.level = 7;
        level.nextLevel();
        assertEquals('b', level.getLevelString().charAt(3));
        assertEquals(0, level.getTile(3, 0));
        assertEquals(10, level.getTile(8, 0));
    }

    @Test
    public void levelFortyWrapsToOne() {
        // nextLevel from index 39 wraps to 0 and reloads that level's map.
        level.level = 39;
        level.nextLevel();
        assertEquals(0, level.level);
        assertEquals(level.descomprimir(0), level.getLevelString());
    }
}

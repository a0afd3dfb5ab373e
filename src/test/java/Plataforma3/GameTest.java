/*
 * Plays the game through the shared harness, whose midlet, canvases and last-frame text are
 * static. Each test starts a new game or loads a level, moves the player by held keys, key presses
 * or direct field edits, then checks the text the next frame draws and the player, board and enemy
 * state. Key codes are MIDP's digit codes, from 48 for KEY_NUM0 up to 57 for KEY_NUM9.
 */
package Plataforma3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class GameTest extends Harness {

    /** Runs frames until the line shows, as the player waits for it. */
    static List<String> frameUntil(String line) {
        // Gives up after 200 frames and returns the last frame's text either way, so a caller that
        // needs the line must still assert it.
        for (int i = 0; i < 200; i++) {
            if (frame().contains(line)) {
                break;
            }
        }
        return text;
    }

    @Test
    public void newGameShowsTheForestThenStartsLevelOne() {
        assertTrue(choose(1).contains("The forest"));
        // Key 0 leaves the story screen, after which the game canvas is current with a fresh
        // player.
        press(48);
        assertSame(game, current());
        assertEquals(0, game.board.level);
        assertEquals(3, game.player.lives);
        assertEquals(0, game.player.score);
    }

    @Test
    public void playerWalksAndJumps() throws InterruptedException {
        newGame();
        int x = game.player.mapX;
        int y = game.player.mapY;
        // Key 6 held for 350 ms walks right; key 2 held for 250 ms jumps, which lowers mapY.
        hold(54, 350);
        assertTrue(game.player.mapX > x);
        hold(50, 250);
        assertTrue(game.player.mapY < y);
    }

    @Test
    public void playerGetsUpAfterACrashAndTheGetUpStops() throws Exception {
        newGame();
        // crashPlayer is private, so it is reached by reflection; the loop then polls up to 40
        // times 50 ms, two seconds, for the player to get up.
        Method crash = PlayCanvas.class.getDeclaredMethod("crashPlayer");
        crash.setAccessible(true);
        crash.invoke(game);
        assertTrue(game.player.stuck);
        for (int i = 0; i < 40 && game.player.stuck; i++) {
            Thread.sleep(50);
        }
        assertFalse(game.player.stuck);
        // The delay timer has to be back at zero once the player is up.
        assertEquals(0, game.delayTimer.value);
    }

    @Test
    public void exitLoadsTheNextLevelForTwentyPoints() {
        newGame();
        // Level 0 needs no key, so standing on the exit alone shows the next-level screen and adds
        // 20 points.
        assertTrue(take('X').contains("Next level"));
        press(48);
        assertEquals(1, game.board.level);
        assertEquals(20, game.player.score);
    }

    @Test
    public void everyTenthLevelShowsTheNewWorld() {
        midlet.loadLevel(8);
        take('K');
        take('X');
        // Board level 10 is a multiple of ten, so the castle screen shows before play resumes.
        assertTrue(press(48).contains("The castle"));
        press(48);
        assertSame(game, current());
        assertEquals(10, game.board.level);
    }

    @Test
    public void fortiethLevelShowsTheEndOfTheGame() {
        midlet.loadLevel(38);
        take('K');
        take('X');
        // Leaving board level 39 shows the end screen; the next key 0 returns to the menu's first
        // entry.
        assertEquals("You've reached", press(48).get(0));
        assertEquals(Arrays.asList("NEW GAME"), press(48));
    }

    @Test
    public void hitRestartsTheLevelUntilGameOver() {
        newGame();
        // After the lost screen, key 0 restarts the level with one life fewer: 3 becomes 2.
        game.player.hit(false, false);
        assertTrue(frameUntil("You lost").contains("You lost"));
        press(48);
        assertSame(game, current());
        assertEquals(2, game.player.lives);
        assertFalse(game.player.dead);
        // With one life left the same hit leads to game over and then to the menu.
        game.player.lives = 1;
        game.player.hit(false, false);
        frameUntil("You lost");
        assertTrue(press(48).contains("Game over"));
        assertEquals(Arrays.asList("NEW GAME"), press(48));
    }

    @Test
    public void softKeyAndHostPauseTheSameGame() {
        newGame();
        // The score of 40 marks this game, so the checks after resuming show it was kept, not
        // replaced.
        game.player.score = 40;
        assertEquals(Arrays.asList("CONTINUE"), press(-6));
        press(53);
        assertSame(game, current());
        assertTrue(frame().contains("Press a key to resume"));
        // The host's pauseApp drops to the menu just as soft key -6 did, and key 5 resumes the
        // same game.
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        settle();
        assertEquals(Arrays.asList("CONTINUE"), frame());
        press(53);
        assertEquals(40, game.player.score);
        assertEquals(0, game.board.level);
    }

    @Test
    public void menuOffersContinueAndSaveOnceAGameIsUnderWay() {
        newGame();
        // Key 4 steps up from CONTINUE through EXIT, LOAD and SAVE; three steps down with key 6
        // come back to CONTINUE.
        assertEquals(Arrays.asList("CONTINUE"), press(-7));
        assertEquals(Arrays.asList("EXIT"), press(52));
        assertEquals(Arrays.asList("LOAD"), press(52));
        assertEquals(Arrays.asList("SAVE"), press(52));
        press(54);
        press(54);
        assertEquals(Arrays.asList("CONTINUE"), press(54));
    }

    @Test
    public void secretSpotOfLevelTenShowsTheSecretScreen() throws InterruptedException {
        midlet.loadLevel(8);
        // The player is placed at mapX 204, mapY 80 on the loaded level, and holding key 9 there
        // shows the secret screen.
        game.player.mapX = 204;
        game.player.mapY = 80;
        hold(57, 250);
        assertTrue(frame().contains("Secret screen"));
        press(48);
        assertSame(game, current());
        assertEquals(9, game.board.level);
    }

    @Test
    public void appleGivesOneLifeOnce() {
        midlet.loadLevel(1);
        // Taking the apple twice shows that the second pickup gives nothing: three lives become
        // four, not five.
        take('V');
        take('V');
        assertEquals(4, game.player.lives);
    }

    @Test
    public void moneyGivesOneHundredPointsOnce() {
        midlet.loadLevel(1);
        take('D');
        take('D');
        assertEquals(100, game.player.score);
    }

    @Test
    public void trapCostsALife() {
        midlet.loadLevel(1);
        take('P');
        assertEquals(2, game.player.lives);
        assertTrue(game.player.bouncing);
    }

    @Test
    public void exitNeedsTheKeyOnALevelThatHasOne() {
        midlet.loadLevel(1);
        // Level index 1 has a key, so the exit shows no next-level screen until K is taken.
        assertFalse(take('X').contains("Next level"));
        take('K');
        assertTrue(take('X').contains("Next level"));
    }

    @Test
    public void fixedEnemyCannotBeStunned() {
        midlet.loadLevel(2);
        EnemyController enemies = game.enemies;
        for (int i = 0; i < enemies.objectCount; i++) {
            enemies.stun(i, false);
            // Only enemies of type 3 stay unstunned, and each stun adds 10 points, so the total
            // expects exactly one type-3 enemy.
            assertEquals(enemies.typeIds[i] != 3, enemies.stunned[i]);
        }
        assertEquals(10 * (enemies.objectCount - 1), game.player.score);
    }

    @Test
    public void scoreShowsFiveDigits() {
        // Needs no game under way: 120 is padded to five digits.
        game.player.score = 120;
        assertEquals("00120", game.player.getScoreText());
    }
}

package Plataforma3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest extends Harness {

    @Test
    public void newGameStartsLevelOneWithThreeLives() {
        press(53);
        press(53);
        press(53);
        press(48);
        assertSame(game, current());
        assertEquals(0, game.board.level);
        assertEquals(3, game.player.lives);
    }
}

/*
 * A MIDlet that builds the string table and sound player, hands them to the menu canvas and the
 * play canvas, and switches the display between these two. On first start it shows the menu and
 * starts its splash timer. setGameState sets menu flags before returning to the menu, while
 * showGameScreen and loadLevel move to the play canvas and start a clip chosen from the board's
 * level.
 */
package Plataforma3;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Game MIDlet class
 */
public class Plataforma3_2 extends MIDlet {
    /**
     * Game canvases
     */
    public MainCanvas gameCanvas;
    public PlayCanvas gameScreen = null;

    private final StringTable stringTable;
    private final SoundPlayer sounds;

    /** Creates a new application */
    public Plataforma3_2() {
        // Either property may be null, and StringTable falls back to English for any locale other
        // than es-ES.
        stringTable = new StringTable(
                System.getProperty("microedition.locale"),
                System.getProperty("microedition.encoding")
        );

        sounds = new SoundPlayer();

        gameCanvas = new MainCanvas(this, stringTable);
        gameScreen = new PlayCanvas(this, stringTable, sounds);
    }

    /** Sets the application running */
    public void startApp() {
        // When something is already current, as after a pause, it is kept and the splash timer is
        // not started again.
        Displayable displayable = Display.getDisplay(this).getCurrent();
        if (displayable == null) {
            Display.getDisplay(this).setCurrent(gameCanvas);
            gameCanvas.startSplashTimer();
        } else {
            Display.getDisplay(this).setCurrent(displayable);
        }
    }

    /** Pauses/Suspends the application */
    public void pauseApp() {
        if (null != gameScreen) {
            gameScreen.pause();
        }
    }

    /** Destroys the application */
    public void destroyApp(boolean unconditional) {
    }

    /** Quits the application */
    public void exit() {
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Sets the game state
     */
    void setGameState(boolean gameOver, boolean showTitle) {
        // The cases are checked in order, so a completed game wins over showTitle and gameOver,
        // and both flags are ignored once gameCompleted is set.
        if (gameScreen.gameCompleted) {
            gameCanvas.gameUnderWay = false;
            gameCanvas.savedGameExists = false;
            gameCanvas.inGameEnd = true;
            gameCanvas.selected = 1;
        } else if (showTitle) {
            gameCanvas.inTitleScreen = true;

        } else if (gameOver) {
            gameCanvas.gameUnderWay = false;
            gameCanvas.savedGameExists = false;
            gameCanvas.inGameOver = true;
            gameCanvas.selected = 1;

        } else {
            gameCanvas.redraw = true;
            gameCanvas.selected = 0;
            gameCanvas.gameUnderWay = true;
            gameCanvas.savedGameExists = true;
        }
        Display.getDisplay(this).setCurrent(gameCanvas);
        gameCanvas.repaint();
    }

    /**
     * Show the game screen
     */
    void showGameScreen() {
        Display.getDisplay(this).setCurrent(gameScreen);
        gameScreen.transitioning = false;
        // The clip index rises by one for every ten levels: level 23 gives 23/10 + 13 = 15.
        sounds.playClip(gameScreen.board.level/10 + 13);
    }

    void loadLevel(int levelNumber){
        gameScreen.resetGame(levelNumber);
        Display.getDisplay(this).setCurrent(gameScreen);
        gameCanvas.gameUnderWay = true;
        sounds.playClip(gameScreen.board.level/10 + 13);
    }
}

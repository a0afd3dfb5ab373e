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
    public MainCanvas mainCanvas;
    public PlayCanvas gameScreen = null;

    private final StringTable stringTable;
    private final SoundPlayer sounds;

    /** Creates a new application */
    public Plataforma3_2() {
        stringTable = new StringTable(
                System.getProperty("microedition.locale"),
                System.getProperty("microedition.encoding")
        );

        sounds = new SoundPlayer();

        mainCanvas = new MainCanvas(this, stringTable);
        gameScreen = new PlayCanvas(this, stringTable, sounds);
    }

    /** Sets the application running */
    public void startApp() {
        Displayable displayable = Display.getDisplay(this).getCurrent();
        if (displayable == null) {
            Display.getDisplay(this).setCurrent(mainCanvas);
            mainCanvas.startSplashTimer();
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
        if (gameScreen.gameCompleted) {
            mainCanvas.gameUnderWay = false;
            mainCanvas.savedGameExists = false;
            mainCanvas.inGameEnd = true;
            mainCanvas.selected = 1;
        } else if (showTitle) {
            mainCanvas.inTitleScreen = true;

        } else if (gameOver) {
            mainCanvas.gameUnderWay = false;
            mainCanvas.savedGameExists = false;
            mainCanvas.inGameOver = true;
            mainCanvas.selected = 1;

        } else {
            mainCanvas.redraw = true;
            mainCanvas.selected = 0;
            mainCanvas.gameUnderWay = true;
            mainCanvas.savedGameExists = true;
        }
        Display.getDisplay(this).setCurrent(mainCanvas);
        mainCanvas.repaint();
    }

    /**
     * Show the game screen
     */
    void showGameScreen() {
        Display.getDisplay(this).setCurrent(gameScreen);
        gameScreen.transitioning = false;
        sounds.playClip(gameScreen.board.level/10 + 13);
    }

    void loadLevel(int levelNumber){
        gameScreen.resetGame(levelNumber);
        Display.getDisplay(this).setCurrent(gameScreen);
        mainCanvas.gameUnderWay = true;
        sounds.playClip(gameScreen.board.level/10 + 13);
    }
}

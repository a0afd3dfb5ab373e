package Plataforma3;

import java.awt.Graphics2D;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/** Starts the MIDlet in MicroEmulator's headless host and drives it as the host would. */
abstract class Harness {
    /**
     * Set by start() once per test class and shared by all its tests, so each test sets up the
     * screen or level it needs.
     */
    static Plataforma3_2 midlet;
    static MainCanvas menu;
    static PlayCanvas game;
    /** The text lines and the image of the last frame. */
    static final List<String> text = new ArrayList<String>();
    static J2SEMutableImage screen;

    /** Starts the MIDlet and passes the splash and the logo. */
    @BeforeClass
    public static void startMidlet() {
        start();
        // Key 5 passes the splash, then the logo.
        press(53);
        press(53);
    }

    static void start() {
        // 101 × 80 matches the off-screen image paint() draws on.
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "101", "80",
                "--propertiesjad", "Plataforma3.jad", "Plataforma3.Plataforma3_2"});
        midlet = (Plataforma3_2) MIDletBridge.getCurrentMIDlet();
        menu = midlet.gameCanvas;
        game = midlet.gameScreen;
        settle();
    }

    /** Runs the action on the host's event thread, after the events posted so far, as the host runs paints. */
    static void onHost(Runnable action) {
        CountDownLatch done = new CountDownLatch(1);
        RuntimeException[] failure = new RuntimeException[1];
        // callSerially queues the action behind the events already posted, so it runs after them
        // on the host thread.
        Display.getDisplay(midlet).callSerially(() -> {
            try {
                action.run();
            } catch (RuntimeException e) {
                failure[0] = e;
            } finally {
                done.countDown();
            }
        });
        try {
            done.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // Rethrown on the test thread so a failure inside the action fails the test.
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    /** Waits until the host has handled the events posted so far, such as a change of screen. */
    static void settle() {
        onHost(() -> { });
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Presses and releases a key on the current canvas, then runs a frame. */
    static List<String> press(int key) {
        onHost(() -> {
            // The game gets both press and release; the menu only reacts to presses.
            if (current() == game) {
                game.keyPressed(key);
                game.keyReleased(key);
            } else {
                menu.keyPressed(key);
            }
        });
        return frame();
    }

    /** Holds a key on the game for a while, as the player does to walk or jump. */
    static void hold(int key, long millis) throws InterruptedException {
        onHost(() -> game.keyPressed(key));
        // Sleeps off the host thread so the host keeps running frames while the key is down.
        Thread.sleep(millis);
        onHost(() -> game.keyReleased(key));
    }

    /** Runs one frame of the current canvas on an off-screen image and returns the text it drew. */
    static List<String> frame() {
        onHost(Harness::paint);
        // The same list is cleared by the next frame; copy it to keep it.
        return text;
    }

    private static void paint() {
        // A fresh image each frame, so no pixels carry over from the last one.
        screen = new J2SEMutableImage(101, 80);
        text.clear();
        Graphics2D awt = (Graphics2D) screen.getImage().getGraphics();
        awt.setClip(0, 0, 101, 80);
        J2SEDisplayGraphics g = new J2SEDisplayGraphics(awt, screen) {
            // Records every string the canvas draws, in drawing order.
            public void drawString(String s, int x, int y, int anchor) {
                text.add(s);
                super.drawString(s, x, y, anchor);
            }
        };
        if (current() == game) {
            game.paint(g);
        } else {
            menu.paint(g);
        }
    }

    /** Steps the main menu to the entry and chooses it; a game under way is paused first. */
    static List<String> choose(int entry) {
        select(entry);
        return press(53);
    }

    static void select(int entry) {
        if (current() == game) {
            // -7 opens the menu from a game, pausing it.
            press(-7);
        }
        // Stops after 12 steps so an entry that is never reached cannot loop forever.
        for (int i = 0; i < 12 && menu.selected != entry; i++) {
            press(54);
        }
    }

    /** Starts a new game and presses a first key in it, which lets the player move after a pause. */
    static void newGame() {
        choose(1);
        press(48);
        press(48);
    }

    /** Puts the player on the first item of that kind and runs a frame. */
    static List<String> take(char kind) {
        // Lets a pending level change reach the blocks before the lookup.
        settle();
        // indexOf gives -1 when the level holds no item of that kind, and the array access below
        // then throws.
        int i = new String(game.blocks.kinds).indexOf(kind);
        onHost(() -> {
            game.player.mapX = game.blocks.mapX[i];
            game.player.mapY = game.blocks.mapY[i];
            // Paints in the same host call as the move.
            paint();
        });
        return text;
    }

    /** What the action printed, such as the tones of the stand-in tone player. */
    static String printed(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        } finally {
            // Restored even when the action throws, so later output is not swallowed.
            System.setOut(out);
        }
        return buffer.toString();
    }
}

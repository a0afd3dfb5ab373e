package Plataforma3;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the MIDlet once in MicroEmulator's headless host and drives it as the host would. */
abstract class Harness {
    static Plataforma3_2 midlet;
    static MainCanvas menu;
    static PlayCanvas game;

    @BeforeClass
    public static void startMidlet() {
        if (midlet == null) {
            Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", "Plataforma3.jad",
                    "Plataforma3.Plataforma3_2"});
            midlet = (Plataforma3_2) MIDletBridge.getCurrentMIDlet();
            menu = midlet.gameCanvas;
            game = midlet.gameScreen;
        }
        settle();
    }

    /** Waits until the host has handled the events posted so far, such as a change of screen. */
    static void settle() {
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(done::countDown);
        try {
            done.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Presses and releases a key on the current canvas, then runs a frame. */
    static void press(int key) {
        if (current() == game) {
            game.keyPressed(key);
            game.keyReleased(key);
        } else {
            menu.keyPressed(key);
        }
        settle();
        frame();
    }

    /** Runs one frame of the current canvas on an off-screen image. */
    static void frame() {
        Image screen = Image.createImage(101, 80);
        if (current() == game) {
            game.paint(screen.getGraphics());
        } else {
            menu.paint(screen.getGraphics());
        }
    }
}

/*
 * Stand-in for the phone's Nokia UI API (not served by any registry):
 * pixel access on a Graphics, in 4444 ARGB shorts, handed on to MicroEmulator.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.device.DisplayGraphics;

public class DirectGraphics {

    public static final int FLIP_HORIZONTAL = 0x2000;
    public static final int TYPE_USHORT_4444_ARGB = 4444;

    private final Graphics graphics;

    DirectGraphics(Graphics graphics) {
        this.graphics = graphics;
    }

    /** Reads the pixels of the image this Graphics draws on. */
    public void getPixels(short[] pixels, int offset, int scanlength, int x, int y, int width, int height, int format) {
        int[] argb = new int[width * height];
        ((DisplayGraphics) graphics).getImage().getRGB(argb, 0, width, x, y, width, height);
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int c = argb[row * width + col];
                pixels[offset + row * scanlength + col] = (short) (((c >>> 28) << 12) | (((c >> 20) & 0xF) << 8)
                        | (((c >> 12) & 0xF) << 4) | ((c >> 4) & 0xF));
            }
        }
    }

    /** Draws the pixels at (x, y), clipped to the target as the phone does. */
    public void drawPixels(short[] pixels, boolean transparency, int offset, int scanlength, int x, int y,
            int width, int height, int manipulation, int format) {
        int[] argb = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int p = pixels[offset + row * scanlength + col];
                int c = ((p >> 12) & 0xF) * 0x11000000 | ((p >> 8) & 0xF) * 0x110000
                        | ((p >> 4) & 0xF) * 0x1100 | (p & 0xF) * 0x11;
                if (!transparency) {
                    c |= 0xFF000000;
                }
                int target = (manipulation & FLIP_HORIZONTAL) != 0 ? width - 1 - col : col;
                argb[row * width + target] = c;
            }
        }
        graphics.drawImage(Image.createRGBImage(argb, width, height, true), x, y, Graphics.TOP | Graphics.LEFT);
    }
}

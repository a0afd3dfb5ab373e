/*
 * Stand-in for the phone's Nokia UI API (not served by any registry):
 * the tone player, which here only says what it plays.
 */
package com.nokia.mid.sound;

public class Sound {

    private byte[] data;
    private int gain = 255;

    public Sound(byte[] data, int type) {
        init(data, type);
    }

    public void init(byte[] data, int type) {
        this.data = data;
    }

    public void setGain(int gain) {
        this.gain = gain;
    }

    public void play(int loop) {
        System.out.println("sound: tone of " + data.length + " bytes, gain " + gain + ", " + loop + " time(s)");
    }
}

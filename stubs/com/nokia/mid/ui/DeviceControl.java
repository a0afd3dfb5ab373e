/*
 * Stand-in for the phone's Nokia UI API (not served by any registry):
 * the vibrator, which here only says that it runs.
 */
package com.nokia.mid.ui;

public class DeviceControl {

    public static void startVibra(int freq, long duration) {
        System.out.println("vibra " + freq + "% for " + duration + " ms");
    }
}

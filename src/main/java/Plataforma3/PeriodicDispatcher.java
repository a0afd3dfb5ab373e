/*
 * Runs a background thread that waits until a value is set or it is stopped, passes the value read
 * to the listener, and then sleeps for the configured delay. Other threads steer it through
 * setValue, clearValue and the suspended flag.
 */
package Plataforma3;

public class PeriodicDispatcher extends Thread {
    private boolean stopped = false;
    private long delay = 1;
    public volatile int value = 0;
    public boolean sending = false;
    public volatile boolean suspended = false;

    private final ValueListener listener;

    public PeriodicDispatcher(ValueListener listener) {
        super();
        this.listener = listener;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Clears only when the argument matches the current value. With value 5, clearValue(3) leaves
     * 5 in place, so a newer value is not wiped by a stale clear.
     */
    public void clearValue(int value){
        if (value == this.value)
            this.value = 0;
    }

    public void run() {
        int current;
        while (!stopped) {
            // Waits while no value is set, and always while suspended
            while ((current = value) == 0 && !stopped || suspended)
                Thread.yield();
            listener.onValue(current);

            try {
                // The pause between deliveries sets their rate.
                sleep(delay);
            } catch (InterruptedException e) {
            }
        }
    }
}

/*
 * Callback that PeriodicDispatcher calls on its own thread with each value it reads.
 */
package Plataforma3;

interface ValueListener {
    public void onValue(int value);
}

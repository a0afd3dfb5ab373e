package Plataforma3;

import com.nokia.mid.ui.FullCanvas;

/*
    This class establish the interrupts that allow the canvas be rendered.
 */
public class RepaintLoop implements Runnable
{
    FullCanvas canvas;
    /**
     * Milliseconds between repaint requests. The constructor replaces the default.
     */
    public int delayMs = 50;
    public volatile boolean paused = false;

    public RepaintLoop(FullCanvas target, int delay)
    {
        // Store the class values.
        this.canvas = target;
        this.delayMs = delay;
    }

    /**
     * Never returns. repaint only queues a paint. While paused, the loop yields in a busy spin.
     */
    public void run()
    {
        // Start the execution of the thread.
        while (true)
        {
            // Update the repainting.
            if (this.paused)
            {
                // Pause the repaint interrupts.
                Thread.yield();
            }
            else
            {
                // Step to the next frame.
                this.canvas.repaint();

                // Delay for the next frame.
                try
                {
                    Thread.sleep(this.delayMs);
                }
                catch (InterruptedException e) { }
            }
        }
    }
}

/*
 * Background loop that asks the canvas to reload its banner ads every 15 seconds; an interrupt
 * prints its stack trace and ends the thread.
 */
package game;

final class AdRefreshTask implements Runnable {
    private final MainGameCanvas canvas;

    AdRefreshTask(MainGameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        try {
            while (true) {
                Thread.sleep(15000L);
                canvas.loadAds();
            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }
}

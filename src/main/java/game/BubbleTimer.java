/*
 * Timer task that runs the canvas's bubble step and then requests a repaint on each tick.
 */
package game;

import java.util.TimerTask;

public class BubbleTimer extends TimerTask {
	private MainGameCanvas canvas;

	public BubbleTimer(MainGameCanvas canvas) {
		this.canvas = canvas;
	}

	public void run() {
		canvas.bubble();
		canvas.repaint();
	}

}

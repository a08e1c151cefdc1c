/*
 * Starts the game: the constructor publishes the running MIDlet in a static field, and each
 * startApp reads the isRFWP descriptor property, builds the canvas once and makes it current.
 */
package MovingBall;

import game.MainGameCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class ApplicationMidlet extends MIDlet {
	public static ApplicationMidlet midlet;
	public static String isRFWP;
	public static String pasString = "true";

	private MainGameCanvas mainCanvas;

	public ApplicationMidlet() {
		midlet = this;
	}

	protected void startApp() {
		isRFWP = getAppProperty("isRFWP");
		// The null check keeps one canvas and its game state when startApp runs again after a
		// pause.
		if (mainCanvas == null) {
			mainCanvas = new MainGameCanvas();
		}
		callMainCanvas();
	}

	public void callMainCanvas() {
		Display.getDisplay(this).setCurrent(mainCanvas);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}

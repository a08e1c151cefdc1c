/*
 * Full-screen touch game in which a timer ticking every 100 ms spawns objects and requests
 * repaints, while each paint moves and draws them, so movement speed follows the repaint rate.
 * Dragging across an object cuts it and counts a hit; touching a type 3 object triggers a blast
 * and then a game-over screen, and objects that leave the bottom uncut count as escaped. The arcs
 * array is filled on the timer thread and read or cleared by paint and the pointer handlers.
 * Banner ads arrive either through the GetAds observer callback or through a BannerLoadTask, and
 * are reloaded every 15 seconds.
 */
package game;

import MovingBall.ApplicationMidlet;
import MovingBall.CommanFunctions;
import MovingBall.ConfigValue;

import com.sm.adslib.AdsObserver;
import com.sm.adslib.GetAds;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainGameCanvas extends Canvas implements AdsObserver {

	private int arcX;
	private int arcY;
	private int frameTick = 150;
	private int arcType;
	private int arcSpeed;
	private int bubbleTicks = 0;
	private int blastIndex;
	private int hits;

	private static int screenWidth;
	static int screenHeight;
	/**
	 * Shared with Arc and raised by 2 on every fifth hit; spawn speed is drawn from minSpeed up to
	 * maxSpeed - 1.
	 */
	static int minSpeed = 2;
	static int maxSpeed = 5;
	private static int cutType;
	private static int escaped;

	private Timer timer;
	private Arc[] arcs;
	private BubbleTimer bubbleTask;
	private Font font;

	private boolean blastActive;
	private boolean gameOver;

	private Image blastImage;
	private Image backButton;
	private Image background;

	private String[] blastPaths = { "/templateRes/blast1.png",
			"/templateRes/blast2.png", "/templateRes/blast3.png" };
	private String[] fruitPaths = { "/fruit.png", "/fruit.png", "/fruit.png" };

	private static int blastX;
	private static int blastY;

	public static Image topAdd;
	public static Image bottomAdd;
	public static Image messageBox;

	public static String topAddURL = "";
	public static String bottomAddURL = "";

	/**
	 * Default banner images are loaded only when the screen is wider than this.
	 */
	private int minWidthForAds = 176;

	public GetAds getAds = null;
	int topAdHeight;
	int bottomAdHeight;
	/**
	 * Odd counts send the next received banner to the top slot and even counts to the bottom, so
	 * callbacks 1, 2 and 3 go top, bottom, top.
	 */
	private int adCount = 1;
	private static int bottomAdY;

	public MainGameCanvas() {

		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
		arcs = new Arc[5];

		arcX = randam(10, 100);
		// New objects start at the bottom edge; Arc.move lifts them before drawArcs checks for
		// escape, so they are not removed on their first frame.
		arcY = screenHeight;
		timer = new Timer();
		bubbleTask = new BubbleTimer(this);
		timer.schedule(bubbleTask, 0, 100);
		font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
		arcSpeed = randam(minSpeed, maxSpeed);

		getAds = new GetAds(ApplicationMidlet.midlet, ConfigValue.SmIdint,
				screenWidth, screenHeight, ConfigValue.OnOffPath, this);

		if (screenWidth > minWidthForAds) {
			int h = CommanFunctions.getPercentage(screenHeight, 10);
			if (h > 40) {
				h = 40;
			}
			try {
				topAdd = Image.createImage("/templateRes/topad.png");
				topAdd = CommanFunctions.scale(topAdd, screenWidth - 40, h);
				bottomAdd = Image.createImage("/templateRes/bottomad.png");
				bottomAdd = CommanFunctions.scale(bottomAdd, screenWidth - 40, h);
				topAdHeight = topAdd.getHeight();
				bottomAdHeight = bottomAdd.getHeight();
			} catch (IOException e) {
			}
		}
		try {
			backButton = Image.createImage("/templateRes/back.png");
			background = Image.createImage("/templateRes/background.png");
			background = CommanFunctions.scale(background, screenWidth,
					screenHeight);
		} catch (IOException e) {

		}

		// Loads once now, then AdRefreshTask repeats the load every 15 seconds.
		loadAds();
		new Thread(new AdRefreshTask(this)).start();

	}

	void loadAds() {
		if (ApplicationMidlet.isRFWP.equalsIgnoreCase(ApplicationMidlet.pasString)) {
			getAds.getAdsBannerInThread(false);
		} else {
			new Thread(new BannerLoadTask(this)).start();
		}
	}

	// Adlib Listener //
	public void adsReceived(Vector bannerImage) {

		try {
			System.out.println("adsReceived " + bannerImage);
			if (bannerImage != null) {
				// A vector needs the image at index 0 and the URL at index 1; shorter ones are
				// ignored.
				if (bannerImage.size() >= 2) {
					if (adCount % 2 != 0) {
						topAdd = (Image) bannerImage.elementAt(0);
						topAddURL = (String) bannerImage.elementAt(1);
						topAdHeight = topAdd.getHeight();
						System.out.println("topAddURL recive " + topAddURL);
					} else {
						bottomAdd = (Image) bannerImage.elementAt(0);
						bottomAddURL = (String) bannerImage.elementAt(1);
						bottomAdHeight = bottomAdd.getHeight();
						System.out.println("bottomAddURL recive " + bottomAddURL);
					}
				}
			}
			// Runs even for null or short vectors, so the top/bottom alternation advances on every
			// callback.
			repaint();
			adCount++;
		} catch (Exception e) {
		}
	}

	public void adsReceivedError(int responseCode) {

	}

	protected void paint(Graphics g) {

		g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(0xffffff);
		g.setFont(font);
		g.drawString("Hit : " + hits, 0, topAdHeight, Graphics.TOP|Graphics.LEFT);
		g.drawString("Escaped : " + escaped, 0, topAdHeight + 20,Graphics.TOP|Graphics.LEFT);

		drawArcs(g);

		frameTick++;

		// Each paint draws the previously loaded blast image, then loads the next one and moves
		// the blast up 40 pixels. With three images, the blast switches off on the fourth paint
		// after it starts, and the index resets for the next blast.
		if (blastActive) {
			if (blastImage != null) {

				g.drawImage(blastImage, blastX, blastY, Graphics.TOP | Graphics.LEFT);

			}

			if (blastIndex == blastPaths.length) {
				blastActive = false;
				blastIndex = 0;
			} else {
				try {
					blastImage = Image.createImage(blastPaths[blastIndex]);
				} catch (IOException e) {
					e.printStackTrace();
				}
				blastIndex++;
				blastY -= 40;
			}
		}

		// Runs after the blast ends. Clearing arcs on every such paint removes the objects the
		// timer keeps spawning, and the ads and back button are then drawn over the purple screen.
		if (gameOver && !blastActive) {
			score(g);
			gameOver = true;
			for (int i = 0; i < arcs.length; i++) {
				if (arcs[i] != null) {
					arcs[i] = null;

				}
			}
		}

		drawTop(g);
		bottomAdY = screenHeight - bottomAdHeight;
		drawBottom(g, bottomAdY);
		g.drawImage(backButton, screenWidth, screenHeight, Graphics.BOTTOM|Graphics.RIGHT);

	}

	public void drawTop(Graphics g) {
		if (topAdd != null) {
			g.drawImage(topAdd, screenWidth / 2, 1, Graphics.TOP | Graphics.HCENTER);
		}
	}

	public void drawBottom(Graphics g, int y) {
		bottomAdY = y;
		if (bottomAdd != null) {
			g.drawImage(bottomAdd, screenWidth / 2, screenHeight - bottomAdHeight, Graphics.TOP | Graphics.HCENTER);
		}
	}

	private void drawArcs(Graphics g) {
		for (int i = 0; i < arcs.length; i++) {

			if (arcs[i] != null) {
				arcs[i].paint(g);
				// Escaped counts only uncut objects that are not type 3; cut objects are also
				// removed once their body passes the bottom.
				if (arcs[i].y >= screenHeight) {

					if (!arcs[i].isCut && arcs[i].getType() != 3) {
						escaped++;
					}

					arcs[i] = null;

				}

			}
		}
	}

	/**
	 * Returns a value from lowerLimit up to upperLimit - 1; upperLimit must exceed lowerLimit, or
	 * the modulo divides by zero. Example: randam(2, 5) gives 2, 3 or 4.
	 */
	public static int randam(int lowerLimit, int upperLimit) {
		Random rndm = new Random();
		return lowerLimit + Math.abs(rndm.nextInt()) % (upperLimit - lowerLimit);
	}

	protected void pointerDragged(int x, int y) {

		for (int i = 0; i < arcs.length; i++) {
			if (arcs[i] != null) {
				if (arcs[i].getType() == 3) {

					// The strict bounds use the first frame's size, so touches exactly on the edge
					// miss; isCut blocks a second hit on the same object.
					if (x > arcs[i].getX() && x < arcs[i].getX() + arcs[i].imageWidth && y > arcs[i].getY() && y < arcs[i].getY() + arcs[i].getHeight() && !arcs[i].isCut) {

						System.out.println("touch on object " + i);
						blastX = x - 50;
						blastY = y - 50;
						arcs[i].isCut = true;
						// Removing it at once keeps it from being counted as escaped; gameOver
						// brings up the end screen after the blast finishes.
						arcs[i] = null;
						blastActive = true;
						gameOver = true;
					}
				} else {

					if (x > arcs[i].getX() && x < arcs[i].getX() + arcs[i].imageWidth && y > arcs[i].getY() && y < arcs[i].getY() + arcs[i].getHeight() && !arcs[i].isCut) {
						System.out.println("touch on object " + i);
						cutType = arcs[i].type;

						System.out.println("");
						// cutType equals the object's type and indexes Arc's cut-sheet list; the
						// object stays in the array and keeps moving until it passes the bottom.
						arcs[i].genrateCuttingImage(cutType);
						arcs[i].spliter = true;
						blastX = x - 50;
						blastY = y - 50;
						arcs[i].isCut = true;
						hits++;

						// Example: the 5th hit raises the spawn range from 2–4 to 4–6, and the
						// 10th raises it to 6–8.
						if (hits % 5 == 0) {
							minSpeed += 2;
							maxSpeed += 2;
						}

					}

				}
			}
		}
	}

	protected void pointerPressed(int x, int y) {
		if (x > screenWidth - backButton.getWidth()
				&& y > screenHeight - backButton.getHeight()) {
			System.out.println(" Touch On Back Button ");
			ApplicationMidlet.midlet.callMainCanvas();
			// Scores, speeds and blast position reset only after a game over; otherwise they carry
			// over to the next visit.
			if (gameOver) {
				escaped = 0;
				hits = 0;
				minSpeed = 2;
				maxSpeed = 5;
				blastY = screenHeight;
			}
			gameOver = false;
			return;
		}

	}

	public void bubble() {
		
		bubbleTicks++;
		// Every 15 ticks (1.5 seconds at the 100 ms period) the first empty slot gets a new
		// object, so at most five exist at once.
		if (bubbleTicks % 15 == 0) {
			
			for (int i = 0; i < arcs.length; i++) {
				if (arcs[i] == null) {

					// Types 0 to 5; type 3 is the one that ends the game when touched.
					arcType = randam(0, 6);
					arcSpeed = randam(minSpeed, maxSpeed);
					arcX = randam(0, screenWidth - 50);
					System.out.println("lowerLimit "+ minSpeed+ " upperLimit "+ maxSpeed+ " speed "+ arcSpeed);
					arcs[i] = new Arc(arcX, arcY, arcType, arcSpeed);

					break;
				}

			}
		}
		// Moves the blast down 10 pixels every tick, against paint's upward 40-pixel steps.
		blastY += 10;
	}

	public void score(Graphics g) {
		g.setColor(0x6600cc);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(0xffffff);
		g.drawString("Game Over", screenWidth / 2, screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
	}
}

/*
 * One flying game object: the constructor loads four animation frames chosen by type, and each
 * paint call draws the next frame and then calls move, so motion advances once per repaint. The
 * object rises from its start position until it is above the top tenth of the screen, then falls
 * until it passes the bottom edge. After a cut, genrateCuttingImage slices a sheet into four
 * strips, and paint draws those strips, drifting downward, instead of the frames.
 */
package game;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Arc {
	private Image cutSheet;
	/**
	 * Indexed directly by type in genrateCuttingImage, so entry i is the sheet for type i.
	 */
	private String[] cutSheetPaths = { "/11.png", "/22.png", "/33.png", "/44.png","/44.png", "/55.png" };
	/**
	 * Only the first four names are loaded, because frames holds four images.
	 */
	private String[] teddyPaths = { "teddy1.png", "teddy2.png", "teddy3.png",
			"teddy4.png", "teddy5.png", "teddy6.png", "teddy7.png" };
	private String[] pathsType0 = { "1.png", "b1.png", "b2.png", "b3.png" };
	private String[] pathsType1 = { "2.png", "b4.png", "b5.png", "b6.png" };
	private String[] pathsType2 = { "3.png", "b7.png", "b8.png", "b9.png" };
	private String[] pathsType4 = { "4.png", "b10.png", "b11.png", "b12.png" };
	private String[] pathsType5 = { "5.png", "b13.png", "b14.png", "b15.png" };
	private int x;
	int y;
	int type;

	private int speed;
	private int frame;

	private int pieceX; // First half - horizontal position (cut)
	private int pieceY; // First half - vertical position (cut)
	private int pieceX2; // Second half - horizontal position (cut)
	private int pieceY2; // Second half - vertical position (cut)
	private int imageHeight;
	int imageWidth;
	/**
	 * Four 30x50 strips taken side by side from the sheet, drawn as two pairs 40 pixels apart
	 * horizontally, with the second pair 40 pixels lower.
	 */
	private Image[] cutPieces = new Image[4];
	public boolean isCut = false; // Flag to check if object has been cut
	private int tickCount; // Number of move calls
	public int xVariation = 0; // Random horizontal offset
	private boolean falling; // To track the vertical direction (up/down)
	public boolean spliter;
	private Image[] frames = new Image[4];

	public Arc(int x, int y, int type, int speed) {
		this.x = x;
		this.y = y;
		this.type = type;
		this.speed = speed;
		System.out.println("come here 40  " + type);

		String[] paths = null;
		if (type == 0) {
			paths = pathsType0;
		} else if (type == 1) {
			paths = pathsType1;
		} else if (type == 2) {
			paths = pathsType2;
		} else if (type == 3) {
			paths = teddyPaths;
		} else if (type == 4) {
			paths = pathsType4;
		} else if (type == 5) {
			paths = pathsType5;
		}
		loadFrames(paths);
	}

	private void loadFrames(String paths[]) {

		for (int i = 0; i < frames.length; i++) {
			try {
				// A leading slash is added here; a failed load leaves that slot null, and paint
				// draws nothing while the current frame is null.
				frames[i] = Image.createImage("/" + paths[i]);
				// The size comes from the first frame only, and the canvas uses it for touch hit
				// tests.
				if (i == 0) {
					imageHeight = frames[i].getHeight();
					imageWidth = frames[i].getWidth();
				}
				System.out.println("load img " + i);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void paint(Graphics g) {
		if (!spliter && frames[frame] != null) {
			g.drawImage(frames[frame], x, y, Graphics.TOP | Graphics.LEFT);
			if (frame < frames.length - 1) {
				frame++;
			} else {
				frame = 0;
			}
		}

		if (spliter) {
			g.drawImage(cutPieces[0], pieceX, pieceY, Graphics.TOP|Graphics.LEFT);
			g.drawImage(cutPieces[1], pieceX + 40, pieceY, Graphics.TOP|Graphics.LEFT);
			g.drawImage(cutPieces[2], pieceX2, pieceY2 + 40, Graphics.TOP|Graphics.LEFT);
			g.drawImage(cutPieces[3], pieceX2 + 40, pieceY2 + 40, Graphics.TOP|Graphics.LEFT);
		}
		move();
	}

	public void banana() {

	}

	public void teddy() {
		try {
			Image.createImage(teddyPaths[0]);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void genrateCuttingImage(int num) {

		// Both piece pairs start at the object's current position; move then separates them
		// vertically.
		pieceX = x;
		pieceY = y;
		pieceX2 = x;
		pieceY2 = y;
		try {

			System.out.println("drawCuttingImage " + num);
			cutSheet = Image.createImage(cutSheetPaths[num]);

			// The strips start at x = 0, 30, 60 and 90, so the sheet must be at least 120 by 50
			// pixels.
			cutPieces[0] = Image.createImage(cutSheet, 0, 0, 30, 50, 0);
			cutPieces[1] = Image.createImage(cutSheet, 30, 0, 30, 50, 0);
			cutPieces[2] = Image.createImage(cutSheet, 60, 0, 30, 50, 0);
			cutPieces[3] = Image.createImage(cutSheet, 90, 0, 30, 50, 0);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void move() {
		tickCount++;

		// Example: on a 320-pixel-high screen the object turns once y drops below 32.
		if (y < (MainGameCanvas.screenHeight * 10 / 100)) {
			falling = true;
		}

		// The pieces always move down, the second pair faster, so the halves separate whether the
		// body rises or falls: at speed 3 while falling, y and the two pairs advance 13, 18 and 28
		// pixels per call.
		if (falling) {
			y += speed + 10;
			pieceY += speed + 15;
			pieceY2 += speed + 25;

			// In the shown canvas, drawArcs drops the object in the same pass once y reaches the
			// screen height.
			if (y > MainGameCanvas.screenHeight) {
				falling = false;
			}
		} else {
			y -= speed + 10;
			pieceY += speed + 15;
			pieceY2 += speed + 20;
		}
	}

	public void change() {
		// randam excludes the upper bound, so the offset is -5 to 4.
		xVariation = MainGameCanvas.randam(-5, 5);
		speed = MainGameCanvas.randam(MainGameCanvas.minSpeed, MainGameCanvas.maxSpeed);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getHeight() {
		return imageHeight;
	}

	public int getWidth() {
		return imageWidth;
	}

	public int getType() {
		return type;
	}
}

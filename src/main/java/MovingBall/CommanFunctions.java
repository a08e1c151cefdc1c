/*
 * Integer helpers for screen layout: a percentage of a value, truncated toward zero, and a
 * nearest-neighbour image scale that keeps each pixel's alpha.
 */
package MovingBall;

import javax.microedition.lcdui.Image;

public class CommanFunctions {

	public static int getPercentage(int value, int percent) {
		return value * percent / 100;
	}

	public static Image scale(Image source, int width, int height) {
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();
		int[] sourcePixels = new int[sourceWidth * sourceHeight];
		source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// The source row is divided before it is multiplied by the source width, so that
				// it lands on a whole row; for a width of 2 scaled to 4, x values 0 and 1 read
				// column 0, and 2 and 3 read column 1.
				pixels[y * width + x] = sourcePixels[y * sourceHeight / height * sourceWidth + x * sourceWidth / width];
			}
		}
		return Image.createRGBImage(pixels, width, height, true);
	}
}

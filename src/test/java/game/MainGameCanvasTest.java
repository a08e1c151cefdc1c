/*
 * Runs the game on a 240x320 screen and waits for its canvas to become current. Each test then
 * sets up objects in the canvas's private arcs array through reflection, sends touches on the
 * event thread through onPhone and paints offscreen frames. It checks counters, speeds and pixel
 * colours. Before each test, a press on the bottom-right back button leaves any game over. The
 * tests share one canvas and its static fields, so values that one test changes carry into the
 * next.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import MovingBall.ApplicationMidlet;
import MovingBall.CommanFunctions;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.Headless;

/* Drives the game as the phone runs it: MicroEmulator's headless mode starts the MIDlet with the descriptor.
 * The tests run by name, so that the state at start is checked first. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainGameCanvasTest {
	/**
	 * These are 24-bit RGB values, compared with pixel(), which drops the alpha byte.
	 */
	static final int BACKGROUND = 0x006600, BACK = 0x808080, CUT = 0xffff00, BLAST = 0xff0000, GAME_OVER = 0x6600cc;
	static MainGameCanvas canvas;

	@BeforeClass
	public static void start() throws Exception {
		// The arguments load classes with the system loader, size a resizable device to 240x320
		// and read properties from MovingBall.jad.
		Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320",
				"--propertiesjad", "MovingBall.jad", "MovingBall.ApplicationMidlet" });
		// The MIDlet gets up to 100 polls at 50 ms, about 5 seconds, to show its canvas; the cast
		// throws if something else is current.
		for (int i = 0; i < 100 && canvas == null; i++) {
			Thread.sleep(50);
			canvas = (MainGameCanvas) Display.getDisplay(ApplicationMidlet.midlet).getCurrent();
		}
	}

	@Before
	public void leaveGameOver() throws Exception {
		// The backButtonAfterGameOverStartsAfresh test shows that a press at (235, 315) after a
		// game over resets the score, the escapes and the speeds.
		onPhone(() -> canvas.pointerPressed(235, 315));
	}

	/**
	 * Unlike Runnable, this lets the lambdas throw the checked exceptions of reflection.
	 */
	interface Action {
		void run() throws Exception;
	}

	/* Runs the action on the phone's event thread, where the game's paints and touches run, and waits for it. */
	static void onPhone(Action action) throws Exception {
		// The FutureTask keeps any exception the action throws, and get rethrows it wrapped. The
		// five-second timeout fails the test instead of hanging if the event thread never runs the
		// task.
		FutureTask<Void> task = new FutureTask<>(() -> {
			action.run();
			return null;
		});
		Display.getDisplay(ApplicationMidlet.midlet).callSerially(task);
		task.get(5, TimeUnit.SECONDS);
	}

	static Field field(Class owner, String name) throws Exception {
		// A misspelt name throws NoSuchFieldException; setAccessible opens private fields for
		// reading and writing.
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	static Arc[] arcs() throws Exception {
		return (Arc[]) field(MainGameCanvas.class, "arcs").get(canvas);
	}

	static int hits() throws Exception {
		return field(MainGameCanvas.class, "hits").getInt(canvas);
	}

	/* An object of that type in slot 0 at x 170-230, y 130-190; the other slots hold fruit at x 0-60. */
	static Arc place(int type) throws Exception {
		Arc[] arcs = arcs();
		Arc arc = new Arc(170, 130, type, 2);
		// Slots 1 to 4 hold fruit at x 0-60, which lies outside the drag points that later tests
		// use, so only slot 0 can be hit.
		for (int i = 1; i < 5; i++) {
			arcs[i] = new Arc(0, 130, 0, 2);
		}
		arcs[0] = arc;
		return arc;
	}

	/**
	 * Each call is one game frame: tests rely on paint to move objects and to remove the ones that
	 * leave the screen.
	 */
	static Image paintScreen() throws Exception {
		Image screen = Image.createImage(240, 320);
		onPhone(() -> canvas.paint(screen.getGraphics()));
		return screen;
	}

	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Masking drops the alpha so the value matches the 24-bit colour constants.
		return rgb[0] & 0xffffff;
	}

	static boolean columnShows(Image image, int x, int colour) {
		for (int y = 0; y < image.getHeight(); y++) {
			if (pixel(image, x, y) == colour) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void atStartTheGameShowsScoreBackButtonAndBanners() throws Exception {
		assertSame(canvas, Display.getDisplay(ApplicationMidlet.midlet).getCurrent());
		Image background = (Image) field(MainGameCanvas.class, "background").get(canvas);
		assertEquals(240, background.getWidth());
		assertEquals(320, background.getHeight());
		// the adslib's first answer goes to the top; the bottom keeps its placeholder until the refresh
		assertEquals(200, MainGameCanvas.bottomAdd.getWidth());
		assertEquals(32, canvas.bottomAdHeight);
		Image screen = paintScreen();
		// Rows 5 and 300 fall inside the 32-pixel top and bottom banner strips, while row 240
		// shows the plain background.
		assertEquals(BACKGROUND, pixel(screen, 120, 240));
		assertEquals(BACK, pixel(screen, 235, 315));
		assertTrue(pixel(screen, 120, 5) != BACKGROUND);
		assertTrue(pixel(screen, 120, 300) != BACKGROUND);
	}

	@Test
	public void fruitRisesTurnsAndFallsAwayAndEscapesUncut() throws Exception {
		Arc[] arcs = arcs();
		for (int i = 0; i < 5; i++) {
			arcs[i] = null;
		}
		// Fifteen calls on empty slots must put at least one object, of type 0 to 5, in some slot.
		for (int i = 0; i < 15; i++) {
			canvas.bubble();
		}
		Arc born = null;
		for (int i = 0; i < 5 && born == null; i++) {
			born = arcs[i];
		}
		assertNotNull(born);
		assertTrue(born.type >= 0 && born.type <= 5);

		// Type 0 is fruit and type 3 a teddy; all three start on the bottom edge at y 320.
		Arc arc = new Arc(100, 320, 0, 2), teddy = new Arc(100, 320, 3, 2), cut = new Arc(100, 320, 1, 2);
		cut.isCut = true;
		// top starts at 321 so the first pass runs. The loop stops once a move no longer raises
		// the fruit, leaving top at its highest point, which must be above y 32.
		int top = 321;
		for (int i = 0; i < 100 && arc.y < top; i++) {
			top = arc.y;
			arc.move();
			teddy.move();
			cut.move();
		}
		assertTrue("turned at " + top, top < 32);
		Field escaped = field(MainGameCanvas.class, "escaped");
		escaped.setInt(null, 0);
		arcs[0] = arc;
		arcs[1] = teddy;
		arcs[2] = cut;
		// Frames are painted until slot 0 no longer holds this fruit, which happens only after it
		// falls to y 320 or below.
		for (int i = 0; i < 100 && arcs[0] == arc; i++) {
			paintScreen();
		}
		assertTrue(arc.y >= 320);
		assertTrue(arcs[0] != arc);
		// only the uncut fruit counts as escaped, not the teddy or the cut fruit, and the count is shown under "Hit"
		assertEquals(1, escaped.getInt(null));
		for (int i = 0; i < 5; i++) {
			arcs[i] = null;
		}
		// Rows 52 to 71 are captured with the count at 1 and again at 0; a difference proves the
		// count is drawn there.
		int[] shown = new int[240 * 20], none = new int[240 * 20];
		paintScreen().getRGB(shown, 0, 240, 0, 52, 240, 20);
		escaped.setInt(null, 0);
		paintScreen().getRGB(none, 0, 240, 0, 52, 240, 20);
		assertFalse(Arrays.equals(shown, none));
	}

	@Test
	public void dragAcrossFruitCutsItAndCountsAHit() throws Exception {
		// Starting from 4, one cut must raise hits to 5 and both speed bounds by 2.
		field(MainGameCanvas.class, "hits").setInt(canvas, 4);
		int minSpeed = MainGameCanvas.minSpeed;
		int maxSpeed = MainGameCanvas.maxSpeed;
		Arc arc = place(1);
		onPhone(() -> canvas.pointerDragged(200, 160));
		assertTrue(arc.isCut && arc.spliter);
		assertEquals(5, hits());
		assertEquals(minSpeed + 2, MainGameCanvas.minSpeed);
		assertEquals(maxSpeed + 2, MainGameCanvas.maxSpeed);
		Image screen = paintScreen();
		// The cut colour shows at columns 185 and 225, inside the object's x range of 170-230, but
		// not at 205.
		assertTrue(columnShows(screen, 185, CUT));
		assertTrue(columnShows(screen, 225, CUT));
		assertFalse(columnShows(screen, 205, CUT));
	}

	@Test
	public void dragAcrossTeddyBlowsItUpAndEndsTheGame() throws Exception {
		place(3);
		onPhone(() -> canvas.pointerDragged(200, 160));
		assertNull(arcs()[0]);
		boolean blast = false;
		Image screen = paintScreen();
		// Up to ten frames are painted until the game-over colour fills (5, 100), and the test
		// notes whether red appeared in column 200 on the way.
		for (int i = 0; i < 10 && pixel(screen, 5, 100) != GAME_OVER; i++) {
			blast |= columnShows(screen, 200, BLAST);
			screen = paintScreen();
		}
		assertTrue(blast);
		assertEquals(GAME_OVER, pixel(screen, 5, 100));
	}

	@Test
	public void backButtonAfterGameOverStartsAfresh() throws Exception {
		Field gameOver = field(MainGameCanvas.class, "gameOver");
		place(3);
		onPhone(() -> canvas.pointerDragged(200, 160));
		// The counters and speeds are set to nonzero values after the game ends, so the back press
		// must visibly reset them.
		field(MainGameCanvas.class, "hits").setInt(canvas, 7);
		field(MainGameCanvas.class, "escaped").setInt(null, 3);
		MainGameCanvas.minSpeed = 6;
		MainGameCanvas.maxSpeed = 9;
		// A press away from the back button leaves the game over in place.
		onPhone(() -> canvas.pointerPressed(100, 160));
		assertTrue(gameOver.getBoolean(canvas));
		onPhone(() -> canvas.pointerPressed(235, 315));
		assertSame(canvas, Display.getDisplay(ApplicationMidlet.midlet).getCurrent());
		assertFalse(gameOver.getBoolean(canvas));
		assertEquals(0, hits());
		assertEquals(0, field(MainGameCanvas.class, "escaped").getInt(null));
		assertEquals(2, MainGameCanvas.minSpeed);
		assertEquals(5, MainGameCanvas.maxSpeed);
		// A fresh drag across fruit counts again, raising hits from 0 to 1.
		place(0);
		onPhone(() -> canvas.pointerDragged(200, 160));
		assertEquals(1, hits());
	}

	static void waitForAds(int count) throws Exception {
		// This counts the banners that are set and waits up to 100 polls of 20 ms for the count to
		// reach the target.
		for (int i = 0; i < 100 && (MainGameCanvas.topAdd == null ? 0 : 1) + (MainGameCanvas.bottomAdd == null ? 0 : 1) < count; i++) {
			Thread.sleep(20);
		}
	}

	@Test
	public void bannersComeThroughTheAdPathTheDescriptorPicks() throws Exception {
		// With isRFWP "TRUE", one loadAds fills exactly one banner; the sleep gives any second
		// answer time to arrive, and a second call fills the other.
		ApplicationMidlet.isRFWP = "TRUE";
		MainGameCanvas.topAdd = null;
		MainGameCanvas.bottomAdd = null;
		canvas.loadAds();
		waitForAds(1);
		Thread.sleep(100);
		assertTrue((MainGameCanvas.topAdd == null) != (MainGameCanvas.bottomAdd == null));
		canvas.loadAds();
		waitForAds(2);
		assertEquals("http://localhost/adslib/click", MainGameCanvas.topAddURL);
		assertEquals("http://localhost/adslib/click", MainGameCanvas.bottomAddURL);

		// With "false", one loadAds fills both banners, each 36 pixels high. isRFWP is reset to
		// "true" before the asserts, so a failure here does not change it for later tests.
		ApplicationMidlet.isRFWP = "false";
		MainGameCanvas.topAdd = null;
		MainGameCanvas.bottomAdd = null;
		canvas.loadAds();
		waitForAds(2);
		ApplicationMidlet.isRFWP = "true";
		assertEquals("http://localhost/inneractive/click", MainGameCanvas.topAddURL);
		assertEquals("http://localhost/inneractive/click", MainGameCanvas.bottomAddURL);
		assertEquals(36, canvas.topAdHeight);
		assertEquals(36, canvas.bottomAdHeight);
	}

	@Test
	public void rulesOfTheDrag() throws Exception {
		int hits = hits();
		Arc arc = place(2);
		// x 100 misses the object at 170-230, so it is not cut and hits do not change.
		onPhone(() -> canvas.pointerDragged(100, 160));
		assertFalse(arc.isCut);
		assertEquals(hits, hits());
		// Two drags across the same object count once: once an object is cut, it does not score
		// again.
		onPhone(() -> canvas.pointerDragged(200, 160));
		onPhone(() -> canvas.pointerDragged(200, 160));
		assertEquals(hits + 1, hits());
	}

	@Test
	public void scaleKeepsThePixelsAndTransparency() {
		// Opaque red and half-transparent blue, scaled 2x1 to 4x2, must come out as two columns of
		// each colour on both rows, with the alpha unchanged.
		Image source = Image.createRGBImage(new int[] { 0xffff0000, 0x800000ff }, 2, 1, true);
		Image scaled = CommanFunctions.scale(source, 4, 2);
		assertEquals(4, scaled.getWidth());
		assertEquals(2, scaled.getHeight());
		int[] rgb = new int[8];
		scaled.getRGB(rgb, 0, 4, 0, 0, 4, 2);
		for (int i = 0; i < 8; i++) {
			assertEquals(i % 4 < 2 ? 0xffff0000 : 0x800000ff, rgb[i]);
		}
	}
}

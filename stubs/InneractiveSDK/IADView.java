/* Stand-in for Inneractive's ad view (InneractiveSDK): no ad server is
 * reached; each call answers a blank 216x36 banner and a click URL. */
package InneractiveSDK;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class IADView {

	public static Vector getBannerAdData(MIDlet midlet) {
		Vector banner = new Vector();
		banner.addElement(Image.createImage(216, 36));
		banner.addElement("http://localhost/inneractive/click");
		return banner;
	}
}

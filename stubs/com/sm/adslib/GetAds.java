/* Stand-in for the adslib's banner loader (com.sm.adslib): no ad server is
 * reached; each call hands the observer, on its own thread, a blank banner
 * as wide as the screen and a tenth of its height, with a click URL. */
package com.sm.adslib;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GetAds {
	private int width;
	private int height;
	private AdsObserver observer;

	public GetAds(MIDlet midlet, int smId, int width, int height, String onOffPath, AdsObserver observer) {
		this.width = width;
		this.height = height / 10;
		this.observer = observer;
	}

	public void getAdsBannerInThread(boolean flag) {
		new Thread() {
			public void run() {
				Vector banner = new Vector();
				banner.addElement(Image.createImage(width, height));
				banner.addElement("http://localhost/adslib/click");
				observer.adsReceived(banner);
			}
		}.start();
	}
}

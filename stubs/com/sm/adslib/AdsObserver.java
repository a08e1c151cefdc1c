/* Stand-in for the adslib's observer interface (com.sm.adslib), which cannot be had here. */
package com.sm.adslib;

import java.util.Vector;

public interface AdsObserver {
	void adsReceived(Vector bannerImage);

	void adsReceivedError(int responseCode);
}

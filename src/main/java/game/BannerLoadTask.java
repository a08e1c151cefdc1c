/*
 * Fetches two banner ads from IADView, storing the first as the canvas's top ad and the second as
 * its bottom ad, then repaints. Each result vector holds the image at index 0 and its click URL at
 * index 1; a null result leaves the earlier ad in that slot.
 */
package game;

import InneractiveSDK.IADView;

import MovingBall.ApplicationMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Image;

final class BannerLoadTask implements Runnable {
    private final MainGameCanvas canvas;

    BannerLoadTask(MainGameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        // Any exception, such as a short vector or a failed cast, is swallowed, so ads stored
        // before it stay and no repaint happens.
        try {
            Vector bannerAdData = IADView.getBannerAdData(ApplicationMidlet.midlet);
            if (bannerAdData != null) {
                MainGameCanvas.topAdd = (Image)bannerAdData.elementAt(0);
                System.out.println("topAdd  " + MainGameCanvas.topAdd.getHeight());
                MainGameCanvas.topAddURL = (String)bannerAdData.elementAt(1);
                this.canvas.topAdHeight = MainGameCanvas.topAdd.getHeight();
            }

            bannerAdData = IADView.getBannerAdData(ApplicationMidlet.midlet);
            if (bannerAdData != null) {
                MainGameCanvas.bottomAdd = (Image)bannerAdData.elementAt(0);
                MainGameCanvas.bottomAddURL = (String)bannerAdData.elementAt(1);
                this.canvas.bottomAdHeight = MainGameCanvas.bottomAdd.getHeight();
            }

            this.canvas.repaint();
        } catch (Exception e) {
        }

    }
}

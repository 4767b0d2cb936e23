/*
 * Rebuilds the map view around the selected entry the same way as the first load, but takes the
 * layer from the selected child instead of the list. It then goes straight to state 5 without
 * clearing the route result or copying the list. An IOException leaves the map view null before
 * the state change.
 */
package com.syterix;

import java.io.IOException;

import unnamed.MapView;
import unnamed.Platform;

final class MapReloadTask implements Runnable {

    private MainCanvas canvas;

    MapReloadTask(MainCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        try {
            int centerX = MainCanvas.getMainList(this.canvas).getChild(MainCanvas.getMainList(this.canvas).getIndex()).getOriginX();
            int centerY = MainCanvas.getMainList(this.canvas).getChild(MainCanvas.getMainList(this.canvas).getIndex()).getOriginY();
            if (Platform.getOffset() != null) {
                centerX += Platform.getOffset().getX();
                centerY += Platform.getOffset().getY();
            }
            // The view height is the canvas height minus the right soft-key button's bounding
            // height.
            MainCanvas.setMapView(this.canvas, new MapView(Platform.getSource(), MainCanvas.getMainList(this.canvas).getChild(MainCanvas.getMainList(this.canvas).getIndex()).getLayer(), canvas.getWidth(), canvas.getHeight() - MainCanvas.getRightButton(this.canvas).getExtent(), centerX, centerY));
        } catch (IOException ioe) {
            MainCanvas.setMapView(this.canvas, null);
        }
        MainCanvas.changeState(this.canvas, 5);
        this.canvas.repaint();
    }
}

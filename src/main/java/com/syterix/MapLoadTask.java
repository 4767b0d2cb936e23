/*
 * Opens a map view centred on the selected entry of the main list, using the list's own layer and
 * the canvas height less the right soft-key button's height. It then clears the route result,
 * swaps in a copy of the list and moves the canvas through states 2 and 5. An IOException while
 * opening the map leaves the map view null, and the remaining steps still run.
 */
package com.syterix;

import java.io.IOException;

import unnamed.MapView;
import unnamed.Platform;

final class MapLoadTask implements Runnable {

    private MainCanvas canvas;

    MapLoadTask(MainCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        try {
            int centerX = MainCanvas.getMainList(this.canvas).getChild(MainCanvas.getMainList(this.canvas).getIndex()).getOriginX();
            int centerY = MainCanvas.getMainList(this.canvas).getChild(MainCanvas.getMainList(this.canvas).getIndex()).getOriginY();
            // The platform offset is optional; an origin of (100, 200) with an offset of (5, -3)
            // gives a centre of (105, 197).
            if (Platform.getOffset() != null) {
                centerX += Platform.getOffset().getX();
                centerY += Platform.getOffset().getY();
            }
            MainCanvas.setMapView(this.canvas, new MapView(Platform.getSource(), MainCanvas.getMainList(this.canvas).getLayer(), canvas.getWidth(), canvas.getHeight() - MainCanvas.getRightButton(this.canvas).getExtent(), centerX, centerY));
        } catch (IOException ioe) {
            MainCanvas.setMapView(this.canvas, null);
        }
        MainCanvas.setRouteResult(this.canvas, null);
        Runtime.getRuntime().gc();
        MainCanvas.setMainList(this.canvas, MainCanvas.getMainList(this.canvas).copy());
        MainCanvas.changeState(this.canvas, 2);
        MainCanvas.changeState(this.canvas, 5);
        this.canvas.repaint();
    }
}

package com.syterix;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import unnamed.MapView;
import unnamed.Section;
import unnamed.Selection;
import unnamed.XmlCatalog;

/** The layer list's GPS row, with the receiver's position set by gps.position. */
public class GpsTest {
    @Test
    public void locatesOnTheMap() throws Exception {
        MainCanvas canvas = Phone.start();
        Phone.toMenu("es");
        Phone.choose(4);
        Phone.waitUntil("the map", () -> Phone.ready(5));
        Phone.soft(true);
        Phone.waitUntil("the layer list", () -> Phone.ready(6));

        // Without gps.position the receiver fails at once, so this error page comes without
        // waiting out a timeout.
        System.clearProperty("gps.position");
        assertError(canvas, "gps.error_cobertura");
        System.setProperty("gps.position", "40.6700,-4.6990"); // north of the map
        assertError(canvas, "gps.error_posicion");

        System.setProperty("gps.position", "40.6571,-4.6953");
        locate(5);
        // (-4.6953 + 4.7080) / 0.02 * 1376 = 873.76 and (40.6620 - 40.6571) / 0.012 * 990 = 404.25
        MapView map = (MapView) Phone.field(canvas, "mapView");
        Selection point = (Selection) Phone.field(map, "gpsPoint");
        // The pixels are cut toward zero, not rounded: 873.76 gives 873 and 404.25 gives 404, and
        // the map then centres on the fix.
        assertEquals(873, point.x);
        assertEquals(404, point.y);
        assertEquals(873, map.getCenterX());
        assertEquals(404, map.getCenterY());
    }

    /** The GPS row gives the location page with this error; back returns to the layer list. */
    private static void assertError(MainCanvas canvas, String key) throws Exception {
        // State 3 is the location page that shows the error.
        locate(3);
        Section page = (Section) Phone.field(canvas, "routeResult");
        assertEquals(XmlCatalog.getText("gps.localizacion"), page.getText());
        assertEquals(XmlCatalog.getText(key), page.getChild(0).getText());
        Phone.soft(false);
        Phone.waitUntil("the layer list", () -> Phone.ready(6));
    }

    /** In the layer list: up from its first row to the last (GPS) row, fire. */
    private static void locate(int state) throws Exception {
        Phone.key(Canvas.UP);
        // UP also pans the map behind the list by one step, 60 ms later: let it land before the fix
        Thread.sleep(200);
        Phone.key(Canvas.FIRE);
        Phone.waitUntil("state " + state, () -> Phone.ready(state));
    }
}

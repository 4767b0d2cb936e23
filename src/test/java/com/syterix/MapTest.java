/*
 * Runs map checks in name order on one MIDlet, booted once onto the map of the first monument's
 * location page (state 5). Test a pans that map, b goes to the cathedral's page and back, and c
 * returns to the menu to open its own map, so each relies on where the one before left the screen.
 * Test d builds MapView objects directly, with the static pointerEvents flag switched off and
 * restored in a finally block.
 */
package com.syterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Blank;
import unnamed.MapView;
import unnamed.Platform;

/** The map: opened from a location page, panned, a marker picked, a layer toggled. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MapTest {
    static MainCanvas canvas;

    @BeforeClass
    public static void boot() throws Exception {
        canvas = Phone.start();
        Phone.toMenu("en");
        Phone.open("monumentos");
        // FIRE opens the first row's location page, and the left soft key opens its map.
        Phone.key(Canvas.FIRE);
        Phone.soft(true);
        Phone.waitUntil("the map", () -> Phone.ready(5));
    }

    static MapView map() {
        return MainCanvas.getMapView(canvas);
    }

    @Test
    public void a_opensOnThePlaceAndPansToTheBorder() throws Exception {
        assertEquals(600, map().getCenterX());
        assertEquals(450, map().getCenterY());
        // Holds RIGHT only until the center moves; the modulo check below expects pan steps of 4
        // pixels, so any number of steps leaves x − 600 a multiple of 4.
        Phone.hold(Canvas.RIGHT, "a step right", () -> map().getCenterX() > 600);
        assertEquals(0, (map().getCenterX() - 600) % 4);
        // Center y equals half the view height when the view's top edge sits at 0; a view 280 high
        // gives 140.
        int top = ((Integer) Phone.field(map(), "viewHeight")).intValue() / 2;
        Phone.hold(Canvas.UP, "the top border", () -> map().getCenterY() == top);
        // The condition sleeps 300 ms while UP stays pressed, and the center must still not pass
        // the border.
        Phone.hold(Canvas.UP, "a push past it", () -> {
            Thread.sleep(300);
            return true;
        });
        assertEquals(top, map().getCenterY());
    }

    @Test
    public void b_fireOnAMarkerOpensItsPage() throws Exception {
        Phone.soft(false);
        Phone.open("catedral");
        Phone.soft(true);
        // The map of the cathedral's page opens centered on its x of 760, where FIRE picks its
        // marker.
        Phone.waitUntil("the map at the cathedral", () -> Phone.ready(5) && map().getCenterX() == 760);
        Phone.key(Canvas.FIRE);
        assertEquals(4, Phone.state());
        assertEquals("Cathedral", MainCanvas.getRouteResult(canvas).getText());
        Phone.soft(false);
        // Back from the marker's page leads to the monumentos list, not to the map.
        assertEquals("monumentos", MainCanvas.getMainList(canvas).getName());
    }

    @Test
    public void c_menuMapAndItsLayerList() throws Exception {
        Phone.soft(false);
        Phone.open("plano");
        Phone.waitUntil("the map of the menu", () -> Phone.ready(5));
        // The menu's map opens on 688, 495 rather than on a place.
        assertEquals(688, map().getCenterX());
        assertEquals(495, map().getCenterY());
        Phone.soft(true);
        assertEquals(6, Phone.state());
        assertTrue(map().isLayerVisible(0));
        assertFalse(map().isLayerVisible(1));
        // DOWN moves to the second row, and each FIRE flips layer 1, on then off.
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.FIRE);
        assertTrue(map().isLayerVisible(1));
        Phone.key(Canvas.FIRE);
        assertFalse(map().isLayerVisible(1));
        // Two right soft presses back out: the layer list to the map (5), then the map to the menu
        // (2).
        Phone.soft(false);
        assertEquals(5, Phone.state());
        Phone.soft(false);
        assertEquals(2, Phone.state());
        // the marker of the map leaves the overlays with it, after two visits
        for (Object overlay : MainCanvas.getOverlays(canvas)) {
            assertFalse(overlay instanceof MapControls);
        }
    }

    @Test
    public void d_renderingRules() throws Exception {
        Image arrow = Image.createImage("/img/buttons/arrow.png");
        boolean touch = MainCanvas.pointerEvents;
        MainCanvas.pointerEvents = false;
        try {
            // zoomed without a touch screen: the place is in the middle of the view
            MapView zoomed = new MapView(Platform.getSource(), "monumentos", 480, 500, 600, 450);
            // In a 480 × 500 view the arrow's top-left pixel is expected at the view's middle,
            // 240, 250.
            Image image = zoomed.render();
            assertEquals(pixel(arrow, 0, 0), pixel(image, 240, 250));
            // a layer shown twice before the next render is still drawn
            zoomed.showLayer(1);
            zoomed.showLayer(1);
            // A new image must come back, not the one from the render before.
            assertNotSame(image, zoomed.render());
        } finally {
            MainCanvas.pointerEvents = touch;
        }
        // low memory at the top border, right of the first column
        MapView low = new MapView(Platform.getSource(), "monumentos", 240, 280, 600, 0);
        low.freezeLowMemory();
        low.moveTo(600, 0);
        // With low memory frozen and the view at the top border, the render must still be
        // something other than Blank.image.
        assertNotSame(Blank.image, low.render());
    }

    private static int pixel(Image image, int x, int y) {
        // Reads the single ARGB pixel at x, y with a scan length of 1.
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0];
    }
}

/*
 * Walks the English menu in name order on one MIDlet, so each test continues from the screen the
 * one before left. Pages are opened by row name through Phone.open, and tel and web requests
 * handed to the phone are read from Phone.requests, which Phone fills from the emulator's
 * messages. Test c also forces a photo to reload from a path that cannot be read, and d confirms
 * the exit, which ends the MIDlet.
 */
package com.syterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import unnamed.ContentElement;
import unnamed.Launcher;
import unnamed.MenuItem;
import unnamed.Section;
import unnamed.XmlCatalog;

/** The menu tree and the pages it opens. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    static MainCanvas canvas;

    @BeforeClass
    public static void boot() throws Exception {
        canvas = Phone.start();
        Phone.toMenu("en");
    }

    static MenuItem list() {
        return MainCanvas.getMainList(canvas);
    }

    /** Holds down until the paint pass sets the action flag of the row in place. */
    static void scrollTo(int flag) throws Exception {
        // The paint pass sets a bit of the touch flags for the row in place; the test is on that
        // bit alone.
        Phone.hold(Canvas.DOWN, "the row with flag " + flag, () -> (MainCanvas.getTouchFlags(canvas) & flag) != 0);
    }

    @Test
    public void a_navigationWrapsOpensAndGoesBack() throws Exception {
        // UP on the first row wraps to the last, and DOWN wraps back to row 0.
        Phone.key(Canvas.UP);
        assertEquals(list().getChildCount() - 1, list().getIndex());
        Phone.key(Canvas.DOWN);
        assertEquals(0, list().getIndex());
        Phone.open("museos");
        assertEquals("museos", list().getName());
        assertEquals("Provincial Museum", list().getChild(0).getTitle());
        // Right soft goes from the submenu to the root, then from the root to state 1; FIRE there
        // moves on before b opens a menu row.
        Phone.soft(false);
        assertTrue(list().isRoot());
        Phone.soft(false);
        assertEquals(1, Phone.state());
        Phone.key(Canvas.FIRE);
    }

    @Test
    public void b_textPageScrolls() throws Exception {
        Phone.open("historia");
        assertEquals(3, Phone.state());
        assertEquals("History", MainCanvas.getRouteResult(canvas).getText());
        assertEquals("A medieval city", MainCanvas.getRouteResult(canvas).getChild(1).getText());
        // The first paint sets canScrollDown; scrolling down must move the first row past 1 and
        // allow scrolling up, and scrolling up must bring both back.
        Phone.waitUntil("the page drawn", () -> MainCanvas.getScrollBar(canvas).canScrollDown);
        Phone.hold(Canvas.DOWN, "a scroll down", () -> MainCanvas.getFirstRow(canvas) > 1 && MainCanvas.getScrollBar(canvas).canScrollUp);
        Phone.hold(Canvas.UP, "a scroll up", () -> MainCanvas.getFirstRow(canvas) == 1 && !MainCanvas.getScrollBar(canvas).canScrollUp);
        Phone.soft(false);
        assertEquals(2, Phone.state());
    }

    @Test
    public void c_locationPageAndMenuHandTelAndUrlToThePhone() throws Exception {
        Phone.open("monumentos");
        Phone.key(Canvas.FIRE);
        assertEquals(4, Phone.state());
        // On a location page the left button carries the map label.
        assertEquals(XmlCatalog.getText("boton.mapa"), Phone.field(MainCanvas.getLeftButton(canvas), "text"));
        Thread.sleep(4000);
        scrollTo(0x80);
        Phone.key(Canvas.FIRE);
        Phone.waitUntil("tel request", () -> Phone.requests.contains("tel:920350000"));
        Thread.sleep(4000);
        scrollTo(0x200);
        Phone.key(Canvas.FIRE);
        Phone.waitUntil("url request", () -> Phone.requests.contains("http://www.muralla.example"));
        Thread.sleep(4000);
        ((Launcher) Phone.field(canvas, "host")).launchUri(3, "https://www.muralla.example");
        Phone.waitUntil("https request", () -> Phone.requests.contains("https://www.muralla.example"));
        // a photo that cannot be read leaves a blank in its place
        Section page = MainCanvas.getRouteResult(canvas);
        // The page's last child is the photo, of type 4.
        ContentElement photo = page.getChild(page.getChildCount() - 1);
        assertEquals(4, photo.getType());
        photo.setValue("/img/fotos/missing.png");
        // Clearing the private loaded flag makes the next paint load the photo again, this time
        // from a missing path; isLoaded still becomes true once that paint is done.
        Field loaded = ContentElement.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        loaded.set(photo, Boolean.FALSE);
        canvas.repaint();
        Phone.waitUntil("the page drawn without the photo", () -> photo.isLoaded());
        Phone.soft(false);
        // Two backs return to the menu, where opening turismo alone sends a tel request.
        Phone.soft(false);
        Thread.sleep(4000);
        Phone.open("turismo");
        Phone.waitUntil("menu tel request", () -> Phone.requests.contains("tel:920354000"));
    }

    @Test
    public void d_exitAsksAndEnds() throws Exception {
        // salir opens state 7; the right soft key cancels to the menu, FIRE reopens it on the same
        // row, and the left soft key confirms, showing a SplashScreen before the MIDlet ends.
        Phone.open("salir");
        assertEquals(7, Phone.state());
        Phone.soft(false);
        assertEquals(2, Phone.state());
        Phone.key(Canvas.FIRE);
        Phone.soft(true);
        Phone.waitUntil("the farewell screen", () -> Phone.current() instanceof SplashScreen);
        Phone.waitUntil("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != Phone.midlet);
    }
}

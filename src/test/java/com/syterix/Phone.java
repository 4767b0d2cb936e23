package com.syterix;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

import unnamed.MenuItem;

/**
 * Test helper: runs the MIDlet on MicroEmulator's headless phone in this JVM, with the built JAD's
 * properties, and presses its keys.
 */
final class Phone {
    static MIDlet midlet;
    static MainCanvas canvas;
    /** The URLs the MIDlet handed to the phone (MIDlet.platformRequest). */
    static final List<String> requests = new Vector<String>();

    static MainCanvas start() throws Exception {
        // MicroEmulator reports a platformRequest as a message with the URL after "following URL:
        // ", and only that URL is kept.
        Message.addListener((level, title, text, error) -> {
            String prefix = "following URL: ";
            if (text != null && text.indexOf(prefix) >= 0) {
                requests.add(text.substring(text.indexOf(prefix) + prefix.length()));
            }
        });
        // --usesystemclassloader loads the MIDlet with the tests' class loader, so the statics the
        // tests set and read are the MIDlet's own.
        Headless.main(new String[] { "--usesystemclassloader", "--propertiesjad", "target/cityguide.jad", "com.syterix.MainMidlet" });
        waitUntil("the canvas", () -> current() instanceof MainCanvas);
        midlet = MIDletBridge.getCurrentMIDlet();
        canvas = (MainCanvas) current();
        waitUntil("the entry screen", () -> ready(0));
        return canvas;
    }

    static Displayable current() {
        MIDlet current = MIDletBridge.getCurrentMIDlet();
        return current == null ? null : Display.getDisplay(current).getCurrent();
    }

    static int state() throws Exception {
        // Throws while the shown screen has no state field; waitUntil takes that as not ready yet.
        return ((Integer) field(current(), "state")).intValue();
    }

    /** Presses and releases the key of a game action, held for 30 ms. */
    static void key(int gameAction) throws Exception {
        int code = canvas.getKeyCode(gameAction);
        canvas.keyPressed(code);
        Thread.sleep(30);
        canvas.keyReleased(code);
    }

    /** Holds the key of a game action down until the condition holds. */
    static void hold(int gameAction, String what, Callable<Boolean> condition) throws Exception {
        int code = canvas.getKeyCode(gameAction);
        canvas.keyPressed(code);
        waitUntil(what, condition);
        canvas.keyReleased(code);
        Thread.sleep(100);
    }

    static void soft(boolean left) {
        // Soft keys have no game action, so their raw key codes are sent.
        int code = left ? canvas.softKeyLeft : canvas.softKeyRight;
        canvas.keyPressed(code);
        canvas.keyReleased(code);
    }

    /** From the entry screen: enters the language list, chooses the language and lands on the menu. */
    static void toMenu(String code) throws Exception {
        key(Canvas.FIRE);
        // The null target reads the static selectedFlag of MainCanvas; the selected row's id
        // indexes the language codes.
        while (!code.equals(unnamed.XmlCatalog.languageCodes[((Widget[]) field(canvas, "items"))[((Integer) field(null, "selectedFlag")).intValue()].getId()])) {
            key(Canvas.DOWN);
        }
        key(Canvas.FIRE);
        waitUntil("the menu", () -> state() == 2);
    }

    static Object field(Object target, String name) throws Exception {
        // getDeclaredField looks only in the target's own class, so an inherited field is not
        // found.
        Class<?> type = target == null ? MainCanvas.class : target.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // Polls every 50 ms for up to 20 s; a condition that throws counts as false.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            try {
                if (condition.call().booleanValue()) {
                    return;
                }
            } catch (Exception e) {
                // not there yet
            }
        }
        fail("waited in vain for " + what);
    }

    /** In this state, with its screen built: the right soft key is shown last. */
    static boolean ready(int state) throws Exception {
        return state() == state && ((Widget) field(canvas, "rightButton")).isVisible();
    }

    /** Moves down the menu to the first row of this type and fires. */
    static void choose(int type) throws Exception {
        // After 20 presses it fires whichever row is selected.
        for (int i = 0; i < 20 && ((Widget[]) field(canvas, "items"))[((MenuItem) field(canvas, "mainList")).getIndex()].getKey() != type; i++) {
            key(Canvas.DOWN);
        }
        key(Canvas.FIRE);
    }

    /** Selects the row of the menu entry with that titulo and fires it. */
    static void open(String name) throws Exception {
        MenuItem list = MainCanvas.getMainList(canvas);
        for (int i = 0; i < 20 && !name.equals(list.getChild(list.getIndex()).getName()); i++) {
            key(Canvas.DOWN);
        }
        key(Canvas.FIRE);
    }
}

package com.syterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import unnamed.XmlCatalog;

/** The entry screen: start, resume after a pause, quit. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EntryScreenTest {
    @BeforeClass
    public static void boot() throws Exception {
        Phone.start();
    }

    @Test
    public void a_startShowsEntryScreenThenItsBand() throws Exception {
        assertEquals(XmlCatalog.getText("boton.entrar"), Phone.field(MainCanvas.getLeftButton(Phone.canvas), "text"));
        assertEquals(Boolean.TRUE, Phone.field(Phone.canvas, "splashActive"));
        Phone.waitUntil("the band after 2 s", () -> Phone.field(Phone.canvas, "splashActive") == Boolean.FALSE);
    }

    @Test
    public void b_resumeShowsTheSameScreen() throws Exception {
        MIDletBridge.getMIDletAccess(Phone.midlet).pauseApp();
        MIDletBridge.getMIDletAccess(Phone.midlet).startApp();
        assertSame(Phone.canvas, Phone.current());
        assertEquals(0, Phone.state());
    }

    @Test
    public void c_rightSoftKeyEndsTheMidlet() throws Exception {
        Phone.soft(false);
        // The MIDlet has ended once the bridge no longer reports the one started as current.
        Phone.waitUntil("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != Phone.midlet);
    }
}

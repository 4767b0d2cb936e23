/*
 * Chooses German, checks that its index is stored through ImageLoader.loadLanguageIndex and that
 * the menu titles use it, then builds a new MainCanvas on the same host, which must read the
 * stored choice back, list it first in languageOrder and use its texts.
 */
package com.syterix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.ImageLoader;
import unnamed.Launcher;
import unnamed.XmlCatalog;

/** Choosing a language stores it; a restart lists it first and speaks it. */
public class LanguageTest {
    @Test
    public void choiceIsKeptAcrossRestart() throws Exception {
        MainCanvas canvas = Phone.start();
        assertEquals(5, XmlCatalog.languageCodes.length);
        Phone.toMenu("de");
        int german = XmlCatalog.languageIndex;
        assertEquals("de", XmlCatalog.languageCodes[german]);
        assertEquals(german, ImageLoader.loadLanguageIndex());
        assertEquals("Denkmäler", MainCanvas.getMainList(canvas).getChild(0).getTitle());

        // Reset to 0 so only the constructor can bring the index back to German.
        XmlCatalog.languageIndex = 0;
        new MainCanvas((Launcher) Phone.field(canvas, "host"));
        assertEquals(german, XmlCatalog.languageIndex);
        assertEquals(german, XmlCatalog.languageOrder[0]);
        assertEquals("Start", XmlCatalog.getText("boton.entrar"));
    }
}

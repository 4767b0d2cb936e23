/*
 * Drives the English menu's Bluetooth download list on a MIDlet booted once for both tests,
 * opening the list each time through the menu row of type 7. download() puts the list back on
 * screen, selects a row, fires its download command and waits until the current Alert shows the
 * expected message. Midway, DownloadKiosk is started with its folder and radio addresses passed as
 * system properties, and its stdout is captured to check which file each request was refused or
 * taken. Both tests share the one running MIDlet, so the display each starts from depends on what
 * ran before.
 */
package com.syterix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.intel.bluetooth.BlueCoveImpl;

import stubs.DownloadKiosk;
import unnamed.EnglishMenu;
import unnamed.InfoScreen;
import unnamed.Settings;

/** The English download list of the menu, against kiosks of stubs/ on BlueCove's emulated radio. */
public class DownloadsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Runs once for the class, so the properties below are in place before the phone starts and
     * the MIDlet lands on the English menu only once.
     */
    @BeforeClass
    public static void boot() throws Exception {
        // The emulated radio runs inside this JVM; the phone's own address is none of the menu's,
        // and its stack stays the one of every thread once the kiosks bring in their own.
        System.setProperty("bluecove.emu.rmiRegistryPort", "0");
        System.setProperty("bluecove.deviceAddress", "0B1000000099");
        BlueCoveImpl.setDefaultThreadBluetoothStackID(BlueCoveImpl.getThreadBluetoothStackID());
        Phone.start();
        Phone.toMenu("en");
    }

    @Test
    public void downloads() throws Exception {
        EnglishMenu list = openList();
        assertEquals("Audio guide of the walls", list.getString(0));
        assertEquals("Help", list.getString(list.size() - 1));
        // No kiosk runs yet, so row 1 must already end in the same message that a kiosk refusing
        // plano.png gives below.
        download(list, 1, Settings.englishMessages[1]);

        // The kiosk folder holds only an empty audioguia.mp3, so the log is expected to show row
        // 0's file taken and row 1's plano.png refused.
        new File(temp.getRoot(), "audioguia.mp3").createNewFile();
        System.setProperty("kiosk.folder", temp.getRoot().getPath());
        // Two addresses separated by a comma, both read by DownloadKiosk.main.
        System.setProperty("kiosk.address", "0B1000000001,0B1000000002");
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // An autoflushing stream keeps each kiosk line in the buffer before it is checked; the
        // finally block restores the real stdout even if an assertion fails.
        System.setOut(new PrintStream(log, true));
        try {
            DownloadKiosk.main(null);
            download(list, 1, Settings.englishMessages[1]);
            // Passing the log as the message shows the kiosk output when the check fails.
            assertTrue(log.toString(), log.toString().contains(" refuses plano.png"));
            download(list, 0, Settings.englishMessages[0]);
            assertTrue(log.toString(), log.toString().contains(" takes audioguia.mp3"));
        } finally {
            System.setOut(stdout);
        }
        // a second download within 15 s
        download(list, 0, "Please wait...");
    }

    @Test
    public void helpAndExit() throws Exception {
        EnglishMenu list = openList();
        command(list, "helpCommand");
        Phone.waitUntil("the help", () -> Phone.current() instanceof InfoScreen);
        InfoScreen help = (InfoScreen) Phone.current();
        assertTrue(((StringItem) help.get(0)).getText().startsWith("Bluetooth downloads: "));
        // A null command sent to the help screen's listener returns to the list, as the next wait
        // checks.
        help.commandAction(null, help);
        Phone.waitUntil("the list again", () -> Phone.current() == list);
        // The last row is Help, as downloads() checks, so SELECT on it must open the help screen
        // too.
        list.setSelectedIndex(list.size() - 1, true);
        ((CommandListener) list).commandAction(List.SELECT_COMMAND, list);
        Phone.waitUntil("the help of the Help row", () -> Phone.current() instanceof InfoScreen);
        // exitCommand is sent to the list while the help screen is shown, and the guide's canvas
        // must come back in state 2.
        command(list, "exitCommand");
        Phone.waitUntil("the guide's menu", () -> Phone.current() == Phone.canvas && Phone.state() == 2);
    }

    /** Chooses the downloads entry of the menu. */
    private static EnglishMenu openList() throws Exception {
        // Phone.choose moves down at most 20 rows looking for a row of this type before firing.
        Phone.choose(7);
        Phone.waitUntil("the download list", () -> Phone.current() instanceof EnglishMenu);
        return (EnglishMenu) Phone.current();
    }

    /**
     * Reads the Command from the list's private field by name and calls its listener directly,
     * with no key presses.
     */
    private static void command(List list, String name) throws Exception {
        ((CommandListener) list).commandAction((Command) Phone.field(list, name), list);
    }

    /** Downloads the row and waits for the alert that ends it. */
    private static void download(List list, int row, String message) throws Exception {
        // The previous download left an Alert current, so the list is shown again before
        // selecting.
        Display.getDisplay(Phone.midlet).setCurrent(list);
        Phone.waitUntil("the list", () -> Phone.current() == list);
        list.setSelectedIndex(row, true);
        command(list, "downloadCommand");
        // While the list is still shown the cast throws; waitUntil counts that as not yet and
        // retries every 50 ms for up to 20 s.
        Phone.waitUntil(message, () -> message.equals(((Alert) Phone.current()).getString()));
    }
}

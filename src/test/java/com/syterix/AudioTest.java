package com.syterix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;

import unnamed.AudioPlayer;

/** The audio row of a location page, played on the silent sound card of stubs/. */
public class AudioTest {
    @Test
    public void playsToTheEnd() throws Exception {
        MainCanvas canvas = Phone.start();
        Phone.toMenu("es");
        Phone.open("monumentos");
        Phone.open("muralla");
        assertEquals(4, Phone.state());
        Widget button = (Widget) Phone.field(canvas, "playStopButton");
        // the page stays 300 ms on each row with a button, so DOWN is held until the audio row
        Phone.hold(Canvas.DOWN, "the play button", () -> button.isEnabled());
        AudioPlayer player = (AudioPlayer) Phone.field(canvas, "playback");
        // An array, so the listener lambda can set it.
        boolean[] idleRepaint = new boolean[1];
        ((EmulatorContext) Phone.field(MIDletBridge.getMicroEmulator(), "emulatorContext")).getDisplayComponent()
                .addDisplayRepaintListener(image -> idleRepaint[0] |= !player.isPlaying());

        long start = System.currentTimeMillis();
        Phone.key(Canvas.FIRE);
        // Cleared after the key, so only a repaint from after playback started can end the wait
        // below.
        idleRepaint[0] = false;
        assertTrue(player.isPlaying());
        assertArrayEquals(pixels(Image.createImage("/img/icons/stop_icon.png")), pixels(button.getImage()));
        assertEquals(80, player.getVolume()); // 4 of 5 bars
        Phone.waitUntil("the end of the clip", () -> !player.isPlaying());
        // 16000 frames at 8000 Hz
        assertTrue(System.currentTimeMillis() - start >= 1900);
        Phone.waitUntil("the page drawn without the volume box", () -> idleRepaint[0]);

        // a play posted while the worker still handles the one before is not lost
        Field registry = MIDletBridge.class.getDeclaredField("players");
        registry.setAccessible(true);
        List<?> players = (List<?>) registry.get(null);
        int before = players.size();
        player.play("/sound/audio1.wav");
        // Waits up to 20 s for the first play to create its player before the second play is
        // posted.
        for (long end = System.currentTimeMillis() + 20000; players.size() == before && System.currentTimeMillis() < end;) {
            Thread.yield();
        }
        player.play("/sound/audio1.wav");
        // Both plays must produce a player.
        Phone.waitUntil("a second player", () -> players.size() == before + 2);
    }

    /**
     * Compares RGB values, since two Image objects are never equal themselves.
     */
    private static int[] pixels(Image image) {
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return pixels;
    }
}

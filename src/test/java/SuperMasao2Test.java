/*
 * Runs the applet inside a visible Frame the way a host does, with its loop thread, and checks by
 * polling that the title shows, that input starts the stage, and that stop and start leave one
 * loop running. loopThreads counts the threads whose stack has SuperMasao2.run in it.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// The applet in a window, set up as its host does: init() then start().
public class SuperMasao2Test {
    Frame frame;
    SuperMasao2 ap;

    @Before
    public void open() {
        ap = new SuperMasao2();
        frame = new Frame();
        frame.add(ap);
        frame.setSize(512, 320);
        frame.setVisible(true);
        ap.init();
        ap.start();
    }

    @After
    public void close() {
        ap.stop();
        frame.dispose();
    }

    static void waitFor(BooleanSupplier f) throws InterruptedException {
        // Polls up to 100 times every 20 ms, about two seconds, then asserts, so a timeout fails
        // the test.
        for (int i = 0; i < 100 && !f.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(f.getAsBoolean());
    }

    static long loopThreads() {
        return Thread.getAllStackTraces().values().stream().filter(st -> java.util.Arrays.stream(st)
                .anyMatch(e -> e.getClassName().equals("SuperMasao2") && e.getMethodName().equals("run"))).count();
    }

    @Test
    public void showsTheTitleAndAClickStartsTheStage() throws Exception {
        int title = ((BufferedImage) ap.gg.list_img[0]).getRGB(0, 0);
        // The title's first pixel has to differ from opaque black, so a match at the screen centre
        // cannot come from a black fill.
        assertNotEquals(0xff000000, title);
        waitFor(() -> ap.gg.os_img.getRGB(256, 160) == title);
        // The press reaches GameMouse only if it is registered as a listener on the applet.
        ap.dispatchEvent(new MouseEvent(ap, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, false, MouseEvent.BUTTON1));
        waitFor(() -> ap.mp.game_mode == 100);
        assertEquals(1, loopThreads());
    }

    @Test
    public void stopEndsTheLoopAndStartRunsOneAgainOnTheTitle() throws Exception {
        ap.mp.gm.click_f = true;
        waitFor(() -> ap.mp.game_mode == 100);
        Thread first = ap.th;
        ap.stop();
        // Waits up to two seconds for the loop thread to end.
        first.join(2000);
        assertFalse(first.isAlive());
        ap.start();
        // start has to return to the title before it returns, because this is checked with no
        // waiting.
        assertEquals(0, ap.mp.game_mode);
        // Space is not an arrow, but any key press sets key_f.
        ap.mp.gk.keyPressed(new KeyEvent(ap, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' '));
        waitFor(() -> ap.mp.game_mode == 100);
        assertEquals(1, loopThreads());
    }
}

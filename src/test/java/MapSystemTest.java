/*
 * Builds the applet with init and takes MainProgram from the title into the stage by raising
 * click_f and calling mainLoop once, with no loop thread, so every test starts at game_mode 100
 * with the window at 0,0. The tests read the pixels of the sprite image, and drawMap from the same
 * position serves as the reference that scrolling has to match. The key helper feeds arrow events
 * to GameKey, and buffer takes a copy of the pixels.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import org.junit.Before;
import org.junit.Test;

// The stage as MainProgram starts it from the title, without the loop thread.
public class MapSystemTest {
    static final int TILE = 0xffc08040;  //pattern.gifの色
    SuperMasao2 ap;
    MainProgram mp;
    GameGraphics gg;
    MapSystem ms;

    @Before
    public void startStage() {
        ap = new SuperMasao2();
        ap.init();
        mp = ap.mp;
        gg = ap.gg;
        ms = mp.ms;
        mp.start();
        mp.gm.click_f = true;
        mp.mainLoop();
    }

    void key(int code, boolean down) {
        // The event goes straight to GameKey, so it needs no focus or event queue.
        KeyEvent e = new KeyEvent(ap, down ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
        if (down) mp.gk.keyPressed(e); else mp.gk.keyReleased(e);
    }

    int[] buffer() {
        // The copy is needed because the raster's own array changes on the next draw; the cast
        // relies on the TYPE_INT_RGB image having a DataBufferInt.
        return ((DataBufferInt) gg.os2_img.getRaster().getDataBuffer()).getData().clone();
    }

    @Test
    public void stageStartDrawsTheTilesWhereTheyBelong() {
        assertEquals(100, mp.game_mode);
        assertTrue(ms.maguma_f);
        for (int y = 0; y < 10; y++) {
            for (int x = 0; x < 16; x++) {
                // Only the 16x10 tiles that fit fully in 512x320 are checked, each at its centre
                // pixel; an empty cell is expected to be opaque black.
                int want = mp.stage[y].charAt(x) == '.' ? 0xff000000 : TILE;
                assertEquals(x + "," + y, want, gg.os_img.getRGB(x * 32 + 16, y * 32 + 16));
            }
        }
    }

    @Test
    public void scrollingLeavesTheBufferThatDrawMapDraws() {
        // Each direction pairs an x step with a y step, and the four key calls below press or
        // release every arrow so no key from the previous direction stays held.
        int[][] dirs = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {1, -1}, {-1, 1}, {-1, -1}};
        int[] keys = {KeyEvent.VK_RIGHT, KeyEvent.VK_LEFT, KeyEvent.VK_DOWN, KeyEvent.VK_UP};
        //どのタイルの境目でも、またぐ1歩
        for (int x = 32; x < ms.wx_max; x += 32) {
            for (int y = 32; y < ms.wy_max; y += 32) {
                for (int[] d : dirs) {
                    // The window starts 4 pixels before the boundary, and one 8-pixel step crosses
                    // it; for x=64 and d={1,0} it goes from 60 to 68.
                    ms.drawMap(x - 4 * d[0], y - 4 * d[1]);
                    key(keys[0], d[0] > 0);
                    key(keys[1], d[0] < 0);
                    key(keys[2], d[1] > 0);
                    key(keys[3], d[1] < 0);
                    mp.mL100();
                    assertEquals(x + 4 * d[0], ms.wx);
                    assertEquals(y + 4 * d[1], ms.wy);
                    int[] scrolled = buffer();
                    ms.drawMap(ms.wx, ms.wy);
                    assertArrayEquals(x + "," + y + " " + d[0] + "," + d[1], buffer(), scrolled);
                }
            }
        }
        //数タイルの移動は描き直し
        ms.wx = 96;
        ms.wy = 64;
        ms.drawMapScroll(0);
        int[] jumped = buffer();
        ms.drawMap(ms.wx, ms.wy);
        assertArrayEquals(buffer(), jumped);
    }

    @Test
    public void arrowsStopAtEachEdgeOfTheMap() {
        key(KeyEvent.VK_RIGHT, true);
        key(KeyEvent.VK_DOWN, true);
        // 100 steps of 8 pixels is 800, past both wx_max (480) and wy_max (160), so both clamp.
        for (int i = 0; i < 100; i++) mp.mL100();
        assertEquals((ms.width - 17) * 32, ms.wx);
        assertEquals((ms.height - 11) * 32, ms.wy);
        key(KeyEvent.VK_RIGHT, false);
        key(KeyEvent.VK_DOWN, false);
        key(KeyEvent.VK_LEFT, true);
        key(KeyEvent.VK_UP, true);
        for (int i = 0; i < 100; i++) mp.mL100();
        assertEquals(0, ms.wx);
        assertEquals(0, ms.wy);
    }

    @Test
    public void specialTilesFollowTheCounter() {
        //コマごとに別の色の画像
        for (int i : new int[] {90, 91, 92, 93, 94, 95, 262, 263}) {
            BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            g.setColor(new Color(i));
            g.fillRect(0, 0, 32, 32);
            gg.spt_img[0][i] = img;
        }
        // Each row lists the tiles expected for '9', '8' and '5' on one call, with counter 0 to 3;
        // the fifth row repeats the first because the counter wraps.
        int[][] want = {{90, 95, 262}, {91, 94, 263}, {92, 94, 262}, {93, 94, 263}, {90, 95, 262}};
        for (int[] w : want) {
            mp.mL100();
            // The sprite image has a one-tile margin, so window cell (4,7) starts at 32+4*32,
            // 32+7*32.
            assertEquals(w[0], gg.os2_img.getRGB(32 + 4 * 32, 32 + 7 * 32) & 0xffffff);  //9 (4,7)
            assertEquals(w[1], gg.os2_img.getRGB(32 + 5 * 32, 32 + 2 * 32) & 0xffffff);  //8 (5,2)
            assertEquals(w[2], gg.os2_img.getRGB(32 + 9 * 32, 32 + 10 * 32) & 0xffffff);  //5 (9,10)
        }
    }

    @Test
    public void getBGCodeTakesPixels() {
        // Coordinates are in pixels: (70,40) falls in tile (2,1), which holds '2' in stage row 1,
        // and (40,70) falls in tile (1,2), which is '.'.
        assertEquals(2, ms.getBGCode(70, 40));
        assertEquals(0, ms.getBGCode(40, 70));
    }

    @Test
    public void putBGCodeRedrawsOnlyInsideTheWindow() {
        int[] before = buffer();
        //ウィンドウ（17x11）のすぐ外
        ms.putBGCode(17, 0, 1);
        ms.putBGCode(0, 11, 1);
        assertEquals(1, ms.getBGCode(17 * 32, 0));
        assertArrayEquals(before, buffer());
        ms.putBGCode(0, 0, 1);
        // Cell (0,0) is drawn at (32,32) because of the margin, and (48,48) is its centre.
        assertEquals(TILE, gg.os2_img.getRGB(48, 48));
    }

    @Test
    public void setBankCopiesTheChosenBank() {
        // Each pair gives a bank and the first tile index that the bank should place at slots 10
        // to 19, checked as the same Image object.
        int[][] banks = {{1, 40}, {2, 50}, {4, 60}, {3, 30}};
        for (int[] b : banks) {
            ms.setBank(b[0]);
            for (int i = 0; i < 10; i++) {
                assertSame(gg.spt_img[0][b[1] + i], gg.spt_img[0][10 + i]);
            }
        }
    }

    @Test
    public void initClearsTheMap() {
        // The window is moved first so that init has a position to reset.
        ms.drawMap(100, 50);
        ms.init();
        assertEquals(0, ms.wx);
        assertEquals(0, ms.wy);
        for (int y = 0; y < ms.height; y++) {
            assertEquals(ms.bg_space, ms.map_string[y]);
            for (int x = 0; x < ms.width; x++) assertEquals(0, ms.map_bg[x][y]);
        }
    }
}

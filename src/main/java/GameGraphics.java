/*
 * Draws the game into two offscreen images: a 512x320 screen image that copyOS paints onto the
 * applet, and a 608x416 sprite image on which 32x32 tiles are laid. loadImage has to run before
 * any tile or list image is drawn, because it fills list_img from classpath resources and cuts
 * pattern.gif into the tile array spt_img[0]. drawBG2 and drawBG3 paint a cell with a colour and
 * then draw the tile over it through drawPT2. fill2 and drawBG2 use backcolor, so setBackcolor has
 * to come before them.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import javax.imageio.ImageIO;

//描画を扱うクラス
class GameGraphics {
    Applet ap;  //appletクラス
    Color backcolor;  //背景色
    //スクリーンのオフスクリーン（512x320）
    BufferedImage os_img;
    Graphics os_g;
    //スプライトオフスクリーン（17x11タイルと周囲1タイルの余白、608x416）
    BufferedImage os2_img;
    Graphics os2_g;
    //リスト画像（最大10枚）
    String[] list_file = new String[10];
    Image[] list_img = new Image[10];
    //パターン画像（32x32のタイル）
    Image[][] spt_img = new Image[1][];

    //コンストラクター
    GameGraphics(Applet nap) {
        ap = nap;
        // TYPE_INT_RGB has no alpha channel, so getRGB on this image always returns an alpha of
        // ff.
        os_img = new BufferedImage(512, 320, BufferedImage.TYPE_INT_RGB);
        os_g = os_img.getGraphics();
        // 608x416 is 19x13 tiles, the 17x11 window plus one tile on every side.
        os2_img = new BufferedImage(608, 416, BufferedImage.TYPE_INT_RGB);
        os2_g = os2_img.getGraphics();
    }

    //背景色の設定
    void setBackcolor(Color c) {
        backcolor = c;
    }

    //リスト画像の追加（読み込みはloadImageで行う）
    void addListImage(int n, String file) {
        list_file[n] = file;
    }

    //画像ロード
    void loadImage() {
        // Read from the jar with getResource, and with no cache file: the sandbox refuses files
        // under the code base and in the temporary folder.
        ImageIO.setUseCache(false);
        try {
            for (int i = 0; i < list_file.length; i++) {
                if (list_file[i] != null) {
                    // A name that getResource cannot find gives a null URL, and ImageIO.read then
                    // throws IllegalArgumentException, which the catch below does not take.
                    list_img[i] = ImageIO.read(getClass().getResource(list_file[i]));
                }
            }
            //パターン画像を32x32に切り分ける
            BufferedImage pt = ImageIO.read(getClass().getResource("pattern.gif"));
            // Tiles are numbered row by row: a 320x192 sheet gives w=10 and 60 tiles, and tile 23
            // is cut at (96, 64); pixels past the last full multiple of 32 are dropped.
            int w = pt.getWidth() / 32;
            spt_img[0] = new Image[w * (pt.getHeight() / 32)];
            for (int i = 0; i < spt_img[0].length; i++) {
                // getSubimage shares its pixels with pt, so no tile holds its own copy.
                spt_img[0][i] = pt.getSubimage(i % w * 32, i / w * 32, 32, 32);
            }
        } catch (IOException e) {
            // Wraps the checked IOException so that callers of loadImage need not declare it.
            throw new RuntimeException(e);
        }
    }

    //オフスクリーンをアプレットに描画
    void copyOS(Graphics g) {
        g.drawImage(os_img, 0, 0, ap);
    }

    //スプライトオフスクリーンを背景色でクリア
    void fill2() {
        os2_g.setColor(backcolor);
        os2_g.fillRect(0, 0, 608, 416);
    }

    //パターンをスプライトオフスクリーンに描画
    void drawPT2(int x, int y, int code) {
        // code indexes spt_img[0] directly, so it must lie between 0 and the tile count minus one.
        os2_g.drawImage(spt_img[0][code], x, y, ap);
    }

    //背景色で塗ってからパターンを描画
    void drawBG2(int x, int y, int code) {
        drawBG3(x, y, code, backcolor);
    }

    //指定色で塗ってからパターンを描画
    void drawBG3(int x, int y, int code, Color c) {
        os2_g.setColor(c);
        // Filling first means transparent pixels of the tile show c instead of whatever was drawn
        // in this cell before.
        os2_g.fillRect(x, y, 32, 32);
        drawPT2(x, y, code);
    }
}

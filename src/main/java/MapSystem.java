/*
 * Keeps a tile map as a grid of short codes and renders the tiles around a world pixel position
 * into a sprite offscreen buffer that has a one-tile margin, then blits that buffer to the screen
 * shifted by the sub-tile offset. drawMap repaints the whole 17 by 11 tile window. drawMapScroll
 * reuses the buffer by shifting it one tile with copyArea, paints only the exposed row or column,
 * then overlays animated codes. Both share wx, wy and the buffer's tile origin os2_wx, os2_wy, so
 * drawMap must run before the first scroll. putBGCode, getBGCode and setBank work on the same grid
 * and on the image array that hi indexes by tile code.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

//マップを制御するクラス
class MapSystem {
    //描画系
    GameGraphics gg;

    //全体マップ
    int width, height;
    //マップ
    short[][] map_bg;  //マップ情報
    String[] map_string;  //マップ文字列
    /**
     * World position in pixels; drawMapScroll reads these fields instead of taking arguments, so
     * the caller updates them before each scroll call.
     */
    int wx, wy;  //現在全体マップの位置
    int wx_mini, wy_mini;  //マップ左上角
    int wx_max, wy_max;  //マップ右下角
    /**
     * Map tile placed at buffer pixel (32, 32); buffer pixel 32+x*32 holds tile os2_wx+x, which
     * leaves a one-tile margin on the left and top for shifting.
     */
    int os2_wx, os2_wy;  //スプライトオフスクリーンの左上角
    String bg_space;  //マップ空白文字列
    //地形映像
    Image[] hi;
    Graphics g2;  //スプライトオフスクリーンバッファ

    //描画用
    Applet ap;  //appletクラス
    //その他の変数
    boolean maguma_f = false;  //マグマのアニメーションフラグ

    //コンストラクター
    MapSystem(int nwidth, int nheight, GameGraphics nGameG) {
        //サイズ
        width = nwidth;
        height = nheight;
        gg = nGameG;
        // Indexed [x][y], so width is the first dimension.
        map_bg = new short[width][height];
        map_string = new String[height];
        //空白文字列作成
        bg_space = "";
        // Runs width+1 times, so a width of 180 gives 181 dots; init copies this string into every
        // map_string row.
        for (int i = 0; i <= width; i++) {
            bg_space += ".";
        }
        //マップ初期化
        init();
        //画像初期化
        hi = gg.spt_img[0];
        g2 = gg.os2_g;
        ap = gg.ap;
    }

    //マップ描画（初回描画）
    void drawMap(int sx, int sy) {
        wx = sx;
        wy = sy;
        //オフスクリーンの左上角
        int a = wx % 32;
        // Worked example: wx=100 gives a=4 and os2_wx=3; tile 3 starts at world pixel 96 and sits
        // at buffer x 32, and the blit at -32-4 puts it at screen x -4, which is 96-100.
        int b = wy % 32;
        os2_wx = wx/32;
        os2_wy = wy/32;
        //スプライトオフスクリーンクリア
        gg.fill2();
        //マップの描画
        for (int y = 0; y <= 10; y++) {
            // Covers tiles os2_wx..os2_wx+16 and os2_wy..os2_wy+10, so the origin must satisfy
            // os2_wx+16 < width and os2_wy+10 < height or the index throws; code 0 cells are
            // skipped because fill2 has already cleared the buffer.
            for (int x = 0; x <= 16; x++) {
                if (map_bg[os2_wx+x][os2_wy+y] > 0) {
                   gg.drawPT2(32+x*32, 32+y*32, map_bg[os2_wx+x][os2_wy+y]);
                }
            }
        }
        //スクリーンに描画
        gg.os_g.drawImage(gg.os2_img, -32-a, -32-b, gg.ap);
    }

    //マップスクロール
    void drawMapScroll(int mutekiCount) {
        //オフスクリーンの左上角
        int a = wx % 32;
        int b = wy % 32;
        // Tile origin recomputed from wx, wy and compared with the stored one: a change of at most
        // one tile per axis is handled incrementally, anything larger falls through to a full
        // drawMap.
        int map_x = wx / 32;
        int map_y = wy / 32;
        //マップのスクロール
        //移動距離は１タイルまで
        if (map_x <= os2_wx + 1 && map_x >= os2_wx - 1
            && map_y <= os2_wy + 1 && map_y >= os2_wy - 1) {
            //縦移動だった場合
            //マップスクロール
            if (map_y > os2_wy) {
                //下移動
                if (map_x > os2_wx) {
                    //右下に移動
                    g2.copyArea(64, 64, 544, 352, -32, -32);
                    //オフスクリーン左上角の移動
                    os2_wx = map_x;
                    os2_wy = map_y;
                    //下辺描画
                    int j = os2_wy + 10;
                    // The copyArea above moved buffer tiles 1..16 by 1..10 to 0..15 by 0..9
                    // (source 64,64 to 32,32), so only row 10 and column 16 need painting.
                    int x, y;
                    for (x = 0; x <= 16; x++) {
                        if (map_bg[os2_wx + x][j] > 0) {
                            g2.drawImage(hi[map_bg[os2_wx + x][j]],32+x*32, 352, ap);
                        }
                    }
                    //右辺
                    j = os2_wx + 16;
                    // Stops at row 9 because the bottom-row loop already painted the corner tile
                    // in row 10.
                    for (y = 0; y <= 9; y++) {
                        if (map_bg[j][os2_wy + y] > 0) {
                            g2.drawImage(hi[map_bg[j][os2_wy + y]], 544, 32+y*32, ap);
                        }
                    }
                } else if (map_x < os2_wx) {
                    //左下に移動
                    g2.copyArea(0, 64, 544, 352, 32, -32);
                    //オフスクリーン左上角の移動
                    os2_wx = map_x;
                    os2_wy = map_y;
                    //下辺描画
                    int j = os2_wy + 10;
                    int x, y;
                    for (x = 0; x <= 16; x++) {
                        if (map_bg[os2_wx + x][j] > 0) {
                            g2.drawImage(hi[map_bg[os2_wx + x][j]], 32+x*32, 352, ap);
                        }
                    }
                    //左辺
                    for (y = 0; y <= 9; y++) {
                        if (map_bg[os2_wx][os2_wy + y] > 0) {
                            g2.drawImage(hi[map_bg[os2_wx][os2_wy + y]], 32, 32+y*32, ap);
                        }
                    }
                } else {
                    //下に移動
                    g2.copyArea(32, 64, 544, 352, 0, -32);
                    //オフスクリーン左上角の移動
                    os2_wy = map_y;
                    //下辺描画
                    int j = os2_wy + 10;
                    int x;
                    for (x = 0; x <= 16; x++) {
                        if (map_bg[os2_wx + x][j] > 0) {
                            g2.drawImage(hi[map_bg[os2_wx + x][j]], 32+x*32, 352, ap);
                        }
                    }
                }
            } else if (map_y < os2_wy) {
                //上移動
                if (map_x > os2_wx) {
                    //右上に移動
                    g2.copyArea(64, 0, 544, 352, -32, 32);
                    //オフスクリーン左上角の移動
                    os2_wx = map_x;
                    os2_wy = map_y;
                    //上辺描画
                    int j = os2_wy;
                    int x, y;
                    for (x = 0; x <= 16; x++) {
                        if (map_bg[os2_wx + x][j] > 0) {
                            g2.drawImage(hi[map_bg[os2_wx + x][j]], 32+x*32, 32, ap);
                        }
                    }
                    //右辺
                    j = os2_wx + 16;
                    // Starts at row 1 because the top-row loop already painted the corner tile in
                    // row 0.
                    for (y = 1; y <= 10; y++) {
                        if (map_bg[j][os2_wy + y] > 0) {
                            g2.drawImage(hi[map_bg[j][os2_wy + y]], 544, 32+y*32, ap);
                        }
                    }
                } else if (map_x < os2_wx) {
                    //左上に移動
                    g2.copyArea(0, 0, 544, 352, 32, 32);
                    //オフスクリーン左上角の移動
                    os2_wx = map_x;
                    os2_wy = map_y;
                    //上辺描画
                    int j = os2_wy;
                    int x, y;
                    for (x = 0; x <= 16; x++) {
                        if (map_bg[os2_wx + x][j] > 0) {
                            g2.drawImage(hi[map_bg[os2_wx + x][j]], 32+x*32, 32, ap);
                        }
                    }
                    //左辺
                    for (y = 1; y <= 10; y++) {
                        if (map_bg[os2_wx][os2_wy + y] > 0) {
                            g2.drawImage(hi[map_bg[os2_wx][os2_wy + y]], 32, 32+y*32, ap);
                        }
                    }
                } else {
                    //上に移動
                    g2.copyArea(32, 0, 544, 352, 0, 32);
                    //オフスクリーン左上角の移動
                    os2_wy = map_y;
                    //上辺描画
                    int j = os2_wy;
                    int x;
                    for (x = 0; x <= 16; x++) {
                        if (map_bg[os2_wx + x][j] > 0) {
                            g2.drawImage(hi[map_bg[os2_wx + x][j]], 32+x*32, 32, ap);
                        }
                    }
                }
            } else {
                //横移動だった場合
                if (map_x > os2_wx) {
                    //右に移動
                    g2.copyArea(64, 32, 544, 352, -32, 0);
                    //オフスクリーン左上角の移動
                    os2_wx = map_x;
                    //右辺描画
                    int j = os2_wx + 16;
                    int y;
                    // A purely horizontal move exposes a full column, so all 11 rows are painted.
                    for (y = 0; y <= 10; y++) {
                        if (map_bg[j][os2_wy + y] > 0) {
                            g2.drawImage(hi[map_bg[j][os2_wy + y]],544, 32 + y * 32, ap);

                        }
                    }
                } else if (map_x < os2_wx) {
                    //左に移動
                    g2.copyArea(0, 32, 544, 352, 32, 0);
                    //オフスクリーン左上角の移動
                    os2_wx = map_x;
                    //左辺描画
                    int j;
                    for (j = 0; j <= 10; j++) {
                        if (map_bg[os2_wx][os2_wy + j] > 0) {
                            g2.drawImage(hi[map_bg[os2_wx][os2_wy + j]], 32, 32 + j * 32, ap);
                        }
                    }
                }
            }
        } else {
            // A jump of more than one tile, such as origin 3 to 5, repaints everything; drawMap
            // does its own blit, and the blit at the end of this method repeats it after the
            // overlays.
            drawMap(wx, wy);
        }
        //特殊地形の処理
        Image backImage = hi[90+mutekiCount];
        int i, sx, py;
        for (i = 0; i <= 10; i++) {
            py = os2_wy + i;
                for (sx = 0; sx <= 16; sx++) {
                    // Second pass over every visible cell draws overlays on top of the tiles,
                    // whether the buffer was scrolled or fully repainted; code 1 and unlisted
                    // codes add nothing.
                    switch (map_bg[os2_wx + sx][py]) {
                        case 5:
                            // Code 5 draws image 262 or 263 only while maguma_f is set;
                            // mutekiCount 0 or 2 picks 262, any other value 263.
                            if (maguma_f) {
                                if (mutekiCount == 0 || mutekiCount == 2) {
                                    gg.drawBG2(32+sx*32, 32+i*32, 262);
                                } else {
                                    gg.drawBG2(32+sx*32, 32+i*32, 263);
                                }
                            }
                            // Reads the cell above, so a code 5 in map row 0 would index -1 and
                            // throw; a code 3 neighbour adds a blue drawBG3 overlay.
                            if (map_bg[os2_wx + sx][py - 1] == 3) {
                                gg.drawBG3(32+sx*32, 32+i*32, 5, Color.blue);
                            }
                            break;
                        case 6:
                            // Same overlay rule as code 5 but looking at the cell below, so code 6
                            // in the last map row would go out of range.
                            if (map_bg[os2_wx + sx][py  +1] == 3) {
                                gg.drawBG3(32+sx*32, 32+i*32, 6, Color.blue);
                            }
                            break;
                        case 7:
                            if (mutekiCount == 0 || mutekiCount == 2) {
                                gg.drawBG2(32+sx*32,32+i*32,96);
                            } else {
                                gg.drawBG2(32+sx*32,32+i*32,97);
                            }
                            break;
                        case 8:
                            // Unlike code 7, only mutekiCount 0 picks 95; a value of 2 picks 94.
                            if (mutekiCount == 0) {
                                gg.drawBG2(32+sx*32,32+i*32, 95);
                            } else {
                                gg.drawBG2(32+sx*32,32+i*32, 94);
                            }
                            break;
                        case 9:
                            if (map_bg[os2_wx + sx + 1][py] == 3) {
                                // g2 holds the os2_g reference taken in the constructor, so this
                                // colour applies to the fillRect on gg.os2_g: blue when the right
                                // neighbour is code 3, otherwise the background colour, with
                                // backImage drawn over it.
                                g2.setColor(Color.blue);
                                gg.os2_g.fillRect(32+sx*32, 32+i*32, 32, 32);
                                gg.os2_g.drawImage(backImage, 32+sx*32, 32+i*32, gg.ap);
                            } else {
                                g2.setColor(gg.backcolor);
                                gg.os2_g.fillRect(32+sx*32, 32+i*32, 32, 32);
                                gg.os2_g.drawImage(backImage, 32+sx*32, 32+i*32, gg.ap);
                            }
                            break;
                        case 1:
                            break;
                    }
                }
        }
        //スクリーンに描画
        gg.os_g.drawImage(gg.os2_img, -32-a, -32-b, ap);
    }

    //特定座標のマップ情報を返す
    int getBGCode(int a, int b) {
        // Takes pixel coordinates: (100, 70) reads map_bg[3][2]; negative or out-of-range pixels
        // throw.
        return map_bg[a / 32][b / 32];
    }

    //初期化
    void init() {
        // Resets the world position and buffer origin as well as the grid, so the next
        // drawMapScroll compares against origin 0,0.
        wx = 0;
        wy = 0;
        os2_wx = 0;
        os2_wy = 0;
        int i, j;
        for (j = 0; j < height; j++) {
            for (i = 0; i < width; i++) {
                map_bg[i][j] = 0;
            }
        }
        for (j = 0; j < height; j++) {
            map_string[j] = bg_space;
        }
    }

    //マップ情報(特定座標)を変更
    void putBGCode(int a, int b, int bgCode) {
        // Takes tile coordinates, unlike getBGCode, and narrows the code to short.
        map_bg[a][b] = (short) bgCode;
        // Repaints only tiles inside the 17 by 11 window; with os2_wx=3 and a=5 the buffer x is
        // (5-3)*32+32=96. The screen shows it on the next blit.
        if (os2_wx <= a && os2_wx+16>=a && os2_wy <= b && os2_wy+10 >= b) {
            gg.drawBG2((a-os2_wx)*32+32, (b-os2_wy)*32+32,bgCode);
        }
    }
    //バンクの変更
    void setBank(int bankNum) {
        int bankSt;
        // Banks 1, 2 and 4 start at 40, 50 and 60; any other value, including 3, uses 30.
        if (bankNum == 1) {
            bankSt = 40;
        } else if (bankNum == 2) {
            bankSt = 50;
        } else if (bankNum == 4) {
            bankSt = 60;
        } else {
            bankSt = 30;
        }
        int i;
        for (i = 0; i <= 9; i++) {
            // Copies image references into slots 10..19, so tiles with codes 10..19 drawn through
            // hi show the chosen bank.
            gg.spt_img[0][10+i] = gg.spt_img[0][bankSt+i];
        }
    }
}

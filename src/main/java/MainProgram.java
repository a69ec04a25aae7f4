//メインプログラム
class MainProgram {
    GameMouse gm;
    GameKey gk;
    GameGraphics gg;
    int game_mode;  //0:タイトル 100:ステージ
    MapSystem ms;  //マップ
    int anime_count = 0;  //特殊地形のアニメーション（0～3）
    //マップ文字（文字の位置がタイル番号、.は空白）
    String bg_chars = ".123456789abcdefghij";
    //ステージ（1文字が1タイル）
    String[] stage = {
            "................................",
            "..2......................4......",
            ".....8..........7...............",
            "...abcde..........fghij.........",
            "................................",
            "..........6........6............",
            "..........3.......9333.....8....",
            "....9.....3.......1333......7...",
            "..........5.......1555....aa....",
            "111111111.......1111111...11111.",
            "1111111115511111111111111111111.",
            "........................2...6...",
            "..4....9.....8...........7......",
            ".............6.....jihgf........",
            "1111111111111311111111111111111.",
            "11111111111115111111111111111111",
    };

    //コンストラクター
    MainProgram(GameMouse nGameM, GameKey nGameK, GameGraphics nGameG, GameSound nGameS) {
        gm = nGameM;
        gk = nGameK;
        gg = nGameG;
        // Width comes from the first row (32) and height from the row count (16); startStage reads
        // charAt(x) for x below that width, so every row needs that length.
        ms = new MapSystem(stage[0].length(), stage.length, gg);
    }

    //タイトルに戻す
    void start() {
        game_mode = 0;
        // Clearing both flags keeps a click or key from before the title from starting the stage
        // at once.
        gm.click_f = false;
        gk.key_f = false;
    }

    //タイトル画面
    void mainLoop() {
        gg.os_g.setColor(gg.backcolor);
        // The whole screen is filled first, so any part that list image 0 does not cover shows the
        // background colour.
        gg.os_g.fillRect(0, 0, 512, 320);
        gg.os_g.drawImage(gg.list_img[0], 0, 0, gg.ap);
        //クリックかキーでステージ開始
        if (gm.click_f || gk.key_f) {
            gm.click_f = false;
            gk.key_f = false;
            startStage();
        }
    }

    //ステージ開始
    void startStage() {
        ms.init();
        for (int y = 0; y < ms.height; y++) {
            ms.map_string[y] = stage[y];
            for (int x = 0; x < ms.width; x++) {
                // The index in bg_chars is the tile number: '.' gives 0, '1' gives 1, 'a' gives 10
                // and 'j' gives 19; a character that is not in bg_chars gives -1.
                ms.map_bg[x][y] = (short) bg_chars.indexOf(stage[y].charAt(x));
            }
        }
        //17x11タイルのウィンドウがマップから出ない範囲
        ms.wx_mini = 0;
        ms.wy_mini = 0;
        // With this 32x16 stage, wx_max is 480 and wy_max is 160 pixels.
        ms.wx_max = (ms.width - 17) * 32;
        ms.wy_max = (ms.height - 11) * 32;
        ms.setBank(1);
        ms.maguma_f = true;
        ms.drawMap(0, 0);
        game_mode = 100;
    }

    //ステージ（矢印キーでスクロール）
    void mL100() {
        int x = ms.wx;
        int y = ms.wy;
        // Each call moves 8 pixels per held arrow, and opposite arrows cancel out.
        if (gk.left_f) x -= 8;
        if (gk.right_f) x += 8;
        if (gk.up_f) y -= 8;
        if (gk.down_f) y += 8;
        // Clamping keeps the window on the map, for example wx 476 with right held gives 484,
        // which is cut back to 480.
        ms.wx = Math.max(ms.wx_mini, Math.min(ms.wx_max, x));
        ms.wy = Math.max(ms.wy_mini, Math.min(ms.wy_max, y));
        ms.drawMapScroll(anime_count);
        // The counter passed to drawMapScroll is the value before this step, and it goes 0, 1, 2,
        // 3 and back to 0.
        anime_count = (anime_count + 1) % 4;
    }
}

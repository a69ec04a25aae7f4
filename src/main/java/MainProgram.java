//メインプログラム
class MainProgram {
    GameMouse gm;
    GameKey gk;
    GameGraphics gg;
    int game_mode;  //0:タイトル 100:ステージ

    //コンストラクター
    MainProgram(GameMouse nGameM, GameKey nGameK, GameGraphics nGameG, GameSound nGameS) {
        gm = nGameM;
        gk = nGameK;
        gg = nGameG;
    }

    //タイトルに戻す
    void start() {
        game_mode = 0;
        gm.click_f = false;
        gk.key_f = false;
    }

    //タイトル画面
    void mainLoop() {
        gg.os_g.setColor(gg.backcolor);
        gg.os_g.fillRect(0, 0, 512, 320);
        gg.os_g.drawImage(gg.list_img[0], 0, 0, gg.ap);
        //クリックかキーでステージ開始
        if (gm.click_f || gk.key_f) {
            gm.click_f = false;
            gk.key_f = false;
            game_mode = 100;
        }
    }

    //ステージ
    void mL100() {
    }
}

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class SuperMasao2 extends Applet implements Runnable {
    Thread th;
    /**
     * Milliseconds slept after each frame, on top of the time the frame itself takes.
     */
    int th_interval = 70;
    GameGraphics gg;  //描画を扱うクラス
    Image title_img;  //タイトル画像
    GameMouse gm;  //マウスを扱うクラス
    GameKey gk;  //キーを扱うクラス
    GameSound gs;  //サウンドを扱うクラス
    MainProgram mp;  //メインプログラム
    String sakusha = "TaroYamada";

    //初期処理
    public void init() {
        gg = new GameGraphics(this);
        gg.setBackcolor(Color.black);
        gg.addListImage(0, "title.gif");
        gg.loadImage();  //画像ロード

        //マウスイベント設定
        gm = new GameMouse();
        addMouseListener(gm);

        //キーイベント設定
        gk = new GameKey();
        addKeyListener(gk);

        //サウンド設定
        gs = new GameSound(this);

        //ゲーム開始
        mp = new MainProgram(gm, gk, gg, gs);
    }

    //applet終了
    public void destroy() {
    }

    //描画
    public void paint(Graphics g) {
        gg.copyOS(g);
    }

    //ループ
    public void run() {
        // Any exception, including an interrupt during sleep, ends the loop; its trace is printed.
        try {
            while (th == Thread.currentThread()) {
            	//100が指定されたときはmL100を呼び出す
                if (mp.game_mode == 100) { mp.mL100();
                } else { mp.mainLoop(); }
                repaint();
                Thread.sleep(th_interval);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //ループ開始
    public void start() {
        // A thread is created only when none runs, but mp.start() runs on every start.
        if (th == null) {
            th = new Thread(this);
            th.start();
        }
        mp.start();
    }

    //ループストップ
    public void stop() {
        if (th != null) {
            th = null;
        }
    }

    //再描画
    public void update(Graphics g) {
        // Skips the default background clear before painting.
        paint(g);
    }
}

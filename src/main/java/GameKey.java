/*
 * Records keyboard state from AWT key events so that a polling loop can read it. Any key press
 * raises key_f, which stays true until the reader clears it, and the four arrow flags follow each
 * press and release so they show which arrows are held.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

//キーを扱うクラス
class GameKey extends KeyAdapter {
    boolean key_f = false;  //何かキーが押されたか（読んだ側が戻す）
    //矢印キーが押されている間true
    boolean left_f, right_f, up_f, down_f;

    public void keyPressed(KeyEvent e) {
        key_f = true;
        setArrow(e.getKeyCode(), true);
    }

    public void keyReleased(KeyEvent e) {
        setArrow(e.getKeyCode(), false);
    }

    //矢印キーの状態
    void setArrow(int code, boolean f) {
        // Key codes other than the four arrows leave every flag unchanged.
        if (code == KeyEvent.VK_LEFT) {
            left_f = f;
        } else if (code == KeyEvent.VK_RIGHT) {
            right_f = f;
        } else if (code == KeyEvent.VK_UP) {
            up_f = f;
        } else if (code == KeyEvent.VK_DOWN) {
            down_f = f;
        }
    }
}

/*
 * Raises click_f on any mouse button press, and the reader clears it.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

//マウスを扱うクラス
class GameMouse extends MouseAdapter {
    boolean click_f = false;  //クリックされたか（読んだ側が戻す）

    public void mousePressed(MouseEvent e) {
        click_f = true;
    }
}

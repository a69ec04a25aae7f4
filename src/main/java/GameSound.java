import java.applet.Applet;

//サウンドを扱うクラス
// No line plays a sound yet, so it only takes the applet that SuperMasao2 hands it.
class GameSound {
    GameSound(Applet ap) {
    }
}

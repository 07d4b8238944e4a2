// Stand-in for the obfuscated ad SDK b.a.c.b (an ad service, not rebuilt): the scene a full-screen video is shown in.
package b.a.c.b;

public enum l {
    GAME_GIFT_BONUS
}

// Stand-in for the obfuscated ad SDK b.a.c.b (an ad service, not rebuilt): the dislike dialog's callback. The placeholder ads offer no dislike dialog.
package b.a.c.b;

public interface m {
    interface a_2 {
        void onSelected(int position, String value);
    }
}

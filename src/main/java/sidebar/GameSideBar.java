package sidebar;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.af.fo2.Natives;
import com.af.fo2.R;

/**
 * The numpad side bar of the game screen: each key sends its key code to the engine; hide()
 * slides the bar out, and the numpad button slides it back in.
 */
public final class GameSideBar implements View.OnClickListener {

    /** The screen the bar belongs to. */
    public interface Listener {
    }

    /**
     * KEY_IDS, KEY_CODES and KEY_CHARS are parallel: index i of each describes one key. Keep all
     * three in the same order and length.
     */
    private static final int[] KEY_IDS = {
        R.id.t9_key_0, R.id.t9_key_1, R.id.t9_key_2, R.id.t9_key_3, R.id.t9_key_4,
        R.id.t9_key_5, R.id.t9_key_6, R.id.t9_key_7, R.id.t9_key_8, R.id.t9_key_9,
        R.id.t9_key_period, R.id.t9_key_enter, R.id.t9_key_backspace, R.id.t9_key_back};
    private static final int[] KEY_CODES = {
        KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3,
        KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7,
        KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_ENTER,
        KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_BACK};
    /**
     * The character sent with each code: digits, '.', newline for enter, backspace for delete and
     * NUL for back.
     */
    private static final String KEY_CHARS = "0123456789.\n\b\0";

    public final View view;
    public boolean hidden;

    public GameSideBar(View view, Listener listener) {
        this.view = view;
    }

    public void init() {
        for (int id : KEY_IDS) {
            // Every id must name a view inside view; otherwise findViewById returns null and this
            // throws.
            view.findViewById(id).setOnClickListener(this);
        }
    }

    /** Slides the bar out downwards over half a second. */
    public void hide() {
        hidden = true;
        // Moves down by the height measured now. Before layout the height is 0, so the bar does
        // not move.
        final Animation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, view.getHeight());
        animation.setDuration(500L);
        view.startAnimation(animation);
        // INVISIBLE, not GONE, so the bar keeps its space; the running animation is still drawn.
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View key) {
        for (int i = 0; i < KEY_IDS.length; i++) {
            if (KEY_IDS[i] == key.getId()) {
                // A click on a view not in KEY_IDS sends nothing.
                Natives.nativeKey(KEY_CODES[i], KEY_CHARS.charAt(i));
            }
        }
    }
}

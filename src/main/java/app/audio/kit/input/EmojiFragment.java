package app.audio.kit.input;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.garnotia.util.screen.ScreenUtil;

/**
 * The emoji panel of the chat input: a grid of the Unicode smileys (U+1F600 to U+1F64F). A tap
 * hands the emoji to the activity, which must be an OnEmojiSelectListener.
 */
public class EmojiFragment extends Fragment {

    private static final String[] EMOJIS = new String[0x1F650 - 0x1F600];

    static {
        for (int i = 0; i < EMOJIS.length; i++) {
            EMOJIS[i] = new String(Character.toChars(0x1F600 + i));
        }
    }

    /**
     * @param type the emoji set; the app asks for 1, the Unicode smileys, the only set there is
     */
    public static EmojiFragment newInstance(int type) {
        return new EmojiFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(8);
        int padding = ScreenUtil.dpToPx(inflater.getContext(), 8);
        grid.setPadding(0, 0, 0, padding * 6);
        grid.setClipToPadding(false);
        grid.setAdapter(new ArrayAdapter<String>(inflater.getContext(), 0, EMOJIS) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
                view.setGravity(Gravity.CENTER);
                view.setTextSize(24);
                view.setPadding(0, padding, 0, padding);
                view.setText(getItem(position));
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (getActivity() instanceof OnEmojiSelectListener) {
                ((OnEmojiSelectListener) getActivity()).onEmojiSelected(position, EMOJIS[position]);
            }
        });
        return grid;
    }

    public interface OnEmojiSelectListener {

        void onEmojiSelected(int emojiIndex, String codeAscii);
    }
}

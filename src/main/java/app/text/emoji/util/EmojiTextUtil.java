package app.text.emoji.util;

import java.text.BreakIterator;

/**
 * Counts and cuts text by what the user sees as one character, so an emoji (two UTF-16 units, or
 * more for a joined sequence) counts as one.
 */
public final class EmojiTextUtil {

    public static final EmojiTextUtil INSTANCE = new EmojiTextUtil();

    private EmojiTextUtil() {
    }

    /** The number of characters as the user sees them. */
    public int length(String text) {
        BreakIterator iterator = BreakIterator.getCharacterInstance();
        iterator.setText(text);
        int count = 0;
        while (iterator.next() != BreakIterator.DONE) {
            count++;
        }
        return count;
    }

    /** The characters from start to end (exclusive), counted as length counts them. */
    public CharSequence subSequence(String text, int start, int end) {
        BreakIterator iterator = BreakIterator.getCharacterInstance();
        iterator.setText(text);
        return text.subSequence(offset(iterator, text, start), offset(iterator, text, end));
    }

    private static int offset(BreakIterator iterator, String text, int count) {
        iterator.first();
        int offset = count == 0 ? 0 : iterator.next(count);
        return offset == BreakIterator.DONE ? text.length() : offset;
    }
}

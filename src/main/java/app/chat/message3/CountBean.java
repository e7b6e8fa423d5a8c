/*
 * Plain holder of a public int count, zero until assigned.
 */
package app.chat.message3;

public class CountBean {
    public int count;

    public int getCount() {
        return count;
    }
}

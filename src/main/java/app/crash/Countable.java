/*
 * Contract for any object that reports a single int count.
 */
package app.crash;

public interface Countable {
    int getCount();
}

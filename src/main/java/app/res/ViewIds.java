/*
 * Three fixed view ids, each set once in the static initializer when the class loads.
 */
package app.res;

public final class ViewIds {
    public static final int titleBarId;
    public static final int listId;
    public static final int refreshLayoutId;

    static {
        refreshLayoutId = 2131297140;
        listId = 2131297165;
        titleBarId = 2131297292;
    }

}

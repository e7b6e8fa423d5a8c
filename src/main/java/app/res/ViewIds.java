package app.res;

public final class ViewIds {
    public static final int footerId;
    public static final int listItemId;
    public static final int pageTitleId;

    static {
        // Assigned once when the class loads; being final, these fields cannot change afterwards.
        pageTitleId = 2131297140;
        listItemId = 2131297165;
        footerId = 2131297292;
    }

}

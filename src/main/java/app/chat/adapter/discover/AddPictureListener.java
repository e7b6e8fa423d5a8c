/*
 * Callbacks for selecting or removing a picture by position, or adding one.
 */
package app.chat.adapter.discover;

public interface AddPictureListener {
    void onItemSelected(int position);

    void onItemRemoved(int position);

    void onAddClick();
}

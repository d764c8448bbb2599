package listener;

/**
 * Told when a card's bookmark is added or removed.
 */
public interface BookmarkListener {

    default void onBookmarkAdded(int position) {
    }

    void onBookmarkRemoved(int position);
}

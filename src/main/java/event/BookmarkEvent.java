package event;

/**
 * Posted on the app's bus when a bookmark is removed on the bookmarks screen: the 0-based index
 * of the name.
 */
public class BookmarkEvent {

    private final int index;

    public BookmarkEvent(int index) {
        this.index = index;
    }
}

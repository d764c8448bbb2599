package event;

/**
 * Posted on the app's bus when a bookmark is removed on the bookmarks screen. The subscriber
 * reloads the whole grid, so the removed name's index is not kept.
 */
public class BookmarkEvent {

    public BookmarkEvent(int index) {
    }
}

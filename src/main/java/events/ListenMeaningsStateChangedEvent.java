package events;

/**
 * Posted on the app's bus when the listen screen's "show meanings" setting changes.
 */
public class ListenMeaningsStateChangedEvent {

    private final boolean enabled;

    public ListenMeaningsStateChangedEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

package events;

/**
 * Posted on the app's bus when the right-to-left setting changes.
 */
public class RtlStateChangedEvent {

    private final boolean rtl;

    public RtlStateChangedEvent(boolean rtl) {
        this.rtl = rtl;
    }

    public boolean isRtl() {
        return rtl;
    }
}

package X;

/** Hears the card demask flow's outcome. */
public interface DemaskListener {
    /** The listener the demask screen sets: it does nothing. */
    DemaskListener DEFAULT = new DemaskListener() {
    };
}

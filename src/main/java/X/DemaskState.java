package X;

/** The card demask flow's state. */
public final class DemaskState {
    public final Config config = new Config();

    /** How the demask flow reports back. */
    public static final class Config {
        private DemaskListener listener;

        public DemaskListener getListener() {
            return listener;
        }

        public void setListener(DemaskListener listener) {
            this.listener = listener;
        }
    }
}

package X;

/** Card demasking for the user the demask screen was opened by. */
public final class DemaskCardHelper {
    public static final DemaskCardHelper INSTANCE = new DemaskCardHelper();

    public UserSession session;

    private DemaskCardHelper() {
    }

    public void init(UserSession session) {
        this.session = session;
    }
}

package X;

/** DemaskCardActivity's companion object. */
public final class DemaskCardCompanion {
}

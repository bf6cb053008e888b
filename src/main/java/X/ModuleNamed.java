package X;

/** A screen that names its analytics module. */
public interface ModuleNamed {
    String getModuleName();
}

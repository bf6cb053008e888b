package X;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin-style equality and hashing for Java models. */
public final class Util {
    private Util() {
    }

    public static boolean equal(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** Starts a hash from a field: the seed times 31 plus the field's hash, 0 for null. */
    public static int hashField(int seed, Object field) {
        return seed * 31 + (field == null ? 0 : field.hashCode());
    }

    /** Adds a boolean field to a hash as 1 or 0. */
    public static int hashCombine(int hash, boolean field) {
        return hash * 31 + (field ? 1 : 0);
    }
}

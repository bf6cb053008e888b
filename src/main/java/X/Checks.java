package X;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin-style null checks for Java callers. */
public final class Checks {
    private Checks() {
    }

    /** Throws NullPointerException naming the parameter when it is null. */
    public static void checkParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /** Throws NullPointerException naming the expression when a platform call returned null. */
    public static void checkNotNullValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** Throws for a lateinit property read before it was assigned. */
    public static void throwUninitialized(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }
}

// Stand-in for the framework's hidden com.android.internal.util.Predicate, which Fresco 0.12 needs and SDK 35 lacks.
package com.android.internal.util;

public interface Predicate<T> {

    boolean apply(T t);
}

package kotlin.collections;

import java.util.List;

/**
 * This facade forwards each call unchanged to ArraysKt___ArraysKt.
 */
public final class ArraysKt extends ArraysKt___ArraysKt {
    public static boolean contains(int[] array, int element) {
        return ArraysKt___ArraysKt.contains(array, element);
    }

    public static <T> List<T> reversed(T[] array) {
        return ArraysKt___ArraysKt.reversed(array);
    }

    /**
     * single throws unless the array holds exactly one element, while singleOrNull returns null in
     * that case.
     */
    public static char single(char[] array) {
        return ArraysKt___ArraysKt.single(array);
    }

    public static <T> T singleOrNull(T[] array) {
        return ArraysKt___ArraysKt.singleOrNull(array);
    }

    public static <T> List<T> toList(T[] array) {
        return ArraysKt___ArraysKt.toList(array);
    }

    public static List<Integer> toMutableList(int[] array) {
        return ArraysKt___ArraysKt.toMutableList(array);
    }
}

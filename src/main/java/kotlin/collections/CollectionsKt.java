package kotlin.collections;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntRange;
import kotlin.sequences.Sequence;

/**
 * This facade forwards each call unchanged to the matching part class.
 */
public final class CollectionsKt extends CollectionsKt___CollectionsKt {
    public static <T> Sequence<T> asSequence(Iterable<? extends T> iterable) {
        return CollectionsKt___CollectionsKt.asSequence(iterable);
    }

    /**
     * This returns the real size for a Collection and defaultSize for any other Iterable.
     */
    public static <T> int collectionSizeOrDefault(Iterable<? extends T> iterable, int defaultSize) {
        return CollectionsKt__IterablesKt.collectionSizeOrDefault(iterable, defaultSize);
    }

    /**
     * firstOrNull returns null for an empty list.
     */
    public static <T> T firstOrNull(List<? extends T> list) {
        return CollectionsKt___CollectionsKt.firstOrNull(list);
    }

    /**
     * The range is 0 to size minus 1, and it is empty for an empty collection.
     */
    public static IntRange getIndices(Collection<?> collection) {
        return CollectionsKt__CollectionsKt.getIndices(collection);
    }

    public static <T> List<T> listOf(T element) {
        return CollectionsKt__CollectionsJVMKt.listOf(element);
    }

    /**
     * removeAll and retainAll return true only if at least one element was removed.
     */
    public static <T> boolean removeAll(List<T> list, Function1<? super T, Boolean> predicate) {
        return CollectionsKt__MutableCollectionsKt.removeAll(list, predicate);
    }

    public static <T> boolean retainAll(Iterable<? extends T> iterable, Function1<? super T, Boolean> predicate) {
        return CollectionsKt__MutableCollectionsKt.retainAll(iterable, predicate);
    }

    public static int[] toIntArray(Collection<Integer> collection) {
        return CollectionsKt___CollectionsKt.toIntArray(collection);
    }
}

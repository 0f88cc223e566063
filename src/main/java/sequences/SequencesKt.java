/*
 * Each method takes and returns raw Sequence, List and Function1 types, so element types go
 * unchecked and callers cast results such as firstOrNull. The class also extends
 * SequencesKt___SequencesKt, so that class's other static members can be reached through this name
 * too.
 */
package sequences;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt__SequencesKt;
import kotlin.sequences.SequencesKt___SequencesKt;

/**
 * Static entry points that forward each call to SequencesKt__SequencesKt or
 * SequencesKt___SequencesKt, so callers need only this one class.
 */
public final class SequencesKt extends SequencesKt___SequencesKt {

    /**
     * asSequence and generateSequence come from SequencesKt__SequencesKt; every method below them
     * uses SequencesKt___SequencesKt.
     */
    public static Sequence asSequence(Iterator $this$asSequence) {
        return SequencesKt__SequencesKt.asSequence($this$asSequence);
    }

    public static Sequence generateSequence(Object seedFunction, Function1 nextFunction) {
        return SequencesKt__SequencesKt.generateSequence(seedFunction, nextFunction);
    }

    /**
     * Forwards without change; the result is whatever SequencesKt___SequencesKt.constrainOnce returns.
     */
    public static Sequence constrainOnce(Sequence $this$constrainOnce) {
        return SequencesKt___SequencesKt.constrainOnce($this$constrainOnce);
    }

    /**
     * Returns Object because of the raw Sequence type; callers cast to the element type.
     */
    public static Object firstOrNull(Sequence $this$firstOrNull) {
        return SequencesKt___SequencesKt.firstOrNull($this$firstOrNull);
    }

    public static Object lastOrNull(Sequence $this$lastOrNull) {
        return SequencesKt___SequencesKt.lastOrNull($this$lastOrNull);
    }

    /**
     * Given the same predicate, filter and filterNot split a sequence into two disjoint parts.
     */
    public static Sequence filter(Sequence $this$filter, Function1 predicate) {
        return SequencesKt___SequencesKt.filter($this$filter, predicate);
    }

    public static Sequence filterNot(Sequence $this$filterNot, Function1 predicate) {
        return SequencesKt___SequencesKt.filterNot($this$filterNot, predicate);
    }

    public static Sequence map(Sequence $this$map, Function1 transform) {
        return SequencesKt___SequencesKt.map($this$map, transform);
    }

    /**
     * toList and toMutableList both walk the whole sequence; after constrainOnce, a second walk
     * throws.
     */
    public static List toList(Sequence $this$toList) {
        return SequencesKt___SequencesKt.toList($this$toList);
    }

    public static List toMutableList(Sequence $this$toMutableList) {
        return SequencesKt___SequencesKt.toMutableList($this$toMutableList);
    }

    public SequencesKt() {
    }
}

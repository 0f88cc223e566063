package sequences;

import functions.Function1;

import java.util.Iterator;
import java.util.List;

/**
 * Static entry points that forward each call to SequenceBuilders or SequenceOperations, so callers
 * need only this one class.
 */
public final class SequencesKt extends SequenceOperations {

    /**
     * The receiver is passed first, as the $this$ parameter names show; every method here follows
     * that pattern.
     */
    public static Sequence asSequence(Iterator $this$asSequence) {
        return SequenceBuilders.asSequence($this$asSequence);
    }

    public static Sequence generateSequence(Object seedFunction, Function1 nextFunction) {
        return SequenceBuilders.generateSequence(seedFunction, nextFunction);
    }

    /**
     * Forwards without change; the result is whatever SequenceOperations.constrainOnce returns.
     */
    public static Sequence constrainOnce(Sequence $this$constrainOnce) {
        return SequenceOperations.constrainOnce($this$constrainOnce);
    }

    /**
     * Both firstOrNull and lastOrNull return null in their names' sense, when no element is found.
     */
    public static Object firstOrNull(Sequence $this$firstOrNull) {
        return SequenceOperations.firstOrNull($this$firstOrNull);
    }

    public static Object lastOrNull(Sequence $this$lastOrNull) {
        return SequenceOperations.lastOrNull($this$lastOrNull);
    }

    public static Sequence filter(Sequence $this$filter, Function1 predicate) {
        return SequenceOperations.filter($this$filter, predicate);
    }

    public static Sequence filterNot(Sequence $this$filterNot, Function1 predicate) {
        return SequenceOperations.filterNot($this$filterNot, predicate);
    }

    public static Sequence map(Sequence $this$map, Function1 transform) {
        return SequenceOperations.map($this$map, transform);
    }

    public static List toList(Sequence $this$toList) {
        return SequenceOperations.toList($this$toList);
    }

    public static List toMutableList(Sequence $this$toMutableList) {
        return SequenceOperations.toMutableList($this$toMutableList);
    }

    public SequencesKt() {
    }
}

package event;

import com.google.android.datatransport.Priority;
import com.google.auto.value.AutoValue;

/**
 * An container that holds the reference of {@code payload}.
 */
@AutoValue
public abstract class Event<T> {
    /**
     * Creates an event with no code and the highest priority; a null data argument throws
     * NullPointerException.
     */
    public static <T> Event<T> ofUrgent(T data) {
        return new EventValue<>(null, data, Priority.HIGHEST);
    }

    public abstract Integer getCode();

    public abstract T getPayload();

    public abstract Priority getPriority();
}

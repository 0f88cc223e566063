package event;

/**
 * A listener that receives {@link Event}s.
 */
public interface EventListener<T> {
    /**
     * Receives each delivered event together with the sink it came from.
     */
    void onEvent(Event<T> event, EventSink publishSubscribeBus);
}

package app.rx;

/**
 * When nothing was requested beforehand, Subscriber.setProducer asks for Long.MAX_VALUE here.
 */
public interface Producer {

    /**
     * Requests {@code n} more items from this Producer.
     */
    public void request(long n);
}

/*
 * Iteration over a channel, where hasNext takes a continuation and next returns the element.
 */
package channels;

public interface ChannelIterator {
    Object hasNext(sf.d_2 continuation);
    Object next();
}

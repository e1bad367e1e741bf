/*
 * A channel built on lg.a_2 that forwards sending, receiving, iteration, close-state checks and
 * close callbacks to a wrapped Channel. Cancelling through a supplies a JobCancellationException
 * when no cause is given and routes it into L. L converts the cause, cancels the wrapped channel
 * and then passes the same exception to I. Subclasses such as ActorCoroutine reach the wrapped
 * channel through getDelegate.
 */
package channels;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.JobCancellationException;

import lg.z1_2;

public abstract class DelegatingChannel extends lg.a_2 implements Channel {
    /**
     * Set once in the constructor and read by every forwarding method.
     */
    public final Channel delegate;

    public DelegatingChannel(sf.g_2 coroutineContext, Channel channel, boolean initParentJob, boolean active) {
        super(coroutineContext, initParentJob, active);
        this.delegate = channel;
    }

    /**
     * Returns this wrapper, not the delegate, so callers keep going through the forwarding layer.
     */
    public final Channel getSelf() {
        return this;
    }

    @Override // channels.SendChannel
    public boolean close(Throwable cause) {
        return this.delegate.close(cause);
    }

    public final Channel getDelegate() {
        return this.delegate;
    }

    @Override
    public final void a(CancellationException cause) {
        // Once isCancelled() is true, a repeated call returns here and never reaches L again.
        if (isCancelled()) {
            return;
        }
        // A null cause is replaced by a JobCancellationException whose message comes from
        // z1_2.y(this), with no cause and this as the job.
        L(cause != null ? cause : new JobCancellationException(z1_2.y(this), null, this));
    }

    @Override // channels.ChannelView
    public Object receive() {
        return this.delegate.receive();
    }

    @Override // channels.ChannelView
    public Object receiveOrNull(sf.d_2 continuation) {
        Object obj = this.delegate.receiveOrNull(continuation);
        // tf.b_2.d() runs after the delegate returns, and the delegate's result is then returned
        // unchanged.
        tf.b_2.d();
        return obj;
    }

    @Override // channels.SendChannel
    public Object sendBuffered(Object element, sf.d_2 continuation) {
        return this.delegate.sendBuffered(element, continuation);
    }

    @Override // channels.ChannelView
    public Object send(sf.d_2 continuation) {
        return this.delegate.send(continuation);
    }

    @Override // channels.ChannelView
    public ChannelIterator iterator() {
        return this.delegate.iterator();
    }

    @Override // channels.SendChannel
    public void invokeOnClose(bg.l_2 callback) {
        this.delegate.invokeOnClose(callback);
    }

    @Override // channels.SendChannel
    public boolean isClosedForSend() {
        return this.delegate.isClosedForSend();
    }

    @Override
    public void L(Throwable cause) {
        CancellationException cancellation = z1_2.H0(this, cause, null, 1, null);
        this.delegate.a(cancellation);
        I(cancellation);
    }

    @Override // channels.SendChannel
    public Object offer(Object element) {
        return this.delegate.offer(element);
    }
}

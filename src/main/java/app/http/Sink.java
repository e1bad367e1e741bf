/*
 * Abstract base with no members of its own, leaving close and flush to subclasses.
 */
package app.http;

import java.io.Closeable;
import java.io.Flushable;

public abstract class Sink implements Closeable, Flushable {

}

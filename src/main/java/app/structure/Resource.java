/*
 * Extends Holder with a single accessor that returns the resource's Sink.
 */
package app.structure;

import runtime.Holder;
import runtime.Sink;

public interface Resource extends Holder {
    Sink getSink();
}

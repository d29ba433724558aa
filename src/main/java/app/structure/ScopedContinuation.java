/*
 * Stage that wraps a delegate stage, or the root stage from SegmentUtil.rootFactory when the
 * delegate is null. It forwards flow, mutex, size, metadata, depth, activity, weight, flush and
 * visit to that stage. Its own pending and next callbacks are computed once in the constructor by
 * joining the given callbacks with the delegate's, or with the root stage's as a fallback. They
 * can later be replaced through setPending and setNext. In forward mode, fork and wrap push the
 * combined callbacks down to the delegate; otherwise they build a new scope around a plain fork or
 * wrap of the current stage. Index, state, limit and attach operations are refused.
 */
package app.structure;

import androidx.collection.I_2;

import errors.ClosedException;

import function.Callback;

import runtime.Platform;

public final class ScopedContinuation extends Stage {

    private final Stage delegate;
    private final boolean forward;
    private final boolean closeDelegate;
    private Callback pending;
    private final long sequence;
    private Callback next;

    public ScopedContinuation(Stage delegate, Callback pending, Callback next, boolean forward, boolean closeDelegate) {
        super(0, State.companion.create(), linkedStart(delegate, pending, forward), mergedEnd(delegate, next));
        this.delegate = delegate;
        this.forward = forward;
        this.closeDelegate = closeDelegate;
        // Copies the values the base constructor stored, because getPending and getNext are
        // overridden to read these fields. Without the copies, both would return null.
        this.pending = super.getPending();
        this.next = super.getNext();
        // Taken once at construction and exposed through getSequence.
        this.sequence = Platform.stamp();
    }

    // Falls back to the root stage when there is no delegate or it has no pending callback.
    private static Callback linkedStart(Stage currentChild, Callback start, boolean reversed) {
        Callback startOnStandby;
        if (currentChild == null || (startOnStandby = currentChild.getPending()) == null) {
            startOnStandby = ((RootStage) SegmentUtil.rootFactory().get()).getPending();
        }
        return SegmentUtil.linkTo(start, startOnStandby, reversed);
    }

    /**
     * Uses the same fallback as linkedStart, but for the next callback. The given end is merged
     * with it through SegmentUtil.mergeLinks rather than linked.
     */
    private static Callback mergedEnd(Stage currentChild, Callback end) {
        Callback alternativeEnd;
        if (currentChild == null || (alternativeEnd = currentChild.getNext()) == null) {
            alternativeEnd = ((RootStage) SegmentUtil.rootFactory().get()).getNext();
        }
        return SegmentUtil.mergeLinks(end, alternativeEnd);
    }

    private final Stage current() {
        // Evaluated on every call, so with a null delegate each forwarded query goes to whatever
        // the root factory returns at that moment.
        return this.delegate == null ? (Stage) SegmentUtil.rootFactory().get() : this.delegate;
    }

    @Override
    public Flow getFlow() {
        return current().getFlow();
    }

    @Override
    public I_2 getMutex() {
        return current().getMutex();
    }

    @Override
    public Callback getPending() {
        return this.pending;
    }

    @Override
    public void setLimit(I_2 limit) {
        StageErrors.unsupported();
        throw new ClosedException();
    }

    @Override
    public Stage fork(Callback start, Callback end) {
        // Joins start with this scope's pending callback and merges end with its next callback
        // before the mode is chosen.
        Callback linkTo = SegmentUtil.access$6800(start, getPending(), false, 4, null);
        Callback mergeLinks = SegmentUtil.mergeLinks(end, getNext());
        if (this.forward) {
            return current().fork(linkTo, mergeLinks);
        }
        // In non-forward mode, the current stage is forked with no start, and that fork is wrapped
        // in a new non-forward scope that owns it (closeDelegate is true). Closing the new scope
        // therefore also closes the fork.
        return new ScopedContinuation(current().fork((Callback) null, mergeLinks), linkTo, mergeLinks, false, true);
    }

    public final long getSequence() {
        return this.sequence;
    }

    public Void rejectFirst(Segment previous) {
        StageErrors.unsupported();
        throw new ClosedException();
    }

    public Void rejectSecond(Segment segment) {
        StageErrors.unsupported();
        throw new ClosedException();
    }

    public void setPending(Callback callback) {
        this.pending = callback;
    }

    public void setNext(Callback callback) {
        this.next = callback;
    }

    @Override
    public void close() {
        // Marks this scope closed and, when it owns its delegate, closes the delegate too; the
        // base close is not called.
        markClosed(true);
        if (this.closeDelegate) {
            if (this.delegate != null) {
                this.delegate.close();
            }
        }
    }

    @Override
    public int size() {
        return current().size();
    }

    @Override
    public State getMeta() {
        return current().getMeta();
    }

    @Override
    public Callback getLast() {
        return getPending();
    }

    @Override
    public boolean isActive() {
        return current().isActive();
    }

    @Override
    public int depth() {
        return current().depth();
    }

    @Override
    public Callback getNext() {
        return this.next;
    }

    @Override
    public void attachFirst(Segment previous) {
        rejectFirst(previous);
    }

    @Override
    public void attachSecond(Segment segment) {
        rejectSecond(segment);
    }

    @Override
    public void flush() {
        current().flush();
    }

    @Override
    public void visit(Visitor visitor) {
        current().visit(visitor);
    }

    @Override
    public void setIndex(int i) {
        StageErrors.unsupported();
        throw new ClosedException();
    }

    @Override
    public void setState(State state) {
        StageErrors.unsupported();
        throw new ClosedException();
    }

    @Override
    public void setWeight(int weight) {
        // Weight is the only setter passed through to the current stage; the index, state and
        // limit setters throw instead.
        current().setWeight(weight);
    }

    @Override
    public Segment wrap(Callback link) {
        Callback linkTo = SegmentUtil.access$6800(link, getPending(), false, 4, null);
        if (this.forward) {
            return current().wrap(linkTo);
        }
        // Follows the same split as fork. Forward mode wraps the current stage with the joined
        // link. Otherwise the stage is wrapped with no link, and the joined link is attached
        // through SegmentUtil.wrapNext.
        return SegmentUtil.wrapNext(current().wrap((Callback) null), linkTo, true);
    }
}

/*
 * Segment that stands in front of a delegate segment, or in front of the root segment from
 * SegmentUtil.rootFactory when the delegate is null. It forwards size, metadata, activity, flush
 * and visit to that parent. Its own state is a linkage Callback built at construction from the
 * given link and the delegate's last callback, and getLast reports this linkage instead of the
 * delegate's. close marks this node closed and also closes the delegate when closeDelegate is set.
 * Attach calls are refused.
 */
package app.structure;

import errors.ClosedException;

import function.Callback;

import runtime.Platform;

public final class LeafNode extends Segment {

    private Callback next;
    private final Segment delegate;
    private final boolean forward;
    private final boolean closeDelegate;
    private Callback linkage;
    private final long stamp;
    private final Segment self;

    public LeafNode(Segment delegate, Callback link, boolean forward, boolean closeDelegate) {
        super(0, State.companion.create(), null);
        this.delegate = delegate;
        this.forward = forward;
        this.closeDelegate = closeDelegate;
        // With no delegate, or with a delegate that has no last callback, the link is joined to
        // the root stage's pending callback instead.
        Callback last = delegate != null ? delegate.getLast() : null;
        if (last == null) {
            last = ((RootStage) SegmentUtil.rootFactory().get()).getPending();
        }
        this.linkage = SegmentUtil.linkTo(link, last, forward);
        // Taken once at construction and exposed through getStamp.
        this.stamp = Platform.stamp();
        this.self = this;
    }

    private final Segment currentParent() {
        // Looked up on each call rather than cached, so with no delegate every forwarded call goes
        // to whatever the root factory returns at that moment.
        return this.delegate == null ? (Segment) SegmentUtil.rootFactory().get() : this.delegate;
    }

    public Callback getLinkage() {
        return this.linkage;
    }

    public final long getStamp() {
        return this.stamp;
    }

    public Void rejectFirst(Segment previous) {
        StageErrors.unsupported();
        throw new ClosedException();
    }

    public Void rejectSecond(Segment segment) {
        StageErrors.unsupported();
        throw new ClosedException();
    }

    public void setLinkage(Callback callback) {
        this.linkage = callback;
    }

    @Override
    public void close() {
        markClosed(true);
        if (this.closeDelegate) {
            if (this.delegate != null) {
                this.delegate.close();
            }
        }
    }

    @Override
    public int size() {
        return currentParent().size();
    }

    @Override
    public State getMeta() {
        return currentParent().getMeta();
    }

    @Override
    public Callback getLast() {
        return getLinkage();
    }

    @Override
    public boolean isActive() {
        return currentParent().isActive();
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
        currentParent().flush();
    }

    @Override
    public void visit(Visitor visitor) {
        currentParent().visit(visitor);
    }

    @Override
    public Segment wrap(Callback link) {
        // In forward mode the joined link is passed down to the parent's wrap. Otherwise the
        // parent is wrapped with no link, and the joined link is applied to the result through
        // SegmentUtil.wrapNext.
        Callback linkTo = SegmentUtil.access$6800(link, getLinkage(), false, 4, null);
        if (this.forward) {
            return currentParent().wrap(linkTo);
        }
        return SegmentUtil.wrapNext(currentParent().wrap((Callback) null), linkTo, true);
    }
}

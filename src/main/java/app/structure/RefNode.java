/*
 * Reference-counted segment holding a Callback target. refs starts at 1 for the node itself;
 * attachFirst adds one, and attachSecond removes one and calls discard when the count reaches
 * zero. close drops the node's own reference once. wrap detaches this node and returns a ForkNode
 * whose constructor adds a reference, which the fork's close later releases. Example: wrap raises
 * refs to 2, closing the fork lowers it to 1, and closing this node brings it to 0 and discards.
 */
package app.structure;

import errors.ClosedException;

import function.Callback;

public final class RefNode extends Segment {

    private final Callback target;
    private int refs;

    public RefNode(int index, State state, Callback target) {
        super(index, state, null);
        this.target = target;
        this.refs = 1;
    }

    public Callback getTarget() {
        return this.target;
    }

    @Override
    public void close() {
        // The isClosed check keeps the node's own reference from being dropped twice.
        if (!isClosed()) {
            attachSecond(this);
            super.close();
        }
    }

    @Override
    public Callback getLast() {
        return getTarget();
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public Callback getNext() {
        return null;
    }

    @Override
    public void attachFirst(Segment previous) {
        this.refs++;
    }

    @Override
    public void attachSecond(Segment segment) {
        int i = this.refs - 1;
        this.refs = i;
        if (i == 0) {
            discard();
        }
    }

    @Override
    public void flush() {
    }

    @Override
    public void visit(Visitor visitor) {
        SegmentUtil.unsupported();
        throw new ClosedException();
    }

    @Override
    public Segment wrap(Callback link) {
        SegmentUtil.detach(this);
        return new ForkNode(size(), getMeta(), SegmentUtil.access$6800(link, getTarget(), false, 4, null), this);
    }
}

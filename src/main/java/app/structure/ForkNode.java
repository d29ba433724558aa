/*
 * Segment that holds a Callback target and stays registered with an upstream segment until it is
 * closed. The constructor calls upstream.attachFirst and close calls upstream.attachSecond, so
 * with a counting upstream such as RefNode, each open ForkNode keeps the upstream from being
 * discarded. Attach and visit calls are refused with ClosedException. wrap produces a sibling
 * ForkNode on the same upstream.
 */
package app.structure;

import errors.ClosedException;

import function.Callback;

public final class ForkNode extends Segment {

    private final Callback target;
    private final Segment upstream;

    public ForkNode(int index, State state, Callback target, Segment upstream) {
        super(index, state, null);
        this.target = target;
        this.upstream = upstream;
        // This registration must be balanced by the attachSecond call in close. Without it,
        // closing the fork would lower the upstream's count too far.
        upstream.attachFirst(this);
    }

    public Callback getTarget() {
        return this.target;
    }

    public Void rejectFirst(Segment previous) {
        StageErrors.unsupported();
        throw new ClosedException();
    }

    public Void rejectSecond(Segment segment) {
        StageErrors.unsupported();
        throw new ClosedException();
    }

    public Void reject(Visitor visitor) {
        SegmentUtil.unsupported();
        throw new ClosedException();
    }

    @Override
    public ForkNode wrap(Callback link) {
        // The new fork shares this fork's upstream, so its constructor registers one more
        // attachFirst on that upstream.
        return new ForkNode(size(), getMeta(), SegmentUtil.access$6800(link, getTarget(), false, 4, null), this.upstream);
    }

    @Override
    public void close() {
        if (!isClosed()) {
            // If the sizes differ, discard() runs before the upstream is released. The isClosed
            // check keeps a second close from calling attachSecond on the upstream twice.
            if (size() != this.upstream.size()) {
                discard();
            }
            this.upstream.attachSecond(this);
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
        rejectFirst(previous);
    }

    @Override
    public void attachSecond(Segment segment) {
        rejectSecond(segment);
    }

    @Override
    public void flush() {
    }

    @Override
    public void visit(Visitor visitor) {
        reject(visitor);
    }
}

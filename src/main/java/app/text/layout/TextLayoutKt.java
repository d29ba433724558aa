/*
 * Walks a LineBreakIterator across a range, reports break boundaries to a LineBreakListener and
 * returns a running count that restarts at each break. emitLines and measureLines are thin public
 * entry points. measureRange first climbs out with emitBreaks until the iterator encloses the
 * range end, seeds the count with countWhitespace, then moves forward, entering items it can enter
 * and adding what skip returns for the rest.
 */
package app.text.layout;

import linebreak.LayoutPreconditions;
import linebreak.LineBreakIterator;
import linebreak.LineBreakListener;
import linebreak.TextRange;

public abstract class TextLayoutKt {
    public static final int measureLines(LineBreakIterator iterator, TextRange range, LineBreakListener lineBreakListener) {
        return measureRange(iterator, range, lineBreakListener);
    }

    public static final void emitLines(LineBreakIterator iterator, LineBreakListener emitter, int endIndex) {
        emitBreaks(iterator, emitter, endIndex);
    }

    private static final int countWhitespace(LineBreakIterator iterator) {
        int end = iterator.currentOffset();
        int whitespaceStart = iterator.parentOffset();
        // Climbs parents from parentOffset until a break item is found or the offset goes
        // negative; with no break ancestor, whitespaceStart ends at -1 and scanning starts at 0.
        while (whitespaceStart >= 0 && !iterator.isBreakAt(whitespaceStart)) {
            whitespaceStart = iterator.parentOf(whitespaceStart);
        }
        int whitespaceEnd = whitespaceStart + 1;
        int wordWhitespace = 0;
        while (whitespaceEnd < end) {
            if (!iterator.isWithin(end, whitespaceEnd)) {
                // Items for which isWithin(end, ...) is false are counted (1 for a break, else
                // countAt) and jumped by sizeAt. Other items are stepped one offset at a time, and
                // a break among them resets the count to 0.
                wordWhitespace += iterator.isBreakAt(whitespaceEnd) ? 1 : iterator.countAt(whitespaceEnd);
                whitespaceEnd += iterator.sizeAt(whitespaceEnd);
            } else {
                if (iterator.isBreakAt(whitespaceEnd)) {
                    wordWhitespace = 0;
                }
                whitespaceEnd++;
            }
        }
        return wordWhitespace;
    }

    private static final int measureRange(LineBreakIterator iterator, TextRange range, LineBreakListener emitter) {
        int end = iterator.endOf(range);
        boolean reachedEnd = true;
        // Requires the iterator to start before the range end.
        LayoutPreconditions.check(iterator.currentOffset() < end);
        emitBreaks(iterator, emitter, end);
        int runningMeasure = countWhitespace(iterator);
        while (true) {
            if (iterator.currentOffset() >= end) {
                if (iterator.currentOffset() != end) {
                    reachedEnd = false;
                }
                // The loop stops at or past end; landing past end fails this precondition.
                LayoutPreconditions.check(reachedEnd);
                return runningMeasure;
            }
            if (iterator.canEnter(end)) {
                // A break on entry resets the count, so the result only covers text after the last
                // break.
                if (iterator.isBreak()) {
                    int startOffset = iterator.currentOffset();
                    emitter.onBreak(iterator.itemAt(startOffset));
                    runningMeasure = 0;
                }
                iterator.enter();
            } else {
                runningMeasure += iterator.skip();
            }
        }
    }

    private static final void emitBreaks(LineBreakIterator iterator, LineBreakListener emitter, int endOffset) {
        // Exits one level per pass until the iterator encloses endOffset, calling onBreakEnd
        // whenever the parent offset of the item being left is a break.
        while (!iterator.encloses(endOffset)) {
            iterator.skipToEnd();
            if (iterator.isBreakAt(iterator.parentOffset())) {
                emitter.onBreakEnd();
            }
            iterator.exit();
        }
    }
}

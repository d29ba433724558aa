/*
 * Joins list elements into text and copies lists into hash sets. joinToString$default fills in
 * defaults chosen by a bit mask, and joinToString creates a StringBuilder. joinTo writes the
 * prefix, the elements with separators, an optional truncation marker and the postfix into that
 * builder, calling appendElement to turn each element into characters. Any exception thrown while
 * appending is passed on unchanged through rethrow.
 */
package app.structure;

import function.Callback;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TextJoinKt {
    private static final void appendElement(Appendable appendable, Object element, Callback transform) throws IOException {
        if (transform != null) {
            appendable.append((CharSequence) transform.invoke(element));
        } else {
            // Without a transform, null and CharSequence values are appended as they are, a
            // Character as a single char, and anything else through String.valueOf.
            if (element != null ? element instanceof CharSequence : true) {
                appendable.append((CharSequence) element);
            } else if (element instanceof Character) {
                appendable.append(((Character) element).charValue());
            } else {
                appendable.append(String.valueOf(element));
            }
        }
    }

    private static final Appendable joinTo(List list, Appendable appendable, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Callback transform) {
        try {
            appendable.append(prefix);
            int size = list.size();
            int count = 0;
            for (int i = 0; i < size; i++) {
                Object element = list.get(i);
                count++;
                // The separator is written before every element after the first, including the
                // first element over the limit, so the truncation marker follows a separator.
                // Example: [a, b, c] with separator ", ", limit 2 and truncated "..." gives "a, b,
                // ...".
                if (count > 1) {
                    appendable.append(separator);
                }
                // A negative limit means no limit. A limit of 0 with a non-empty list writes only
                // the truncation marker between prefix and postfix.
                if (limit < 0 || count <= limit) {
                    appendElement(appendable, element, transform);
                } else {
                    break;
                }
            }
            if (limit >= 0 && count > limit) {
                appendable.append(truncated);
            }
            appendable.append(postfix);
            return appendable;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public static final String joinToString(List list, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Callback transform) {
        return ((StringBuilder) joinTo(list, new StringBuilder(), separator, prefix, postfix, limit, truncated, transform)).toString();
    }

    // Each set bit in mask selects the default for the matching argument.
    public static String joinToString$default(List list, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Callback transform, int mask, Object marker) {
        if ((mask & 1) != 0) {
            separator = ", ";
        }
        if ((mask & 2) != 0) {
            prefix = "";
        }
        if ((mask & 4) != 0) {
            postfix = "";
        }
        // Example: mask 1 with all other bits clear uses ", " as the separator and keeps the
        // caller's prefix, postfix, limit, truncated and transform.
        return joinToString(list, separator, prefix, postfix, (mask & 8) != 0 ? -1 : limit, (mask & 16) != 0 ? "..." : truncated, (mask & 32) != 0 ? null : transform);
    }

    public static final Set toHashSet(List list) {
        // Presized to the list length. Duplicates collapse, so the set can end up smaller than the
        // list.
        HashSet hashSet = new HashSet<>(list.size());
        int size = list.size();
        for (int i = 0; i < size; i++) {
            hashSet.add(list.get(i));
        }
        return hashSet;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The cast to the erased type T is unchecked and does nothing at runtime, so the original
        // throwable propagates as is, even a checked IOException. The RuntimeException return type
        // only lets callers write throw rethrow(th).
        throw (T) th;
    }
}

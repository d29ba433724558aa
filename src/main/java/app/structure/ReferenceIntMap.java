/*
 * Keeps objects that are distinct by identity in two parallel arrays ordered by
 * Platform.identityHash, with one WeakRef per entry. add binary-searches the hashes with find and
 * scans neighbours with the same hash through findInRun. It then either reports the object as
 * already present or inserts it at the returned point, shifting later entries to the right.
 * Matches compare by reference, so an entry whose referent has been collected never matches a
 * non-null key. Callers can read the raw arrays and change the count with setSize.
 */
package app.structure;

import runtime.Platform;
import runtime.WeakRef;

import java.lang.ref.Reference;

// Set of weakly held objects, kept sorted by identity hash; equal hashes form adjacent runs.
public final class ReferenceIntMap {

    private int size;
    private int[] hashes = new int[16];
    private WeakRef[] refs = new WeakRef[16];

    private final int find(Object key, int hash) {
        int i = this.size - 1;
        int i2 = 0;
        while (i2 <= i) {
            // The unsigned shift computes the midpoint without int overflow.
            int i3 = (i2 + i) >>> 1;
            int i4 = this.hashes[i3];
            if (i4 < hash) {
                i2 = i3 + 1;
            } else {
                if (i4 <= hash) {
                    Reference reference = this.refs[i3];
                    return (key != (reference != null ? reference.get() : null) ? findInRun(i3, key, hash) : i3);
                }
                i = i3 - 1;
            }
        }
        // When the key is not found, the insertion point p is encoded as -(p + 1), so 0 becomes -1
        // and the result is always negative.
        return -(i2 + 1);
    }

    private final int findInRun(int index, Object key, int hash) {
        int iX = index - 1;
        while (-1 < iX && this.hashes[iX] == hash) {
            Reference reference = this.refs[iX];
            Object obj = reference != null ? reference.get() : null;
            if (obj == key) {
                return iX;
            }
            iX--;
        }
        int i = index + 1;
        int i2 = this.size;
        while (true) {
            if (i >= i2) {
                i = this.size;
                break;
            }
            if (this.hashes[i] != hash) {
                break;
            }
            Reference reference2 = this.refs[i];
            Object obj2 = reference2 != null ? reference2.get() : null;
            if (obj2 == key) {
                return i;
            }
            i++;
        }
        // The insertion point lies just past the run of equal hashes, so a new object goes at the
        // end of its run. Example: with hashes [5, 9, 12] and a missing key whose hash is 9, the
        // run is index 1 alone, i stops at 2, and -3 is returned.
        return -(i + 1);
    }

    public final boolean add(Object key) {
        int i = this.size;
        int iC = Platform.identityHash(key);
        int i2 = -1;
        if (i > 0) {
            int iFind = find(key, iC);
            if (iFind >= 0) {
                return false;
            }
            i2 = iFind;
        }
        // Decodes the insertion point; an empty map leaves i2 at -1, which gives 0.
        int i3 = -(i2 + 1);
        int iLength = this.refs.length;
        // When the arrays are full they are doubled and copied in two pieces that leave slot i3
        // open, so no separate shift is needed.
        if (i == iLength) {
            int i4 = iLength * 2;
            WeakRef[] xRefArr = new WeakRef[i4];
            int[] iArr = new int[i4];
            WeakRef[] xRefArr2 = this.refs;
            kotlin.collections.ArraysKt.copyInto(xRefArr2, xRefArr, i3 + 1, i3, i);
            kotlin.collections.ArraysKt.copyInto(xRefArr2, xRefArr, 0, 0, i3);
            int[] iArr2 = this.hashes;
            kotlin.collections.ArraysKt.copyInto(iArr2, iArr, i3 + 1, i3, i);
            kotlin.collections.ArraysKt.copyInto(iArr2, iArr, 0, 0, i3);
            this.refs = xRefArr;
            this.hashes = iArr;
        } else {
            WeakRef[] xRefArr3 = this.refs;
            // Shifts the entries from i3 to size - 1 one slot to the right. This must happen
            // before the new entry is written into slot i3.
            kotlin.collections.ArraysKt.copyInto(xRefArr3, xRefArr3, i3 + 1, i3, i);
            int[] iArr3 = this.hashes;
            kotlin.collections.ArraysKt.copyInto(iArr3, iArr3, i3 + 1, i3, i);
        }
        this.refs[i3] = new WeakRef(key);
        this.hashes[i3] = iC;
        this.size++;
        return true;
    }

    public final int[] getHashes() {
        // Returns the backing array. Its length can exceed getSize, and only the first getSize
        // entries are meaningful.
        return this.hashes;
    }

    public final int getSize() {
        return this.size;
    }

    public final WeakRef[] getRefs() {
        return this.refs;
    }

    public final void setSize(int i) {
        this.size = i;
    }
}

/*
 * Stores a binary min-heap of int keys in the parallel arrays keys and ids, with positions mapping
 * each handle back to its heap slot. insert takes a handle from the free list, places the key at
 * the end and sifts it up. remove finds the slot through positions, swaps in the last entry and
 * restores order in both directions. swap is the only method that moves entries, and it updates
 * positions each time, which keeps the three arrays consistent. Freed handles are reused, most
 * recently freed first.
 */
package app.structure;

// Min-heap of int keys; each inserted key gets a handle that stays valid until it is removed.
public final class IntHeap {
    private int[] keys = new int[16];
    private int[] ids = new int[16];
    // Heap position per handle; unused entries form a free list of handles.
    private int[] positions;
    private int size;
    private int freeHead;

    private final int allocate() {
        // When the free list is used up, freeHead equals positions.length. The doubled array is
        // prefilled with i + 1 and the old entries are copied over the first half, so the new tail
        // chains length, length + 1, and so on. Example: with 16 live handles and freeHead at 16,
        // the array grows to 32 and handle 16 is returned.
        int length = positions.length;
        if (freeHead >= length) {
            int newLength = length * 2;
            int[] copyOf = new int[newLength];
            for (int i = 0; i < newLength; i++) {
                copyOf[i] = i + 1;
            }
            kotlin.collections.ArraysKt.copyInto(positions, copyOf, 0, 0, positions.length);
            positions = copyOf;
        }
        int i = freeHead;
        freeHead = positions[i];
        return i;
    }

    private final void growArrays(int minSize) {
        int newLength = keys.length;
        // Doubling once is enough because insert only ever asks for size + 1.
        if (minSize <= newLength) {
            return;
        }
        int newLength2 = newLength * 2;
        int[] newKeys = new int[newLength2];
        int[] newIds = new int[newLength2];
        kotlin.collections.ArraysKt.copyInto(keys, newKeys, 0, 0, keys.length);
        kotlin.collections.ArraysKt.copyInto(ids, newIds, 0, 0, ids.length);
        keys = newKeys;
        ids = newIds;
    }

    private final void free(int id) {
        positions[id] = freeHead;
        freeHead = id;
    }

    private final void siftDown(int i) {
        int[] iArr = keys;
        // Only indices below size / 2 have a child; for a size of 5, that is indices 0 and 1.
        int i2 = size >> 1;
        int i3 = i;
        while (i3 < i2) {
            // The left child is at 2i + 1 and the right child at 2i + 2. The smaller child is
            // chosen so that after the swap both subtrees stay ordered.
            int i4 = ((i3 + 1) << 1) - 1;
            int i5 = i4 + 1;
            if (i5 < size && iArr[i5] < iArr[i4]) {
                i4 = i5;
            }
            if (iArr[i4] >= iArr[i3]) {
                return;
            }
            swap(i4, i3);
            i3 = i4;
        }
    }

    private final void siftUp(int i) {
        int[] iArr = keys;
        int i2 = iArr[i];
        while (i > 0) {
            // The parent is at (i - 1) / 2; for example, index 4 has parent 1. An equal key stops
            // the climb, so ties are not reordered.
            int i3 = ((i + 1) >> 1) - 1;
            if (iArr[i3] <= i2) {
                return;
            }
            swap(i3, i);
            i = i3;
        }
    }

    private final void swap(int i, int j) {
        int[] iArr = keys;
        int[] iArr2 = ids;
        int[] iArr3 = positions;
        int i2 = iArr[i];
        iArr[i] = iArr[j];
        iArr[j] = i2;
        int i3 = iArr2[i];
        iArr2[i] = iArr2[j];
        iArr2[j] = i3;
        iArr3[iArr2[i]] = i;
        iArr3[iArr2[j]] = j;
    }

    public final int insert(int value) {
        growArrays(size + 1);
        int i = size;
        size = i + 1;
        int allocate = allocate();
        keys[i] = value;
        ids[i] = allocate;
        positions[allocate] = i;
        siftUp(i);
        return allocate;
    }

    public final int peek(int sentinel) {
        // Returns the sentinel when the heap is empty.
        return size > 0 ? keys[0] : sentinel;
    }

    public final void remove(int id) {
        int i = positions[id];
        swap(i, size - 1);
        size--;
        // The entry moved into slot i may be smaller than its new parent or larger than its
        // children, so both directions are tried and at most one of them moves it. If i was the
        // last slot, the stale key now lies outside the heap and neither sift moves it.
        siftUp(i);
        siftDown(i);
        free(id);
    }

    public IntHeap() {
        int[] copyOf = new int[16];
        for (int i = 0; i < 16; i++) {
            copyOf[i] = i + 1;
        }
        this.positions = copyOf;
    }
}

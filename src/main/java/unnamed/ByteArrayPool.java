/*
 * Keeps returned byte arrays for reuse, up to 4096 bytes in total. Each pooled array sits in two
 * lists: recentBuffers in return order, for evicting the oldest, and sortedBuffers by ascending
 * length, for finding the smallest fit. currentSize sums their lengths, and all methods are
 * synchronized so both lists change together.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class ByteArrayPool {

    public static final Comparator<byte[]> COMPARATOR = new Comparator<byte[]>() {
        @Override
        public final int compare(byte[] first, byte[] second) {
            // Lengths are never negative, so this subtraction cannot overflow.
            return first.length - second.length;
        }
    };
    public final ArrayList recentBuffers = new ArrayList();
    public final ArrayList sortedBuffers = new ArrayList(64);
    public int currentSize = 0;
    public final int sizeLimit;

    public ByteArrayPool() {
        sizeLimit = 4096;
    }

    /**
     * Scanning ascending lengths makes the first hit the smallest fit, possibly longer than asked;
     * with no hit a fresh array is returned.
     */
    public final synchronized byte[] getBuffer(int i) {
        for (int i2 = 0; i2 < this.sortedBuffers.size(); i2++) {
            byte[] bArr = (byte[]) this.sortedBuffers.get(i2);
            if (bArr.length >= i) {
                this.currentSize -= bArr.length;
                this.sortedBuffers.remove(i2);
                this.recentBuffers.remove(bArr);
                return bArr;
            }
        }
        return new byte[i];
    }

    public final synchronized void returnBuffer(byte[] bArr) {
        if (bArr != null) {
            if (bArr.length <= this.sizeLimit) {
                this.recentBuffers.add(bArr);
                int binarySearch = Collections.binarySearch(this.sortedBuffers, bArr, COMPARATOR);
                if (binarySearch < 0) {
                    // A miss gives -(insertion point)-1; for lengths [16, 64] and a new 32 that is
                    // -2, mapped back to index 1.
                    binarySearch = (-binarySearch) - 1;
                }
                this.sortedBuffers.add(binarySearch, bArr);
                this.currentSize += bArr.length;
                trimToSize();
            }
        }
    }

    // Evicts the oldest returned buffers until the pool fits its size limit.
    public final synchronized void trimToSize() {
        while (this.currentSize > this.sizeLimit) {
            byte[] bArr = (byte[]) this.recentBuffers.remove(0);
            this.sortedBuffers.remove(bArr);
            this.currentSize -= bArr.length;
        }
    }
}

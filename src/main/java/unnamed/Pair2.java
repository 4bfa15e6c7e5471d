/*
 * Immutable two-value tuple whose equality and hash come from both components.
 */
package unnamed;

public final class Pair2<F, S> {
    public final F first;
    public final S second;

    public final boolean equals(Object obj) {
        // Any Pair2 compares by components alone, whatever its type arguments.
        if (!(obj instanceof Pair2)) {
            return false;
        }
        Pair2 pair2 = (Pair2) obj;
        if (!Equality.equal(pair2.first, this.first) || !Equality.equal(pair2.second, this.second)) {
            return false;
        }
        return true;
    }

    public Pair2(F f, S s) {
        this.first = f;
        this.second = s;
    }

    public final int hashCode() {
        F f = this.first;
        int i = 0;
        int hashCode = f == null ? 0 : f.hashCode();
        S s = this.second;
        if (s != null) {
            i = s.hashCode();
        }
        // A null component hashes as 0. XOR makes (a, b) and (b, a) collide, and (a, a) hashes to
        // 0.
        return hashCode ^ i;
    }

    public final String toString() {
        return "Pair{" + this.first + " " + this.second + "}";
    }
}

/*
 * Holds a byte array and serves a byte string from it: index reads, the length, decoding with a
 * charset, writing to an output, and a UTF-8 check through vp1.c over the whole array. Equality
 * compares against any pl1, using cached hashes and a byte-by-byte loop when both sides are il1.
 * Other kinds of pl1 are handled by delegating to their own equals.
 */
package unnamed;

import java.nio.charset.Charset;

/**
 * バイト配列をそのまま保持するバイト文字列。
 */
public class il1 extends gl1 {
  /**
   * The array passed to the constructor, stored as given, and its whole length is the string.
   */
  public final byte[] q;

  /**
   * 比較の直前に相手側に対して呼ばれるサブクラス向けのフック。
   */
  public void r() {}

  public il1(byte[] q) {
    // Throwing null raises a NullPointerException, so a null array is rejected here.
    if (q == null) {
      throw null;
    }
    this.q = q;
  }

  @Override
  public byte d(int index) {
    // An index outside 0..length-1 throws ArrayIndexOutOfBoundsException.
    return q[index];
  }

  @Override
  public byte g(int index) {
    return q[index];
  }

  @Override
  public int h() {
    return q.length;
  }

  @Override
  public final il1 k() {
    int from = 0;
    int to = 47;
    int bytesTo = p(from, to, h());
    // When p returns 0, the shared pl1.p is returned instead of a new el1 wrapper.
    return (bytesTo == 0)
        ? pl1.p
        : new el1(q, bytesTo);
  }

  @Override
  public final String l(Charset charset) {
    return new String(q, 0, h(), charset);
  }

  // 出力先にこのバイト列をそのまま書き込む。
  @Override
  public final void m(yl1 output) {
    ((ul1) output).d0(q, h());
  }

  // ===================================================================
  // UTF-8

  @Override
  public final boolean n() {
    int offset = 0;
    int endOffset = h();
    return vp1.c(q, offset, endOffset);
  }

  // ===================================================================
  // equals()

  @Override
  public final boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof pl1)) {
      return false;
    }

    if (h() != ((pl1) other).h()) {
      return false;
    }
    if (h() == 0) {
      return true;
    }

    if (other instanceof il1) {
      il1 otherAsLiteral = (il1) other;
      // 両方のキャッシュ済みハッシュが計算済みで異なれば等しくない。
      int thisHash = o;
      int otherHash = otherAsLiteral.o;

      if (thisHash != 0 && otherHash != 0 && thisHash != otherHash) {
        return false;
      }

      int length = h();
      if (length > otherAsLiteral.h()) {
        throw new IllegalArgumentException("Length too large: " + length + h());
      }
      if (length > otherAsLiteral.h()) {
        throw new IllegalArgumentException(
            "Ran off end of other: 0, " + length + ", " + otherAsLiteral.h());
      }

      // The subclass hook runs on the other side before its bytes are read.
      otherAsLiteral.r();
      byte[] thisBytes = q;
      byte[] thatBytes = otherAsLiteral.q;
      for (int i = 0, j = 0; i < length; i++, j++) {
        if (thisBytes[i] != thatBytes[j]) {
          return false;
        }
      }

      return true;
    } else {
      // Any other pl1 decides equality through its own equals.
      return other.equals(this);
    }
  }

  // ===================================================================
  // ハッシュコード

  @Override
  public final int i(int h, int offset) {
    // Folds the first offset bytes into h as h * 31 + byte, with bytes signed. Example: h = 1 and
    // bytes 2 and 3 give 1 * 31 + 2 = 33, then 33 * 31 + 3 = 1026.
    byte[] data = q;
    Charset charset = ln1.a;
    for (int i = 0; i < offset; i++) {
      h = (h * 31) + data[i];
    }
    return h;
  }
}

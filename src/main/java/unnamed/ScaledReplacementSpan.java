/*
 * Base span that sizes a replacement glyph to the current font. getSize sets scale to the font's
 * height divided by the glyph's stored height, then returns the glyph's stored width multiplied by
 * that scale. The stored height and width are short fields in the metadata item's table. The
 * computed scale is kept in a field on the span.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public abstract class ScaledReplacementSpan extends ReplacementSpan
{
  public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
  public float scale = 1.0F;

  /**
   * Null metadata is rejected here, so getSize can dereference it without a check.
   */
  public ScaledReplacementSpan(GlyphMetadata metadata)
  {
    if (metadata == null)
      throw new NullPointerException("metadata cannot be null");
    this.metadata = metadata;
  }

  @Override
  public final int getSize(Paint paint, @SuppressLint({"UnknownNullness"}) CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt)
  {
    Paint.FontMetricsInt metrics = this.fontMetrics;
    paint.getFontMetricsInt(metrics);
    // ascent is negative and descent positive, so their absolute difference is the font height.
    // For example, ascent -40 and descent 10 give 50.
    this.scale = (1.0F * Math.abs(metrics.descent - metrics.ascent));
    // Short field at vtable offset 14 of the metadata item, 0 when absent
    FlatTable heightItem = this.metadata.getMetadataItem();
    int heightOffset = heightItem.getOffset(14);
    // This is a float division, so a stored height of 0, including an absent field, gives Infinity
    // (NaN if the font height is also 0) instead of throwing.
    this.scale /= (heightOffset != 0 ? heightItem.bb.getShort(heightOffset + heightItem.bbPos) : (short) 0);
    FlatTable heightItemAgain = this.metadata.getMetadataItem();
    int heightOffsetAgain = heightItemAgain.getOffset(14);
    if (heightOffsetAgain != 0)
      heightItemAgain.bb.getShort(heightOffsetAgain + heightItemAgain.bbPos);
    // Short field at vtable offset 12 of the metadata item, 0 when absent
    FlatTable widthItem = this.metadata.getMetadataItem();
    int widthOffset = widthItem.getOffset(12);
    // Example: scale 50/100 = 0.5 and a stored width of 80 give 40. The product is truncated
    // toward zero before narrowing to short.
    short s2 = (short)(int)((widthOffset != 0 ? widthItem.bb.getShort(widthOffset + widthItem.bbPos) : (short) 0) * this.scale);
    // A caller-supplied metrics object receives the paint's unscaled metrics, so the glyph keeps
    // the surrounding line's height.
    if (fontMetricsInt != null)
    {
      fontMetricsInt.ascent = metrics.ascent;
      fontMetricsInt.descent = metrics.descent;
      fontMetricsInt.top = metrics.top;
      fontMetricsInt.bottom = metrics.bottom;
    }
    return s2;
  }

  public final GlyphMetadata metadata;
}

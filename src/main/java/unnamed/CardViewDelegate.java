/*
 * Implements card operations by keeping each card's geometry and colour in a
 * CardBackgroundDrawable. initialize creates that drawable, sets it as the card view's background
 * and stores it on the delegate; every getter and setter then fetches it through getCardState. The
 * setters that change geometry end with updatePadding. It copies the drawable's padding to the
 * delegate and passes the rounded-up results of getMinWidth and getMaxWidth to the card view when
 * they exceed its q and r fields. initialize must run first, because getCardState only casts what
 * the delegate already holds.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.cardview.widget.CardView;
import androidx.cardview.widget.CardView$a;

public class CardViewDelegate implements CardViewApi
{
    public CardViewDelegate()
    {
        new RectF();
    }

    @Override
    public final float getRadius(CardView$a cardView)
    {
        return getCardState(cardView).cornerRadius;
    }

    @Override
    public final float getShadowSize(CardView$a cardView)
    {
        return getCardState(cardView).shadowSize;
    }

    @Override
    public final float getMaxWidth(CardView$a cardView)
    {
        CardBackgroundDrawable cardState = getCardState(cardView);
        float f = cardState.shadowSize;
        float f2 = cardState.cornerRadius;
        float maxShadowSize = cardState.maxShadowSize;
        // Same shape as getMinWidth, but the shadow is weighted by 1.5. With shadow 4, radius 8
        // and max shadow 2, f3 = max(4, 3 + 10) * 2 = 26, and the result is (6 + 2) * 2 + 26 = 42.
        float f3 = Math.max(f, f * 1.5f / 2.0f + (f2 + maxShadowSize)) * 2.0f;
        float f4 = cardState.shadowSize;
        return (f4 * 1.5f + maxShadowSize) * 2.0f + f3;
    }

    @Override
    public final float getMinWidth(CardView$a cardView)
    {
        CardBackgroundDrawable cardState = getCardState(cardView);
        float f = cardState.shadowSize;
        float f2 = cardState.cornerRadius;
        float maxShadowSize = cardState.maxShadowSize;
        // With shadow 4, radius 8 and max shadow 2, f3 = max(4, 2 + 10) * 2 = 24; adding (4 + 2) *
        // 2 = 12 gives 36.
        float f3 = Math.max(f, f / 2.0f + (f2 + maxShadowSize)) * 2.0f;
        float f4 = cardState.shadowSize;
        return (f4 + maxShadowSize) * 2.0f + f3;
    }

    @Override
    public final ColorStateList getBackgroundColor(CardView$a cardView)
    {
        return getCardState(cardView).backgroundColor;
    }

    @Override
    public final void setRadius(CardView$a cardView, float f)
    {
        CardBackgroundDrawable cardState = getCardState(cardView);
        // Negative radii are rejected before any drawable state is touched.
        if (f < 0.0f)
        {
            throw new IllegalArgumentException("Invalid radius " + f + ". Must be >= 0");
        }
        // Rounds half up to a whole value: 3.4 becomes 3 and 3.5 becomes 4. Truncation rounds
        // correctly only because negatives were rejected above.
        float f2 = (int) (f + 0.5f);
        // The drawable is marked dirty and redrawn only when the rounded radius differs, but
        // padding is recomputed in either case.
        if (cardState.cornerRadius != f2)
        {
            cardState.cornerRadius = f2;
            cardState.dirty = true;
            cardState.invalidateSelf();
        }
        updatePadding(cardView);
    }

    @Override
    public final void setBackgroundColor(CardView$a cardView, ColorStateList colorStateList)
    {
        CardBackgroundDrawable cardState = getCardState(cardView);
        cardState.setColor(colorStateList);
        // Only a redraw is requested here; padding is not recomputed.
        cardState.invalidateSelf();
    }

    @Override
    public final void setElevation(CardView$a cardView, float f)
    {
        CardBackgroundDrawable cardState = getCardState(cardView);
        // Keeps the stored maxElevation as the first argument and passes the new value as the
        // second.
        cardState.setShadowSize(cardState.maxElevation, f);
        updatePadding(cardView);
    }

    @Override
    public final float getMaxElevation(CardView$a cardView)
    {
        return getCardState(cardView).maxElevation;
    }

    @Override
    public final void setShadowSize(CardView$a cardView, float f)
    {
        CardBackgroundDrawable cardState = getCardState(cardView);
        // Mirror of setElevation: the new value goes in the first argument and the current
        // shadowSize is kept as the second.
        cardState.setShadowSize(f, cardState.shadowSize);
        updatePadding(cardView);
    }

    @Override
    public final void updatePreventCornerOverlap(CardView$a cardView)
    {
        CardBackgroundDrawable cardState = getCardState(cardView);
        cardState.preventCornerOverlap = cardView.this$0.getPreventCornerOverlap();
        cardState.invalidateSelf();
        updatePadding(cardView);
    }

    @Override
    public final void initialize(CardView$a cardView, Context context, ColorStateList colorStateList, float f, float f2, float f3)
    {
        CardBackgroundDrawable cardState = new CardBackgroundDrawable(context.getResources(), colorStateList, f, f2, f3);
        CardView view = cardView.this$0;
        cardState.preventCornerOverlap = view.getPreventCornerOverlap();
        cardState.invalidateSelf();
        // The drawable is stored on the delegate before updatePadding, which reads it back through
        // getCardState.
        cardView.a = cardState;
        view.setBackgroundDrawable(cardState);
        updatePadding(cardView);
    }

    @Override
    public final void onInitialize(CardView$a cardView)
    {

    }

    public static CardBackgroundDrawable getCardState(CardDelegate cardDelegate)
    {
        return (CardBackgroundDrawable)((CardView$a)cardDelegate).a;
    }

    public final void updatePadding(CardDelegate cardDelegate)
    {
        Rect rect = new Rect();
        getCardState(cardDelegate).getPadding(rect);
        // Both sizes are rounded up before the integer comparison, so 36.2 becomes 37.
        int minWidth = (int) Math.ceil(getMinWidth((CardView$a)cardDelegate));
        int maxHeight = (int) Math.ceil(getMaxWidth((CardView$a)cardDelegate));

        CardView cardView = ((CardView$a)cardDelegate).this$0;
        if (minWidth > cardView.q)
        {
            CardView.d(cardView, minWidth);
        }
        if (maxHeight > cardView.r)
        {
            CardView.e(cardView, maxHeight);
        }
        ((CardView$a)cardDelegate).a(rect.left, rect.top, rect.right, rect.bottom);
    }
}

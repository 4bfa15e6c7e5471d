/*
 * Supplies a value for a CircularProgressButton chosen by mode: mode 0 yields the button's current
 * height, and any other mode builds a spinner drawable attached to the button.
 */
package unnamed;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

public final class ButtonDrawableFactory extends FunctionBase implements Producer {
   public final int mode;
   public final CircularProgressButton button;

   public ButtonDrawableFactory(CircularProgressButton button, int mode) {
      super(0);
      this.mode = mode;
      this.button = button;
   }

   @Override
   public final Object produce() {
      switch(this.mode) {
      case 0:
         return Integer.valueOf(this.button.getHeight());
      default:
         CircularProgressButton button = this.button;
         ProgressSpinnerDrawable drawable = new ProgressSpinnerDrawable(button, button.getSpinningBarWidth(), button.getSpinningBarColor());
         // The spinner is a square centered in the final size and shrunk by the padding: a final
         // size of 300x100 with padding 10 gives inset 100 and bounds 110,10 to 190,90, an 80x80
         // square.
         int inset = (button.getFinalWidth() - button.getFinalHeight()) / 2;
         int left = inset + (int)button.getPaddingProgress();
         int right = button.getFinalWidth() - inset - (int)button.getPaddingProgress();
         int bottom = button.getFinalHeight() - (int)button.getPaddingProgress();
         int top = (int)button.getPaddingProgress();
         drawable.setBounds(left, top, right, bottom);
         drawable.setCallback(button);
         return drawable;
      }
   }
}

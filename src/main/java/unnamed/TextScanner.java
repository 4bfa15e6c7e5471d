/*
 * Declares a scanner with a maximum length and a findNext lookup from a current position.
 */
package unnamed;

public interface TextScanner {

  int getMaxLength();

  int findNext(nn spannable, CharSequence text, int current);
}

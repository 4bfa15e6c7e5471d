/*
 * Provides one shared DefaultTypefaceHolder through INSTANCE.
 */
package unnamed;

public final class DefaultTypefaceHolder extends BaseHolder {
   public static final DefaultTypefaceHolder INSTANCE = new DefaultTypefaceHolder();
}

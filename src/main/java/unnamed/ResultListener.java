/*
 * Callback type that receives an Outcome carrying a result of type T.
 */
package unnamed;

public interface ResultListener<T> {
    public interface Callback<T> {
        public void onResult(Outcome<T> outcome);
    }
}

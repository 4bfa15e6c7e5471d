/*
 * Contract for a field that reports its size and reads from a sentence at an offset.
 */
package unnamed;

public interface MeasurableField {
    int getSize();

    int readField(ParseBucket context, String sentence, int offset);
}

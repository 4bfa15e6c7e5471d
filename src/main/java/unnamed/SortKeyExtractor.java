/*
 * Reads visibility and sort order directly from SortItem fields for SortKeyProvider; an item of
 * any other type throws ClassCastException.
 */
package unnamed;

/**
 * Extracts data members from SortItem instances.
 */
public final class SortKeyExtractor implements SortKeyProvider.Extractor {
    @Override
    public boolean isVisible(final Object item) {
        final SortItem sortItem = (SortItem) item;
        return sortItem.visible;
    }

    @Override
    public int getSortOrder(final Object item) {
        final SortItem sortItem = (SortItem) item;
        return sortItem.sortOrder;
    }
}

/*
 * Pairs a group id with an array of SortItem entries, both held in final fields.
 */
package unnamed;

public final class ItemGroup {
    public final int groupId;

    public final SortItem[] items;

    @Deprecated
    public ItemGroup(int groupId, SortItem[] items) {
        this.groupId = groupId;
        this.items = items;
    }
}

package unnamed;

public final class ArgumentBuffer {
    public final ExecutionContext context;
    public final Object[] values;
    public final ObserverCallback3<Object>[] converters;
    public int index;

    /**
     * Both arrays get length i, and index starts at 0.
     */
    public ArgumentBuffer(ExecutionContext cb, int i) {
        this.context = cb;
        values = new Object[i];
        this.converters = new ObserverCallback3[i];
    }
}

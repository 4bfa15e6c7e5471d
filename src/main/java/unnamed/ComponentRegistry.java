/*
 * Builds, once at class load, a table that maps each component class to the shared INSTANCE of its
 * factory. It wraps that table in a RegistryMaps together with a second table and the builder's
 * default fallback. Subclasses supply provideComponent.
 */
package unnamed;

import java.util.HashMap;

/**
 * Holds the type-to-factory tables built in the static block, together with a fallback.
 */
@SuppressWarnings("all")
public abstract class ComponentRegistry {

    /**
     * Assigned exactly once, at the end of the static block, after every entry has been put.
     */
    public static final RegistryMaps REGISTRY;

    static {
        HashMap map = new HashMap<>();
        HashMap map1 = new HashMap<>();
        FallbackProvider fallback = RegistryMaps.Builder.DEFAULT_FALLBACK;
        map.put(ComponentRegistry.class, ComponentRegistryFactory.INSTANCE);
        map1.remove(ComponentRegistry.class);
        map.put(ScreenContent.class, ScreenContentFactory.INSTANCE);
        map1.remove(ScreenContent.class);
        map.put(MetricsComponent.class, MetricsComponentFactory.INSTANCE);
        map1.remove(MetricsComponent.class);
        map.put(SourceComponent.class, SourceComponentFactory.INSTANCE);
        map1.remove(SourceComponent.class);
        map.put(EventComponent.class, EventComponentFactory.INSTANCE);
        map1.remove(EventComponent.class);
        map.put(StorageComponent.class, StorageComponentFactory.INSTANCE);
        map1.remove(StorageComponent.class);
        map.put(WindowComponent.class, WindowComponentFactory.INSTANCE);
        map1.remove(WindowComponent.class);
        // Both tables are copied into new HashMaps, so later changes to the local maps cannot
        // reach REGISTRY.
        REGISTRY = new RegistryMaps(new HashMap<>(map), new HashMap<>(map1), fallback);
    }

    public abstract ScreenContent provideComponent();

}

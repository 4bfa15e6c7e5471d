/*
 * Table observer that runs the database's refresh task on the main thread whenever the watched
 * tables change. The task runs inline when already on the main thread and is posted to it
 * otherwise.
 */
package unnamed;

import java.util.Set;

public final class TablesUpdateHandler extends ClosableHolder.TableObserver {
    public final Database<Object> database;

    public TablesUpdateHandler(String[] strings, Database<Object> database) {
        super(strings);
        this.database = database;
    }

    @Override
    public final void onTablesChanged(Set<String> tables) {
        t40.f("tables", tables);
        MainThreadExecutor mainThreadExecutor = MainThreadExecutor.getInstance();
        Task task = this.database.refreshTask;
        if (mainThreadExecutor.isMainThread()) {
            task.run();
        } else {
            mainThreadExecutor.executeOnMainThread(task);
        }
    }
}

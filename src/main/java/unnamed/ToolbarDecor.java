package unnamed;

import android.view.Window;

/**
 * Toolbar-backed window decor: overflow menu state, menu, icon, title and window callback.
 */
public interface ToolbarDecor {
    boolean hideOverflowMenu();
    void setMenu(androidx.appcompat.view.menu.f menuBuilder, MenuActions.Callback menuPresenterCallback);
    void collapseActionView();
    boolean isOverflowMenuShowing();
    boolean isOverflowMenuShowPending();
    boolean showOverflowMenu();
    boolean canShowOverflowMenu();
    void setIcon(int i);
    void dismissPopupMenus();
    void setWindowCallback(Window.Callback windowCallback);
    void setWindowTitle(CharSequence charSequence);
}

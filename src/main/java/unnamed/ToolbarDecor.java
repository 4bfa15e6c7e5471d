/*
 * Contract for a toolbar wrapper that window decoration code can drive. It declares queries and
 * commands for showing or hiding the overflow menu, installing a menu with its presenter callback
 * and a window callback, setting the icon and window title, collapsing the action view and
 * dismissing popup menus.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

import android.view.Window;

public interface ToolbarDecor {
    boolean hideOverflowMenu();
    void setMenu(MenuBuilder menuBuilder, MenuPresenter.Callback menuPresenterCallback);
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

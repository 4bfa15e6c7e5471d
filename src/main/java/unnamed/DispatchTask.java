/*
 * Runs one of several deferred actions, chosen by kind, on a single target object. The actions
 * include collapsing an action view reached from a Toolbar, updating a BottomSheetDelegate with
 * false, and closing a ClosableHolder under its lock. Any kind with no case of its own loops an
 * IdleConnectionPool's cleanup. The target is cast to the type its kind expects, so a mismatched
 * pair fails with ClassCastException. Any Throwable raised by an action is rethrown unchanged
 * through sneakyThrow.
 */
package unnamed;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Runs the pool's cleanup until it reports nothing left to do, waiting between passes.
     */
    private void awaitNextDelay() {
        // cleanup returning -1 ends the loop; a positive value is a wait in nanoseconds; any other
        // value runs cleanup again at once.
        for (long waitNanos = ((IdleConnectionPool) this.target).cleanup(System.nanoTime()); waitNanos != -1; waitNanos = ((IdleConnectionPool) this.target).cleanup(System.nanoTime())) {
            if (waitNanos > 0) {
                // Object.wait takes milliseconds plus a nanosecond remainder. For example,
                // 2,500,000 ns splits into 2 ms and 500,000 ns.
                long waitMillis = waitNanos / 1000000L;
                waitNanos -= (waitMillis * 1000000L);
                // wait requires holding the pool's monitor; without it,
                // IllegalMonitorStateException is thrown.
                synchronized (((IdleConnectionPool) this.target)) {
                    try {
                        ((IdleConnectionPool) this.target).wait(waitMillis, (int) waitNanos);
                    } catch (InterruptedException interruptedException) {
                        // Ignore.
                    }
                }
            }
        }
    }

    @Override
    public final void run() {
        try {
            switch (kind) {
                case 0:

                    Toolbar.f expandedActionView = ((Toolbar) this.target).d0;
                    androidx.appcompat.view.menu.h menuItemImpl = null;
                    // Either link in this chain may be null, and then nothing is collapsed.
                    if (expandedActionView != null) {
                        menuItemImpl = expandedActionView.p;
                    }
                    if (menuItemImpl != null) {
                        menuItemImpl.collapseActionView();
                    }

                    break;
                case 1:
                    ((BottomSheetDelegate) this.target).update(false);
                    break;
                case 2:
                    ((androidx.emoji2.text.g.b) this.target).c();
                    break;
                case 3:
                    TypeChecks.verify(this.target);
                    NullChecks.checkNotNull("this$0", null);
                    throw null;
                case 4:

                    // Holding the lock makes clearing open, stopping the tracker and closing one
                    // step with respect to any code that also synchronizes on it.
                    synchronized (((ClosableHolder) this.target).lock) {
                        ((ClosableHolder) this.target).open = false;
                        ((ClosableHolder) this.target).tracker.stop();
                        if (((ClosableHolder) this.target).closeable != null) {
                            ((ClosableHolder) this.target).closeable.close();
                            UnitValue unit = UnitValue.INSTANCE;
                        }
                    }

                    break;
                case 5:
                    TypeChecks.verify(this.target);
                    NullChecks.checkNotNull("this$0", null);
                    throw null;
                case 6:
                    SideSheetBehavior.c cVar = ((SideSheetBehavior.c) this.target);
                    cVar.b = false;
                    SideSheetBehavior sideSheet = cVar.this$0;
                    int oldOffset = cVar.a;
                    DrawerState state = sideSheet.i;
                    if (state != null && state.continueSettling()) {
                        cVar.a(oldOffset);
                    } else if (sideSheet.h == 2) {
                        sideSheet.s(oldOffset);
                    }
                    break;
                case 7:
                    ((androidx.appcompat.app.b) this.target).dismiss();
                    break;
                default:
                    // Any kind not listed above is treated as the connection pool cleanup.
                    awaitNextDelay();
            }
        } catch (Throwable throwable) {
            // Checked exceptions thrown by an action escape run this way, even though run cannot
            // declare them.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

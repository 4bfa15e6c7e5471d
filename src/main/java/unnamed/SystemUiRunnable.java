package unnamed;

import android.view.View;

/**
 * Applies system UI visibility flags to a window's decor view. kind 1 hides the status and
 * navigation bars (the flags MainActivity passes: immersive, full screen, hidden navigation,
 * stable full-screen layout).
 */
public final class SystemUiRunnable implements Runnable {
    public final int flags;
    public final int kind;
    public final View decorView;

    public SystemUiRunnable(int flags, int kind, View decorView) {
        this.flags = flags;
        this.kind = kind;
        this.decorView = decorView;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                decorView.setSystemUiVisibility(flags);
                break;
        }
    }
}

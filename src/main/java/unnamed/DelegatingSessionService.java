/*
 * Wraps another SessionService and forwards each call made through it, with the same arguments, to
 * that delegate, returning its result unchanged. It adds no state or checks of its own, so every
 * behavior, including failures and threading, comes from the wrapped service, and the wrapper can
 * stand wherever the SessionServiceBase type is expected.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public final class DelegatingSessionService extends SessionServiceBase {

    /**
     * Receives every forwarded call; it is stored without a null check, so a null delegate fails
     * only when a method is first called.
     */
    public final SessionService delegate;

    public DelegatingSessionService(SessionService sessionService) {
        this.delegate = sessionService;
    }

    @Override
    public final long getRevision() {
        return this.delegate.getRevision();
    }

    @Override
    public final String getSessionId() {
        return this.delegate.getSessionId();
    }

    @Override
    public final String getUserId() {
        return this.delegate.getUserId();
    }

    @Override
    public final String getToken() {
        return this.delegate.getToken();
    }

    @Override
    public final String getRegion() {
        return this.delegate.getRegion();
    }

    @Override
    public final void clearCache(String str) {
        this.delegate.clearCache(str);
    }

    @Override
    public final void putExtras(String str, String str2, Bundle bundle) {
        this.delegate.putExtras(str, str2, bundle);
    }

    @Override
    public final List queryList(String str, String str2) {
        return this.delegate.queryList(str, str2);
    }

    @Override
    public final Map queryMap(String str, String str2, boolean z) {
        return this.delegate.queryMap(str, str2, z);
    }

    @Override
    public final void remove(String str) {
        this.delegate.remove(str);
    }

    @Override
    public final int getCount(String str) {
        return this.delegate.getCount(str);
    }

    @Override
    public final void restore(Bundle bundle) {
        this.delegate.restore(bundle);
    }

    @Override
    public final void update(String str, String str2, Bundle bundle) {
        this.delegate.update(str, str2, bundle);
    }
}

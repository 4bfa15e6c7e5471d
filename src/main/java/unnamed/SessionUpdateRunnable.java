/*
 * Updates the runtime's active token and active session, and must run on the scheduler's worker
 * thread, which each branch checks before touching those shared fields. A null sessionId means
 * only the token may change and the session is cleared; otherwise a SessionInfo is built from the
 * user, session and timestamp, and both fields are replaced.
 */
package unnamed;

public final class SessionUpdateRunnable implements Runnable {
    public final MeasurementServiceImpl owner;
    public final String sessionId;
    public final String token;
    public final String userId;
    public final long timestamp;

    public SessionUpdateRunnable(MeasurementServiceImpl owner, String sessionId, String token, String userId, long timestamp) {
        this.owner = owner;
        this.sessionId = sessionId;
        this.token = token;
        this.userId = userId;
        this.timestamp = timestamp;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String token = this.token;
        MeasurementServiceImpl owner = this.owner;
        String sessionId = this.sessionId;

        if (sessionId == null) {
            owner.runtime.getScheduler().checkOnWorkerThread();
            String activeToken = owner.runtime.activeToken;
            // With no sessionId, state changes only when no token is active or the same token
            // comes back; a different token leaves both fields as they were.
            if (activeToken == null || activeToken.equals(token)) {
                owner.runtime.activeToken = token;
                owner.runtime.activeSession = null;
                return;
            }
            return;
        }
        SessionInfo sessionInfo = new SessionInfo(this.userId, sessionId, this.timestamp);
        owner.runtime.getScheduler().checkOnWorkerThread();
        String currentToken = owner.runtime.activeToken;
        if (currentToken != null) {
            currentToken.equals(token);
        }
        owner.runtime.activeToken = token;
        owner.runtime.activeSession = sessionInfo;
    }
}

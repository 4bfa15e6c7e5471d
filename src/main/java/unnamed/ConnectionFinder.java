/*
 * Finds or builds a connection for one call, preferring the call's current connection, then a
 * pooled connection for the address, then a new connection over the next route from a
 * RouteSelector. The call's connection and the pool's connection list are changed inside blocks
 * synchronized on the pool. Route selection and connecting run outside those blocks, so each
 * locked block checks cancellation again. findHealthyConnection wraps findConnection in a retry
 * loop, and hasRouteToTry reports whether another attempt could still pick a route. nextRoute and
 * routeSelection carry route choices from one attempt to the next.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.NoSuchElementException;

public final class ConnectionFinder {
    public final Address address;
    public final ConnectionPool connectionPool;
    public final Call call;
    public final EventListener eventListener;
    public final RouteSelector routeSelector;
    /**
     * Current batch of routes from the selector, with nextRouteIndex as its cursor; when the batch
     * is null or used up, findConnection asks the selector for the next batch.
     */
    public RouteSelector.Selection routeSelection;
    /**
     * A route to use before consulting routeSelection. hasRouteToTry sets it from a reusable
     * connection, and findConnection sets it after losing the pool race; findConnection clears it
     * once taken.
     */
    public Route nextRoute;
    /**
     * The connection being connected right now; it is set before connect runs and cleared once the
     * pool has been checked again.
     */
    public RealConnection connection;
    /**
     * Set by noNewExchanges() and reset to false at the start of each findConnection.
     */
    public boolean noNewExchanges;

    public ConnectionFinder(final Call call,
                            final ConnectionPool connectionPool,
                            final Address address,
                            final Copyable copyable,
                            final EventListener eventListener) {
        this.call = call;
        this.connectionPool = connectionPool;
        this.address = address;
        this.eventListener = eventListener;
        // The selector shares the pool's route database, which findConnection updates after each
        // successful connect.
        this.routeSelector = new RouteSelector(address, connectionPool.routeDatabase, copyable, eventListener);
    }

    /**
     * Returns the call's connection, a pooled one or a freshly connected one, in that order of
     * preference. Throws IOException("Canceled") if the call is canceled when either locked block
     * starts, and NoSuchElementException if the current route batch has no routes left.
     */
    public final RealConnection findConnection(
            final boolean connectionRetryEnabled, final int connectTimeout, final int readTimeout, final int writeTimeout) throws IOException {
        // Attempt to use an already-allocated call connection.
        Socket socket = null;
        RealConnection releasedConnection;
        Socket toClose;
        RealConnection result;
        Route selectedRoute;
        boolean foundPooledConnection;
        synchronized(this.connectionPool) {
            if(this.call.isCanceled()) {
                throw new IOException("Canceled");
            }
            this.noNewExchanges = false;
            releasedConnection = this.call.connection;
            // If the call's connection refuses new exchanges, it is detached from the call and the
            // returned socket is closed below, after the lock is released. result is read again
            // afterwards because the release may have cleared call.connection.
            toClose = (releasedConnection != null && releasedConnection.noNewExchanges ? this.call.releaseConnectionNoEvents() : null);
            result = this.call.connection;
            if(result != null) {
                releasedConnection = null;
            }
            if(result == null) {
                // Try a pooled connection first.
                if(this.connectionPool.callAcquirePooledConnection(this.address, this.call, null, false)) {
                    result = this.call.connection;
                    selectedRoute = null;
                    foundPooledConnection = true;
                }
                else {
                    // Without a pooled match, a route saved by an earlier attempt wins, then the
                    // route of a reusable current connection; if neither exists, selectedRoute
                    // stays null and a route is taken from routeSelection below.
                    selectedRoute = this.nextRoute;
                    if(selectedRoute != null) {
                        this.nextRoute = null;
                    }
                    else if(this.isCurrentConnectionReusable()) {
                        selectedRoute = this.call.connection.route;
                    }
                    foundPooledConnection = false;
                }
            }
            else {
                selectedRoute = null;
                foundPooledConnection = false;
            }
        }

        // This runs outside the lock, so closing the socket doesn't hold the pool monitor; toClose
        // may be null.
        Util.closeQuietly(toClose);
        if(releasedConnection != null) {
            this.eventListener.getClass();
        }

        if(foundPooledConnection) {
            this.eventListener.getClass();
        }

        if(result != null) {
            return result;
        }

        // Only ask the route selector for new routes when the current selection is exhausted.
        boolean newRouteSelection;
        if(selectedRoute == null) {
            RouteSelector.Selection selection = this.routeSelection;
            // For example, a batch of 2 routes with nextRouteIndex 2 is used up, so a new batch is
            // fetched and marked as new.
            if(selection == null || selection.nextRouteIndex >= selection.routes.size()) {
                this.routeSelection = this.routeSelector.next();
                newRouteSelection = true;
            }
            else {
                newRouteSelection = false;
            }
        }
        else {
            newRouteSelection = false;
        }

        ArrayList<Route> routes;
        // The lock was released during route selection, so cancellation is checked again.
        synchronized(this.connectionPool) {
            if(this.call.isCanceled()) {
                throw new IOException("Canceled");
            }

            if(newRouteSelection) {
                routes = new ArrayList<>(this.routeSelection.routes);
                // The new batch's routes are passed to the pool, which gives it a second chance to
                // match before a connection is opened.
                if(this.connectionPool.callAcquirePooledConnection(this.address, this.call, routes, false)) {
                    result = this.call.connection;
                    foundPooledConnection = true;
                }
            }
            else {
                routes = null;
            }

            if(!foundPooledConnection) {
                if(selectedRoute == null) {
                    RouteSelector.Selection selection = this.routeSelection;
                    if(selection.nextRouteIndex >= selection.routes.size()) {
                        throw new NoSuchElementException();
                    }
                    // Takes the route at the cursor and advances the cursor, so the next attempt
                    // tries the following route.
                    selectedRoute = selection.routes.get(selection.nextRouteIndex++);
                }

                result = new RealConnection(this.connectionPool, selectedRoute);
                // Recorded in the finder while connect runs outside the lock, then cleared in the
                // next locked block.
                this.connection = result;
            }
        }

        if(!foundPooledConnection) {
            // Connecting runs outside the pool lock; on success the route is recorded in the route
            // database.
            result.connect(connectTimeout, readTimeout, writeTimeout, connectionRetryEnabled, this.eventListener);
            this.connectionPool.routeDatabase.connected(result.route);
            synchronized(this.connectionPool) {
                this.connection = null;
                if(this.connectionPool.callAcquirePooledConnection(this.address, this.call, routes, true)) {
                    // Another connection to the same address won the race; drop the new one.
                    result.noNewExchanges = true;
                    // The losing connection's socket is closed after the lock is released, and its
                    // route is kept in nextRoute for a later attempt.
                    socket = result.socket;
                    result = this.call.connection;
                    this.nextRoute = selectedRoute;
                }
                else {
                    ConnectionPool pool = this.connectionPool;
                    // The cleanup task is started only once, guarded by cleanupRunning, before the
                    // new connection is added to the pool.
                    if(!pool.cleanupRunning) {
                        pool.cleanupRunning = true;
                        ConnectionPool.executor.execute(pool.cleanupRunnable);
                    }
                    pool.connections.add(result);
                    Call currentCall = this.call;
                    // The call must not already hold a connection. The new one is attached to the
                    // call and records a reference carrying the call's stack trace.
                    if(currentCall.connection != null) {
                        throw new IllegalStateException();
                    }
                    currentCall.connection = result;
                    result.calls.add(new Call.CallReference(currentCall, currentCall.callStackTrace));
                }
            }

            Util.closeQuietly(socket);
        }

        this.eventListener.getClass();
        return result;
    }

    /**
     * Loops until findConnection yields a connection that is either brand-new or passes isHealthy.
     * A failing connection is barred from new exchanges and the loop asks again. Any exception
     * from findConnection ends the loop.
     */
    public final RealConnection findHealthyConnection(int connectTimeout, int readTimeout, int writeTimeout, boolean connectionRetryEnabled, boolean doExtensiveHealthChecks) throws IOException {
        while(true) {
            RealConnection candidate = this.findConnection(connectionRetryEnabled, connectTimeout, readTimeout, writeTimeout);
            synchronized(this.connectionPool) {
                // A brand-new connection needs no health check.
                if(candidate.successCount == 0 && candidate.http2Connection == null) {
                    return candidate;
                }
            }

            if(candidate.isHealthy(doExtensiveHealthChecks)) {
                return candidate;
            }

            candidate.prohibitNewExchanges();
        }
    }

    /**
     * Checks, in order: a saved nextRoute, a reusable current connection (whose route it saves as
     * nextRoute as a side effect), routes left in the current batch, and finally proxies or
     * postponed routes left in the selector.
     */
    public final boolean hasRouteToTry() {
        synchronized(this.connectionPool) {
            if(this.nextRoute != null) {
                return true;
            }

            if(this.isCurrentConnectionReusable()) {
                this.nextRoute = this.call.connection.route;
                return true;
            }

            RouteSelector.Selection selection = this.routeSelection;
            if(selection != null && selection.nextRouteIndex < selection.routes.size()) {
                return true;
            }

            RouteSelector selector = this.routeSelector;
            return selector.nextProxyIndex < selector.proxies.size() || !selector.postponedRoutes.isEmpty();
        }
    }

    /**
     * The connection is reusable only when it has no recorded route failures and
     * canReuseConnectionFor accepts this address's URL against the connection's URL.
     */
    public final boolean isCurrentConnectionReusable() {
        RealConnection current = this.call.connection;
        return current != null && current.routeFailureCount == 0 && Util.canReuseConnectionFor(current.route.address.url, this.address.url);
    }

    /**
     * Set under the pool lock like the other shared state; findConnection clears it again when it
     * starts.
     */
    public final void noNewExchanges() {
        synchronized(this.connectionPool) {
            this.noNewExchanges = true;
        }
    }
}

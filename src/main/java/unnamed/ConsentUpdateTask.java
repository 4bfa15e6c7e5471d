/*
 * Runs one of two jobs on the service's app context, chosen by kind, after ensureStarted. Kind 0
 * stores the request's consent settings for its package and re-applies the request if they
 * changed; any other kind passes the request to processRequest.
 */
package unnamed;

public final class ConsentUpdateTask implements Runnable {

    public final int kind;
    public final MeasurementServiceImpl service;
    public final Item request;

    public ConsentUpdateTask(final MeasurementServiceImpl service, final Item request, final int kind) {
        this.kind = kind;
        this.service = service;
        this.request = request;
    }

    @Override
    public final void run() {

        final int taskType = kind;
        final Item consentRequest = request;
        final MeasurementServiceImpl localService = service;

        if (taskType == 0) {
            localService.appContext.ensureStarted();
            AppContext localContext = localService.appContext;

            // Update consent state:
            localContext.getExecutor().checkThread();
            // The thread and verify checks come first, before the consent store is read or
            // written.
            localContext.verify();

            Checks.checkNotEmpty(consentRequest.packageName);
            final ConsentState newState = ConsentState.fromSettings(consentRequest.consentSettings);
            final String pkg = consentRequest.packageName;
            // The old state is read before setConsentState replaces it, because the comparison
            // below needs it.
            final ConsentState oldState = localContext.getConsentState(pkg);
            localContext.getLogger().consent.log(pkg, newState, "Setting consent, package, consent");
            localContext.setConsentState(pkg, newState);

            // Only the consent types present in the new state are compared.
            if (newState.hasChanged(oldState, newState.entries.keySet().toArray(new ConsentType[0]))) {
                // Re-apply the request when the new consent differs from the stored one
                localContext.applyConsent(consentRequest);
            }

        } else {
            localService.appContext.ensureStarted();
            localService.appContext.processRequest(consentRequest);
        }

    }

}

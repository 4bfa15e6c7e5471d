/*
 * When run, takes the service client from the proxy's host, checks the thread and readiness,
 * creates metadata with false, and enqueues a FetchCall carrying the result reference, name, value
 * and that metadata.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class FetchTask implements Runnable {

    public final ServiceProxy service;
    public final AtomicReference resultRef;
    public final String name;
    public final String value;

    public FetchTask(ServiceProxy service, AtomicReference resultRef, String name, String value) {
        this.service = service;
        this.resultRef = resultRef;
        this.name = name;
        this.value = value;
    }

    @Override
    public final void run() {
        ServiceClient client = this.service.host.serviceClient();
        AtomicReference resultRef = this.resultRef;
        String name = this.name;
        String value = this.value;
        client.verifyThread();
        client.verifyReady();
        ClientMetadata metadata = client.createMetadata(false);
        client.enqueue(new FetchCall(client, resultRef, name, value, metadata));
    }
}

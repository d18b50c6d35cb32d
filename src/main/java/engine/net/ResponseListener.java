package engine.net;

/**
 * Receives the replies of HttpClient.send. Without the network the reply is made on the phone by
 * buildRequest; a request that fails reaches showError.
 */
public interface ResponseListener {
    void handleResponse(String response);

    void showError(String message);

    /**
     * The reply made on the phone. A listener that only sends over the network has none.
     */
    default String buildRequest() {
        throw new IllegalStateException("no reply without the network");
    }
}

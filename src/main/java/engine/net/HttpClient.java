package engine.net;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import engine.ui.AppDisplay;
import game.org.AppStrings;

/**
 * Sends the game's requests. With the network on, a GET to the URL on a thread of its own;
 * otherwise the listener makes the reply itself. The reply reaches handleResponse on the
 * display's thread; a failure, or a reply the listener cannot read, reaches showError with the
 * connection error message.
 */
public final class HttpClient {
    public static HttpClient instance = new HttpClient();
    /**
     * A request is outstanding.
     */
    public static boolean busy;
    /**
     * Set by close(): replies still on their way are dropped.
     */
    public static boolean cancelled;
    /**
     * A connection to the server was opened.
     */
    public static boolean connected;

    public void send(final String url, final ResponseListener listener) {
        busy = true;
        if (!AppStrings.useNetwork) {
            AppDisplay.display.callSerially(new Runnable() {
                public void run() {
                    busy = false;
                    deliver(listener, listener.buildRequest());
                }
            });
            return;
        }
        new Thread() {
            public void run() {
                final String reply;
                try {
                    reply = get(url);
                } catch (Exception e) {
                    busy = false;
                    if (!cancelled) {
                        listener.showError(AppStrings.errorMessage);
                    }
                    return;
                }
                AppDisplay.display.callSerially(new Runnable() {
                    public void run() {
                        busy = false;
                        if (!cancelled) {
                            deliver(listener, reply);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * A reply the listener cannot read is a failed request.
     */
    private static void deliver(ResponseListener listener, String reply) {
        try {
            listener.handleResponse(reply);
        } catch (RuntimeException e) {
            listener.showError(AppStrings.errorMessage);
        }
    }

    private static String get(String url) throws Exception {
        HttpConnection connection = (HttpConnection) Connector.open(url);
        try {
            connection.setRequestMethod(HttpConnection.GET);
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            connected = true;
            InputStream in = connection.openInputStream();
            StringBuffer sb = new StringBuffer();
            int c;
            while ((c = in.read()) != -1) {
                sb.append((char) c);
            }
            in.close();
            return sb.toString();
        } finally {
            connection.close();
        }
    }

    public void close() {
        cancelled = true;
    }
}

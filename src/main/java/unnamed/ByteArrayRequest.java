package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Delivers the response body to the listener as raw bytes. It sends the caller's headers and keeps
 * the response headers in responseHeaders.
 */
public class ByteArrayRequest extends oe<byte[]> {
    private final og.b<byte[]> listener;

    private Map<String, String> headers;
    public ByteArrayRequest(int method, String url,
                            og.b<byte[]> listener,
                            og.a errorListener, HashMap<String, String> headers) {
        super(method, url, errorListener);
        a(false);
        this.listener = listener;
        this.headers=headers;
    }

    @Override
    protected Map<String, String> l() {
        // The caller's map is returned as passed, including null.
        return headers;
    }

    public Map<String, String> responseHeaders;


    @Override
    protected void a(byte[] response) {
        listener.a(response);
    }

    @Override
    protected og<byte[]> a(ob response) {

        // Stays null until a response has been parsed.
        responseHeaders=response.c;

        return og.a(response.b, or.a(response));
    }
}

/*
 * A Volley request that delivers the raw response body as bytes, sends the headers the caller
 * supplies and keeps the response headers.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

public class ByteArrayRequest extends Request<byte[]> {
    private final Response.Listener<byte[]> listener;

    private Map<String, String> headers;
    public ByteArrayRequest(int method, String url,
                            Response.Listener<byte[]> listener,
                            Response.ErrorListener errorListener, HashMap<String, String> headers) {
        super(method, url, errorListener);
        // Caching is turned off, so each request goes to the network even though
        // parseNetworkResponse still builds cache headers.
        setShouldCache(false);
        this.listener = listener;
        this.headers=headers;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Set in parseNetworkResponse, which Volley runs before deliverResponse; it stays null until a
     * response arrives.
     */
    public Map<String, String> responseHeaders;


    @Override
    protected void deliverResponse(byte[] response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {

        responseHeaders=response.headers;

        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }
}

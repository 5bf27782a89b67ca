/*
 * Wraps another HTTP callback so that a successful response is stored in the response cache, under
 * the cache name and request signature, before it is forwarded. Failures pass straight through and
 * are never cached.
 */
package unnamed;

/**
 * Keeps a successful response in the cache under the request's offline signature, then passes it
 * on.
 */
public final class CachingResponseCallback implements HttpResponseCallback {

    private final String cacheName;
    private final String signature;
    private final HttpResponseCallback next;

    public CachingResponseCallback(String cacheName, String signature, HttpResponseCallback next) {
        this.cacheName = cacheName;
        this.signature = signature;
        this.next = next;
    }

    @Override
    public void onResponse(int statusCode, HttpHeaderPair[] headers, byte[] body) {
        // The response is stored before forwarding, so the cache already holds it when next runs.
        ResponseCache.instance.storeCache(cacheName, signature, new CachedResponse(statusCode, headers, body));
        next.onResponse(statusCode, headers, body);
    }

    @Override
    public void onFailure(int statusCode, HttpHeaderPair[] headers, byte[] body, Throwable e) {
        next.onFailure(statusCode, headers, body, e);
    }

}

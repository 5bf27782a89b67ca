package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The response cache: responses by cache name and offline request signature. A new instance is
 * made by each initialize; link and unlink calls drop the cache of the status they change.
 */
public final class ResponseCache {

    public static ResponseCache instance;

    private final Map<String, Map<String, CachedResponse>> caches = new HashMap<String, Map<String, CachedResponse>>();

    /**
     * Every access holds this instance's lock, so the nested maps are never touched concurrently.
     */
    public synchronized CachedResponse findCache(String cacheName, String signature) {
        Map<String, CachedResponse> cache = caches.get(cacheName);
        // An unknown name or signature gives null.
        return cache != null ? cache.get(signature) : null;
    }

    public synchronized void storeCache(String cacheName, String signature, CachedResponse response) {
        Map<String, CachedResponse> cache = caches.get(cacheName);
        if (cache == null) {
            // The inner map is created on the first store under a name.
            cache = new HashMap<String, CachedResponse>();
            caches.put(cacheName, cache);
        }
        // Storing the same signature again replaces the earlier response.
        cache.put(signature, response);
    }

    /**
     * Drops every response kept under the cache name.
     */
    public synchronized void clearCache(String cacheName) {
        caches.remove(cacheName);
    }

}

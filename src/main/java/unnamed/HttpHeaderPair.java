/*
 * Mutable name and value of one header; repeated headers become separate pairs.
 */
package unnamed;

public final class HttpHeaderPair {
    public String name;
    public String value;

    public HttpHeaderPair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}

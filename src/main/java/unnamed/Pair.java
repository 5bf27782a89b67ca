package unnamed;

import java.io.Serializable;

/**
 * Two values; serializable, as HttpRequest keeps its parameters in pairs.
 */
public class Pair<F, S> implements Serializable {

    /**
     * Fixed serial version; it must change if the serialized fields change.
     */
    private static final long serialVersionUID = 1L;

    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

}

package unnamed;

/**
 * Marker for the parts that the core keeps: the logger holder and the native loader.
 */
public interface SakashoModule {
}

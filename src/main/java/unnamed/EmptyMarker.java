/*
 * Declares a final class with no members that implements SakashoModule.
 */
package unnamed;

public final class EmptyMarker implements SakashoModule {

}

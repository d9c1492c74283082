/*
 * Declares no members of its own and only extends ChainBase.
 */
package app.base;

public abstract class NetworkHelper extends ChainBase {
}

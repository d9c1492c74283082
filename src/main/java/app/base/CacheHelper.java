/*
 * Declares no members of its own and only extends NetworkHelper.
 */
package app.base;

public abstract class CacheHelper extends NetworkHelper {
}

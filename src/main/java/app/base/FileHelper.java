/*
 * Declares no members of its own and only extends BaseHelper.
 */
package app.base;

public abstract class FileHelper extends BaseHelper {
}

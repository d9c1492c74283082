/*
 * An abstract class with no members, so a subclass inherits nothing from it.
 */
package app.base;

public abstract class ChainRoot {
}

/*
 * Substring test, true when str2 occurs in str; an empty str2 always matches.
 */
package app.base;

public abstract class StringHelper extends ChainRoot {

    public static boolean contains(String str, String str2) {
        return str.indexOf(str2, 0) >= 0;
    }
}

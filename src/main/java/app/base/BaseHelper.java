/*
 * Declares no members of its own and only extends AppUtils.
 */
package app.base;

import app.support.AppUtils;

public abstract class BaseHelper extends AppUtils {
}

/*
 * Declares one accessor through which implementers expose their AppContext.
 */
package app.context;

import scope.AppContext;

public interface ContextHolder {
    AppContext getContext();
}

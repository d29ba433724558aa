/*
 * Reports through one boolean method whether a connection is currently available.
 */
package app.mail;

public interface ConnectionChecker {
    boolean isConnected();
}

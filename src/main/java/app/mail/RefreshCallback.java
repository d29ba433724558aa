/*
 * Lets a caller be told to refresh through one no-argument callback.
 */
package app.mail;

public interface RefreshCallback {
    void onRefresh();
}

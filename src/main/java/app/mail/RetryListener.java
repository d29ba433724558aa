/*
 * Lets a caller be told to retry through one no-argument callback.
 */
package app.mail;

public interface RetryListener {
    void onRetry();
}

/*
 * Receives an action on a given View through its single callback.
 */
package app.mail;

import android.view.View;

public interface ViewActionListener {
    void onViewAction(View view);
}

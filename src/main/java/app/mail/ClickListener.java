/*
 * Receives a click on a given View through its single callback.
 */
package app.mail;

import android.view.View;

public interface ClickListener {
    void onClick(View view);
}

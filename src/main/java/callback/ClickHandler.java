/*
 * Turns a view click into a call on one Listener, carrying the source id fixed at construction, so
 * a single listener can tell apart the views it serves.
 */
package callback;

/**
 * The data-binding click callback, in the form the data-binding compiler writes it: hands a click
 * to the binding with the id of the expression that the layout set.
 */
public final class ClickHandler implements android.view.View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public ClickHandler(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        mListener.onClick(mSourceId, callbackArg_0);
    }

    public interface Listener {
        void onClick(int sourceId, android.view.View callbackArg_0);
    }
}

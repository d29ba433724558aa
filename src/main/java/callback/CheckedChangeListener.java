/*
 * Adapts the platform checked-change callback to one shared handler. Each instance keeps the
 * source id it was built with and passes it along with the button and its new state, so one
 * handler can serve many views.
 */
package callback;

/**
 * The data-binding checked-change callback, in the form the data-binding compiler writes it: hands
 * the change to the binding with the id of the expression that the layout set.
 */
public final class CheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final CheckedChangeHandler mListener;
    final int mSourceId;

    public CheckedChangeListener(CheckedChangeHandler listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        mListener.onCheckedChanged(mSourceId, callbackArg_0, callbackArg_1);
    }

    public interface CheckedChangeHandler {
        void onCheckedChanged(int sourceId, android.widget.CompoundButton callbackArg_0, boolean callbackArg_1);
    }
}

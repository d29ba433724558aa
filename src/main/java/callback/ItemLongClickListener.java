/*
 * Forwards a long click to the handler with the source id fixed at construction. The handler's
 * boolean is returned unchanged, and true tells the platform the long click was consumed, so no
 * click follows it.
 */
package callback;

/**
 * The data-binding long-click callback, in the form the data-binding compiler writes it: hands a
 * long click to the binding with the id of the expression that the layout set.
 */
public final class ItemLongClickListener implements android.view.View.OnLongClickListener {
    final ItemLongClickHandler mListener;
    final int mSourceId;

    public ItemLongClickListener(ItemLongClickHandler listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public boolean onLongClick(android.view.View callbackArg_0) {
        return mListener.onLongClick(mSourceId, callbackArg_0);
    }

    public interface ItemLongClickHandler {
        boolean onLongClick(int sourceId, android.view.View callbackArg_0);
    }
}

/*
 * Binds a single TextView row to a TextValue and a TextActionViewModel: the text is shown on the
 * view, and a tap calls the handler's onRecentSearchSelected with the current value. The setters
 * set dirty bits and schedule a pass. executeBindings writes the text and, on a full invalidation,
 * attaches the click listener. The dirty bits are 0x1 for the handler, 0x2 for the text value and
 * 0x4 for a full invalidation.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import callback.ClickHandler;
import search.TextValue;
import mail.list.TextActionViewModel;

public class TextActionItemBinding extends TextActionBinding implements ClickHandler.Listener {

    @Nullable
    private static final IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = null;
    }
    // views
    @NonNull
    private final TextView textView;
    // listeners
    private final View.OnClickListener clickListener;

    private long dirtyFlags = -1L;

    public TextActionItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The root TextView is the only mapped view, and it fills the one slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, INCLUDES, VIEWS_WITH_IDS));
    }
    private TextActionItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.textView = (TextView) bindings[0];
        this.textView.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 17 sets the handler and id 21 the text value; other ids return false.
        if (17 == variableId) {
            setHandler((TextActionViewModel) variable);
        }
        else if (21 == variableId) {
            setTextValue((TextValue) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable TextActionViewModel Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x1 is outside both masks in executeBindings, so a handler change alone updates
            // no view; onClick reads the handler when the tap happens.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public void setTextValue(@Nullable TextValue TextValue) {
        this.mTextValue = TextValue;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // handler
        TextActionViewModel handler = mHandler;
        // textValue
        TextValue textValue = mTextValue;
        // The text value is read at click time and may be null. It is passed on as is, and the tap
        // is dropped when no handler is set.
        boolean handlerJavaLangObjectNull = false;

        // handler != null
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {
            handler.onRecentSearchSelected(textValue);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Copies and clears the flags under the lock, so a setter called during the pass sets
            // fresh bits for the next one.
            this.dirtyFlags = 0;
        }
        String textValueText = null;
        TextValue textValue = mTextValue;

        // Mask 0x6 covers a text value change or a full invalidation. After setTextValue alone the
        // flags are 0x2, and 0x2 & 0x6 = 2, so the text is rewritten; a null value gives null
        // text.
        if ((dirtyFlags & 0x6L) != 0) {
                    // read ((textValue != null)) ? (textValue.getText()) : (null)
                    textValueText = ((textValue != null)) ? (textValue.getText()) : (null);
        }
        // Only a full invalidation, such as the constructor's, attaches the listener again.
        if ((dirtyFlags & 0x4L) != 0) {
            this.textView.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.textView, textValueText);
        }
    }
}

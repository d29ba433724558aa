/*
 * Observes five LiveData<Boolean> holders of the view model through slots 0 to 4 and two plain
 * getters, and turns them into switch states, an enabled state and view visibilities. A change in
 * any holder reaches onFieldChange(), which sets a bit and requests a rebind. executeBindings()
 * then re-reads only the holders whose masks meet that bit. Clicks go through eight listener
 * objects, each carrying a source id. onClick() and onCheckedChanged() route these ids to the
 * header handler, the settings handler or the view model, reading the field at click time. All
 * writes and reads of mDirtyFlags happen under the instance lock.
 */
package app.ui.binding;

import android.view.View;

import com.talnora.ene.R;

/**
 * Binds the settings layout to a SettingsViewModel and two click handlers. Each input owns one bit
 * in mDirtyFlags (mapping at the end of the class), and executeBindings() rewrites only the views whose bits are
 * set.
 */
public class NotificationSettingsBinding extends app.ui.binding.SettingsContentBinding implements callback.ClickHandler.Listener, callback.CheckedChangeListener.CheckedChangeHandler {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The six title and description views listed here are located by resource id and stored in
     * slots 15 to 20 of the bindings array. Slots 0 to 14 are filled by mapBindings from the
     * layout itself.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.threshold_title_textview, 15);
        sViewsWithIds.put(R.id.tv_title_settings_smart_messaging, 16);
        sViewsWithIds.put(R.id.tv_description_settings_smart_messaging, 17);
        sViewsWithIds.put(R.id.tv_title_notifications, 18);
        sViewsWithIds.put(R.id.tv_title_settings_fingerprint, 19);
        sViewsWithIds.put(R.id.tv_description_settings_fingerprint, 20);
    }
    // views
    private final android.widget.ScrollView mboundView0;
    /**
     * These views are written by executeBindings() but have no field in SettingsContentBinding, so
     * this class keeps them privately.
     */
    private final android.widget.TextView mboundView11;
    private final android.view.View divider1;
    private final android.view.View divider2;
    private final android.widget.RelativeLayout fingerprintLayout;
    private final android.view.View divider3;
    // listeners
    private final android.view.View.OnClickListener mCallback35;
    private final android.view.View.OnClickListener mCallback37;
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback34;
    private final android.view.View.OnClickListener mCallback36;
    private final android.view.View.OnClickListener mCallback32;
    private final android.view.View.OnClickListener mCallback38;
    private final android.view.View.OnClickListener mCallback33;
    private final android.view.View.OnClickListener mCallback31;

    public NotificationSettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 21 is the size of the bindings array, covering slots 0 to 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    /**
     * The super arguments are ordered by the base constructor's parameters, not by slot. For
     * example, slot 13 is passed first and slot 1 third, so reordering either side silently swaps
     * views.
     */
    private NotificationSettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observed fields. It matches slots 0 to 4 in onFieldChange and in the updateLiveDataRegistration calls in
        // executeBindings().
        super(bindingComponent, root, 5
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[7]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[5]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[4]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[16]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clearing the tag removes the marker that mapBindings used to find this view.
        this.mboundView0.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.divider1 = (android.view.View) bindings[12];
        this.divider1.setTag(null);
        this.divider2 = (android.view.View) bindings[14];
        this.divider2.setTag(null);
        this.fingerprintLayout = (android.widget.RelativeLayout) bindings[6];
        this.fingerprintLayout.setTag(null);
        this.divider3 = (android.view.View) bindings[8];
        this.divider3.setTag(null);
        this.appNameText.setTag(null);
        this.emailCountText.setTag(null);
        this.selectAllText.setTag(null);
        this.deleteText.setTag(null);
        this.archiveText.setTag(null);
        this.moveText.setTag(null);
        this.notificationSwitch.setTag(null);
        this.autoReplySwitch.setTag(null);
        this.signatureSwitch.setTag(null);
        // Associates this binding with the root view so it can later be looked up from the root.
        setRootTag(root);
        // listeners
        mCallback35 = new callback.ClickHandler(this, 8);
        mCallback37 = new callback.ClickHandler(this, 6);
        mCallback34 = new callback.CheckedChangeListener(this, 4);
        mCallback36 = new callback.ClickHandler(this, 2);
        mCallback32 = new callback.ClickHandler(this, 7);
        mCallback38 = new callback.ClickHandler(this, 5);
        mCallback33 = new callback.ClickHandler(this, 3);
        mCallback31 = new callback.ClickHandler(this, 1);
        // Must run after the callbacks exist, because the first executeBindings() attaches them under the 0x100
        // flag.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x100 is set, but every mask in executeBindings() includes 0x100. A full
                // invalidation therefore re-reads all holders, rewrites every view and re-attaches
                // the listeners.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the first argument of each updateLiveDataRegistration() call: 0
        // smartMessagingEnabled, 1 fingerprintAvailable, 2 progressVisible, 3
        // notificationsEnabled, 4 fingerprintAssociated. An unknown slot returns false and sets no
        // bit.
        switch (localFieldId) {
            case 0 :
                return onChangeSmartMessagingEnabled((androidx.lifecycle.LiveData) object, fieldId);
            case 1 :
                return onChangeFingerprintAvailable((androidx.lifecycle.LiveData) object, fieldId);
            case 2 :
                return onChangeProgressVisible((androidx.lifecycle.LiveData) object, fieldId);
            case 3 :
                return onChangeNotificationsEnabled((androidx.lifecycle.LiveData) object, fieldId);
            case 4 :
                return onChangeFingerprintAssociated((androidx.lifecycle.LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSmartMessagingEnabled(androidx.lifecycle.LiveData MailFolderSmartMessagingEnabled, int fieldId) {
        // Only fieldId 0 marks the bit, and returning true tells the base class a rebind is
        // needed. Any other fieldId returns false and changes nothing. The four handlers below
        // follow the same pattern with bits 0x2, 0x4, 0x8 and 0x10.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFingerprintAvailable(androidx.lifecycle.LiveData MailFolderFingerprintAvailable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgressVisible(androidx.lifecycle.LiveData MailFolderProgressVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNotificationsEnabled(androidx.lifecycle.LiveData MailFolderNotificationsEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFingerprintAssociated(androidx.lifecycle.LiveData MailFolderFingerprintAssociated, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 31, 4 and 73 route to the three setters, and each setter passes the same id to
        // notifyPropertyChanged(). Any other id returns false.
        if (31 == variableId) {
            setSettingsHandler((app.mail.ClickListener) variable);
        }
        else if (4 == variableId) {
            setHeaderHandler((app.mail.ViewActionListener) variable);
        }
        else if (73 == variableId) {
            setMailFolder((app.attachment.SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSettingsHandler(app.mail.ClickListener SettingsHandler) {
        // Bit 0x20 appears in no mask in executeBindings(), because the handler is read at click time. A new
        // handler therefore takes effect on the next click without rewriting any view.
        this.settingsHandler = SettingsHandler;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    @Override
    public void setHeaderHandler(app.mail.ViewActionListener HeaderHandler) {
        // Like settingsHandler, bit 0x40 is tested by no mask, because onClick() reads
        // headerHandler only when a click arrives.
        this.headerHandler = HeaderHandler;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setMailFolder(app.attachment.SettingsViewModel MailFolder) {
        // Bit 0x80 is part of every mask in executeBindings(). Replacing the view model re-reads all five state
        // holders, consentGiven and swipeCustomizationEnabled.
        this.mailFolder = MailFolder;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The snapshot and the clear happen in one locked step. A change that arrives while this
        // pass is writing views sets a fresh bit and triggers another pass rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts at false or null. A read block whose mask misses leaves its local at
        // that default, so each view-write block below must test the same mask as the read block
        // that fills its value, or it would write false.
        androidx.lifecycle.LiveData<java.lang.Boolean> MailFolderSmartMessagingEnabled = null;
        boolean MailFolderSmartMessagingEnabledGet = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> MailFolderFingerprintAvailable = null;
        boolean MailFolderFingerprintAvailableGet = false;
        boolean MailFolderConsentGiven = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> MailFolderProgressVisible = null;
        boolean MailFolderProgressVisibleGet = false;
        app.attachment.SettingsViewModel mailFolder = this.mailFolder;
        androidx.lifecycle.LiveData<java.lang.Boolean> MailFolderNotificationsEnabled = null;
        boolean MailFolderNotificationsEnabledGet = false;
        boolean MailFolderSwipeCustomizationEnabled = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> MailFolderFingerprintAssociated = null;
        boolean MailFolderFingerprintAssociatedGet = false;

        // 0x19f is every bit except 0x20 and 0x40, the two handler bits that need no view work.
        if ((dirtyFlags & 0x19fL) != 0) {


            // Example: smartMessagingEnabled changes, so onChangeSmartMessagingEnabled() sets 0x1.
            // Then 0x19f & 0x1 and 0x181 & 0x1 are non-zero, so this holder is re-read, while the
            // 0x182, 0x184, 0x188, 0x180 and 0x190 blocks are skipped. Only the signatureSwitch
            // checked block at the end runs.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (mailFolder != null) {
                        // read mailFolder.smartMessagingEnabled
                        MailFolderSmartMessagingEnabled = mailFolder.getSmartMessagingEnabled();
                    }
                    // Re-registering with the holder just read keeps slot 0 pointed at the current
                    // view model's LiveData after setMailFolder() swaps it. With a null view model
                    // the holder passed here is null.
                    updateLiveDataRegistration(0, MailFolderSmartMessagingEnabled);


                    // A null holder leaves the value false, and safeUnbox also yields false when
                    // the holder's value is null.
                    if (MailFolderSmartMessagingEnabled != null) {
                        // read mailFolder.smartMessagingEnabled.get()
                        MailFolderSmartMessagingEnabledGet = safeUnbox(MailFolderSmartMessagingEnabled.getValue());
                    }
                }
            // Same steps for fingerprintAvailable on slot 1, driven by 0x2, 0x80 or 0x100.
            if ((dirtyFlags & 0x182L) != 0) {

                    if (mailFolder != null) {
                        // read mailFolder.fingerprintAvailable
                        MailFolderFingerprintAvailable = mailFolder.getFingerprintAvailable();
                    }
                    updateLiveDataRegistration(1, MailFolderFingerprintAvailable);


                    if (MailFolderFingerprintAvailable != null) {
                        // read mailFolder.fingerprintAvailable.get()
                        MailFolderFingerprintAvailableGet = safeUnbox(MailFolderFingerprintAvailable.getValue());
                    }
                }
            // Same steps for progressVisible on slot 2, driven by 0x4, 0x80 or 0x100.
            if ((dirtyFlags & 0x184L) != 0) {

                    if (mailFolder != null) {
                        // read mailFolder.progressVisible
                        MailFolderProgressVisible = mailFolder.getProgressVisible();
                    }
                    updateLiveDataRegistration(2, MailFolderProgressVisible);


                    if (MailFolderProgressVisible != null) {
                        // read mailFolder.progressVisible.get()
                        MailFolderProgressVisibleGet = safeUnbox(MailFolderProgressVisible.getValue());
                    }
                }
            // Same steps for notificationsEnabled on slot 3, driven by 0x8, 0x80 or 0x100.
            if ((dirtyFlags & 0x188L) != 0) {

                    if (mailFolder != null) {
                        // read mailFolder.notificationsEnabled
                        MailFolderNotificationsEnabled = mailFolder.getNotificationsEnabled();
                    }
                    updateLiveDataRegistration(3, MailFolderNotificationsEnabled);


                    if (MailFolderNotificationsEnabled != null) {
                        // read mailFolder.notificationsEnabled.get()
                        MailFolderNotificationsEnabledGet = safeUnbox(MailFolderNotificationsEnabled.getValue());
                    }
                }
            // consentGiven and swipeCustomizationEnabled are plain getters with no observed slot.
            // A change inside the view model is not shown until setMailFolder() or invalidateAll()
            // sets 0x80 or 0x100.
            if ((dirtyFlags & 0x180L) != 0) {

                    if (mailFolder != null) {
                        // read mailFolder.consentGiven
                        MailFolderConsentGiven = mailFolder.getConsentGiven();
                        // read mailFolder.swipeCustomizationEnabled
                        MailFolderSwipeCustomizationEnabled = mailFolder.getSwipeCustomizationEnabled();
                    }
                }
            // Same steps for fingerprintAssociated on slot 4, driven by 0x10, 0x80 or 0x100.
            if ((dirtyFlags & 0x190L) != 0) {

                    if (mailFolder != null) {
                        // read mailFolder.fingerprintAssociated
                        MailFolderFingerprintAssociated = mailFolder.getFingerprintAssociated();
                    }
                    updateLiveDataRegistration(4, MailFolderFingerprintAssociated);


                    if (MailFolderFingerprintAssociated != null) {
                        // read mailFolder.fingerprintAssociated.get()
                        MailFolderFingerprintAssociatedGet = safeUnbox(MailFolderFingerprintAssociated.getValue());
                    }
                }
        }
        // mboundView11, both dividers and appNameText all follow consentGiven, while archiveText
        // follows swipeCustomizationEnabled.
        if ((dirtyFlags & 0x180L) != 0) {

            ui.binding.ViewBindings.setViewVisibility(this.mboundView11, MailFolderConsentGiven);
            ui.binding.ViewBindings.setViewVisibility(this.divider1, MailFolderConsentGiven);
            ui.binding.ViewBindings.setViewVisibility(this.divider2, MailFolderConsentGiven);
            ui.binding.ViewBindings.setViewVisibility(this.appNameText, MailFolderConsentGiven);
            ui.binding.ViewBindings.setViewVisibility(this.archiveText, MailFolderSwipeCustomizationEnabled);
        }
        // fingerprintLayout and divider3 follow fingerprintAvailable, not smartMessagingEnabled.
        if ((dirtyFlags & 0x182L) != 0) {

            ui.binding.ViewBindings.setViewVisibility(this.fingerprintLayout, MailFolderFingerprintAvailableGet);
            ui.binding.ViewBindings.setViewVisibility(this.divider3, MailFolderFingerprintAvailableGet);
        }
        // Listeners are attached only on a full invalidation. Handler swaps need no re-attachment
        // because each callback reads the handler field when it fires.
        if ((dirtyFlags & 0x100L) != 0) {

            this.appNameText.setOnClickListener(mCallback35);
            this.emailCountText.setOnClickListener(mCallback37);
            this.selectAllText.setOnClickListener(mCallback31);
            this.deleteText.setOnClickListener(mCallback36);
            this.archiveText.setOnClickListener(mCallback32);
            this.moveText.setOnClickListener(mCallback33);
            this.autoReplySwitch.setOnClickListener(mCallback38);
            // The null second argument installs no attribute-change listener, so only mCallback34
            // hears checked changes on signatureSwitch.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.signatureSwitch, mCallback34, null);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            // notificationSwitch follows fingerprintAssociated, autoReplySwitch follows
            // notificationsEnabled and signatureSwitch follows smartMessagingEnabled.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.notificationSwitch, MailFolderFingerprintAssociatedGet);
        }
        // autoReplySwitch is rewritten only when notificationsEnabled (0x8), the view model or the
        // "all" bit is dirty.
        if ((dirtyFlags & 0x188L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.autoReplySwitch, MailFolderNotificationsEnabledGet);
        }
        // mCallback34 is attached earlier in the same pass. A checked value written here that
        // differs from the switch's current state therefore also reaches onCheckedChanged() and,
        // through it, updateVirtualFolderPreference().
        if ((dirtyFlags & 0x181L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.signatureSwitch, MailFolderSmartMessagingEnabledGet);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            // progressVisible controls whether signatureSwitch is enabled, not whether
            // it is checked.
            this.signatureSwitch.setEnabled(MailFolderProgressVisibleGet);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // Source id 4 has no case because it belongs to the checked-change listener. Any id
        // without a case does nothing.
        switch(sourceId) {
            // Id 8, appNameText, goes to the header handler.
            case 8: {
                // localize variables for thread safety
                // headerHandler
                app.mail.ViewActionListener headerHandler = this.headerHandler;
                // headerHandler != null
                boolean headerHandlerJavaLangObjectNull = false;


                // A click that arrives before a handler is set is dropped without any call; each
                // case below applies the same check.
                headerHandlerJavaLangObjectNull = (headerHandler) != (null);
                if (headerHandlerJavaLangObjectNull) {


                    headerHandler.onViewAction(callbackArg_0);
                }
                break;
            }
            // Id 6, emailCountText, goes to the view model rather than a handler.
            case 6: {
                // localize variables for thread safety
                // mailFolder
                app.attachment.SettingsViewModel mailFolder = this.mailFolder;
                // mailFolder != null
                boolean mailFolderJavaLangObjectNull = false;


                mailFolderJavaLangObjectNull = (mailFolder) != (null);
                if (mailFolderJavaLangObjectNull) {


                    mailFolder.onInfoClicked(callbackArg_0);
                }
                break;
            }
            // Id 2, deleteText, goes to the header handler.
            case 2: {
                // localize variables for thread safety
                // headerHandler
                app.mail.ViewActionListener headerHandler = this.headerHandler;
                // headerHandler != null
                boolean headerHandlerJavaLangObjectNull = false;


                headerHandlerJavaLangObjectNull = (headerHandler) != (null);
                if (headerHandlerJavaLangObjectNull) {


                    headerHandler.onViewAction(callbackArg_0);
                }
                break;
            }
            // Id 7, archiveText, goes to the header handler.
            case 7: {
                // localize variables for thread safety
                // headerHandler
                app.mail.ViewActionListener headerHandler = this.headerHandler;
                // headerHandler != null
                boolean headerHandlerJavaLangObjectNull = false;


                headerHandlerJavaLangObjectNull = (headerHandler) != (null);
                if (headerHandlerJavaLangObjectNull) {


                    headerHandler.onViewAction(callbackArg_0);
                }
                break;
            }
            // Id 5, autoReplySwitch, reports the click to onNotificationsToggleClicked(), while
            // the switch's checked state is bound from notificationsEnabled.
            case 5: {
                // localize variables for thread safety
                // mailFolder
                app.attachment.SettingsViewModel mailFolder = this.mailFolder;
                // mailFolder != null
                boolean mailFolderJavaLangObjectNull = false;


                mailFolderJavaLangObjectNull = (mailFolder) != (null);
                if (mailFolderJavaLangObjectNull) {


                    mailFolder.onNotificationsToggleClicked(callbackArg_0);
                }
                break;
            }
            // Id 3, moveText, goes to the header handler.
            case 3: {
                // localize variables for thread safety
                // headerHandler
                app.mail.ViewActionListener headerHandler = this.headerHandler;
                // headerHandler != null
                boolean headerHandlerJavaLangObjectNull = false;


                headerHandlerJavaLangObjectNull = (headerHandler) != (null);
                if (headerHandlerJavaLangObjectNull) {


                    headerHandler.onViewAction(callbackArg_0);
                }
                break;
            }
            // Id 1, selectAllText, is the only source routed to the settings handler.
            case 1: {
                // localize variables for thread safety
                // settingsHandler
                app.mail.ClickListener settingsHandler = this.settingsHandler;
                // settingsHandler != null
                boolean settingsHandlerJavaLangObjectNull = false;


                settingsHandlerJavaLangObjectNull = (settingsHandler) != (null);
                if (settingsHandlerJavaLangObjectNull) {


                    settingsHandler.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
    /**
     * sourceId is not inspected because mCallback34 is the only checked-change listener. Only the
     * new checked state is passed on.
     */
    @Override
    public final void onCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // mailFolder
        app.attachment.SettingsViewModel mailFolder = this.mailFolder;
        // mailFolder != null
        boolean mailFolderJavaLangObjectNull = false;


        mailFolderJavaLangObjectNull = (mailFolder) != (null);
        if (mailFolderJavaLangObjectNull) {


            mailFolder.updateVirtualFolderPreference(callbackArg_1);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mailFolder.smartMessagingEnabled
        flag 1 (0x2L): mailFolder.fingerprintAvailable
        flag 2 (0x4L): mailFolder.progressVisible
        flag 3 (0x8L): mailFolder.notificationsEnabled
        flag 4 (0x10L): mailFolder.fingerprintAssociated
        flag 5 (0x20L): settingsHandler
        flag 6 (0x40L): headerHandler
        flag 7 (0x80L): mailFolder
        flag 8 (0x100L): all
    flag mapping end*/
}

/*
 * Abstract data-binding base for the settings content layout, exposing its twelve text views and
 * three switches as public non-null fields. Three protected variables, a ClickListener, a
 * ViewActionListener and a SettingsViewModel held in mailFolder, are set through abstract setters
 * that a concrete subclass implements. Subclasses pass the fifteen views in the constructor's
 * parameter order, which differs from the alphabetical field order.
 */
package app.ui.binding;

import app.attachment.SettingsViewModel;
import app.mail.ClickListener;
import app.mail.ViewActionListener;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;

public abstract class SettingsContentBinding extends ViewDataBinding {

   @NonNull
   public final TextView appNameText;

   @NonNull
   public final TextView archiveText;

   @NonNull
   public final SwitchMaterial autoReplySwitch;

   @NonNull
   public final TextView deleteText;

   @NonNull
   public final TextView emailCountText;

   @NonNull
   public final TextView feedbackText;

   @NonNull
   public final TextView licenseText;

   @NonNull
   public final TextView moveText;

   @NonNull
   public final SwitchMaterial notificationSwitch;

   @NonNull
   public final TextView privacyText;

   @NonNull
   public final TextView selectAllText;

   @NonNull
   public final SwitchMaterial signatureSwitch;

   @NonNull
   public final TextView supportText;

   @NonNull
   public final TextView termsText;

   @NonNull
   public final TextView versionText;

   protected ClickListener settingsHandler;

   protected ViewActionListener headerHandler;

   /**
    * Settings view model variable, set through setMailFolder.
    */
   protected SettingsViewModel mailFolder;

   /**
    * Each argument is stored in the field of the same name, so callers must follow this parameter
    * list, not the field declarations, or views land in the wrong fields.
    */
   protected SettingsContentBinding(@Nullable Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull TextView appNameText, @NonNull TextView emailCountText,
      @NonNull TextView selectAllText, @NonNull TextView deleteText, @NonNull TextView archiveText,
      @NonNull TextView moveText, @NonNull SwitchMaterial notificationSwitch,
      @NonNull SwitchMaterial autoReplySwitch, @NonNull SwitchMaterial signatureSwitch,
      @NonNull TextView versionText, @NonNull TextView supportText, @NonNull TextView termsText,
      @NonNull TextView privacyText, @NonNull TextView feedbackText, @NonNull TextView licenseText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appNameText = appNameText;
    this.archiveText = archiveText;
    this.autoReplySwitch = autoReplySwitch;
    this.deleteText = deleteText;
    this.emailCountText = emailCountText;
    this.feedbackText = feedbackText;
    this.licenseText = licenseText;
    this.moveText = moveText;
    this.notificationSwitch = notificationSwitch;
    this.privacyText = privacyText;
    this.selectAllText = selectAllText;
    this.signatureSwitch = signatureSwitch;
    this.supportText = supportText;
    this.termsText = termsText;
    this.versionText = versionText;
  }

  /**
   * Abstract so that each concrete binding decides how a new handler reaches its views; null is
   * accepted by the annotation.
   */
  public abstract void setSettingsHandler(@Nullable ClickListener handler);

  public abstract void setHeaderHandler(@Nullable ViewActionListener handler);

  /**
   * The view model is set through this method rather than by assigning mailFolder directly, so the
   * subclass can react to the change.
   */
  public abstract void setMailFolder(@Nullable SettingsViewModel mailFolder);
}

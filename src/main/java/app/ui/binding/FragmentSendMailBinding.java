/*
 * Defines what a compose screen binding exposes: to, cc and bcc address fields, the subject edit,
 * the rich text editor with its formatting bar, a sender spinner, progress and status views, and
 * included-layout bindings. It also declares six bindable variables that are reached only through
 * the abstract setters. The constructor takes the root, a local field count and every view
 * reference in a fixed order, and stores them in final fields. Nothing in this class triggers
 * binding. That work belongs to the implementing subclass and the ViewDataBinding base.
 */
package app.ui.binding;

import app.attachment.SendMailViewModel;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.talnora.ene.activity.SendMailActivity;
import com.talnora.ene.model.AttachmentConfiguration;
import com.talnora.ene.model.ShareConfiguration;
import com.talnora.ene.util.widgets.EmailFieldView;
import com.talnora.ene.util.widgets.richeditor.RichEditor;
import com.talnora.ene.util.widgets.richeditor.RichTextBarView;

import mail.list.ActionHandler;
import mail.list.MailState;

public abstract class FragmentSendMailBinding extends ViewDataBinding {
  @NonNull
  public final TextView headerText;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final RichEditor bodyEditor;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  /**
   * attachmentField, shareField and appBar hold bindings of included layouts rather than
   * views. Each has its own root and its own pending bindings.
   */
  @NonNull
  public final AttachmentBaseBinding attachmentField;

  @NonNull
  public final ShareBinding shareField;

  /**
   * toField, ccField and bccField share one type, so only the constructor's argument order keeps
   * each reference tied to the right view.
   */
  @NonNull
  public final EmailFieldView toField;

  @NonNull
  public final EmailFieldView ccField;

  @NonNull
  public final EditText subjectEdit;

  @NonNull
  public final EmailFieldView bccField;

  @NonNull
  public final LinearLayout actionsLayout;

  @NonNull
  public final RichTextBarView richTextBar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppBarMainBinding appBar;

  @NonNull
  public final AppCompatSpinner senderSpinner;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final View divider;

  @Bindable
  protected ShareConfiguration mShareConfiguration;

  @Bindable
  protected SendMailActivity mActivity;

  @Bindable
  protected SendMailViewModel mViewModel;

  @Bindable
  protected ActionHandler mComposeHandler;

  @Bindable
  protected MailState mShareHandler;

  @Bindable
  protected AttachmentConfiguration mAttachmentConfiguration;

  /**
   * The arguments are positional and several share a type: three EmailFieldView, three TextView
   * and the LinearLayout among plain Views. Reordering the layout's views without reordering these
   * arguments in step would bind the wrong view to a field without any error.
   */
  protected FragmentSendMailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView headerText, FrameLayout contentFrame, RichEditor bodyEditor, TextView footerText,
      ContentLoadingProgressBar progressBar, AttachmentBaseBinding attachmentField,
      ShareBinding shareField, EmailFieldView toField, EmailFieldView ccField,
      EditText subjectEdit, EmailFieldView bccField, LinearLayout actionsLayout,
      RichTextBarView richTextBar, ScrollView scrollView, AppBarMainBinding appBar,
      AppCompatSpinner senderSpinner, TextView statusText, View divider) {
    // The base must be constructed before any field assignment, so the root and field count are
    // registered first.
    super(_bindingComponent, _root, _localFieldCount);
    this.headerText = headerText;
    this.contentFrame = contentFrame;
    this.bodyEditor = bodyEditor;
    this.footerText = footerText;
    this.progressBar = progressBar;
    this.attachmentField = attachmentField;
    this.shareField = shareField;
    this.toField = toField;
    this.ccField = ccField;
    this.subjectEdit = subjectEdit;
    this.bccField = bccField;
    this.actionsLayout = actionsLayout;
    this.richTextBar = richTextBar;
    this.scrollView = scrollView;
    this.appBar = appBar;
    this.senderSpinner = senderSpinner;
    this.statusText = statusText;
    this.divider = divider;
  }

  /**
   * Each setter accepts null. The implementing class decides whether setting a variable marks
   * bindings dirty and schedules a rebind.
   */
  public abstract void setShareConfiguration(@Nullable ShareConfiguration shareConfiguration);

  public abstract void setActivity(@Nullable SendMailActivity activity);

  public abstract void setViewModel(@Nullable SendMailViewModel viewModel);

  public abstract void setComposeHandler(@Nullable ActionHandler composeHandler);

  public abstract void setShareHandler(@Nullable MailState shareHandler);

  public abstract void setAttachmentConfiguration(
      @Nullable AttachmentConfiguration attachmentConfiguration);
}

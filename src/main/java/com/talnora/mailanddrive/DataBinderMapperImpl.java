/*
 * Resolves data-binding requests for this module's layouts. Given an inflated view and its
 * R.layout id, it picks and constructs the matching binding class. Given a root-view tag string,
 * it returns the layout id. Two static tables drive this: INTERNAL_LAYOUT_ID_LOOKUP turns a
 * resource id into a dense local code from 1 to 48 that selects a switch case, and
 * TAG_LAYOUT_ID_LOOKUP maps each tag string back to its resource id. Inside a case, the view's tag
 * chooses between resource variants, such as the sw600dp and landscape versions of fragment_login.
 * Both tables are filled in static initializers at class load, before any method can run, and
 * collectDependencies returns two further mappers for ids this one leaves unresolved.
 */
package com.talnora.mailanddrive;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.laposte.lapostenet.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yd.FragmentCreateFolderDialogBinding;
import yd.ItemFolderCreateBinding;
import yd.SplashLayoutBinding;
import yd.FragmentSettingsBinding;
import yd.AboutHeaderItemBinding;
import yd.FragmentDataThresholdBinding;
import yd.ItemFolderMovetoBinding;
import yd.ViewContactBinding;
import yd.FragmentSignatureDetailBinding2;
import yd.ActivityAuthenticationBinding2;
import yd.FragmentEmbeddedBottomSheetOptionsBinding;
import yd.ItemMailHeaderBinding;
import yd.ViewExpandableMenuBinding;
import yd.FragmentSignaturesBinding;
import yd.FragmentExternalAccountDetailBinding2;
import yd.ItemMobileSignatureBinding;
import yd.ActivityMainBinding;
import yd.FragmentExternalAccountsBinding;
import yd.HeaderFoldersBinding;
import yd.ItemSeparatorSignatureBinding;
import yd.ActivitySendMailBinding;
import yd.FragmentHelpaboutBinding;
import yd.HelpCategoryItemBinding;
import yd.ItemShareFileBinding;
import yd.ActivityTutorialBinding;
import yd.FragmentIarBottomSheetDialogBinding;
import yd.HelpLinkItemBinding;
import yd.ItemSignatureBinding;
import yd.FragmentIarBottomSheetFeedbackDialogBinding;
import yd.HelpSimpleCategoryItemBinding;
import yd.AppAttachmentViewBinding;
import yd.ItemTutorialBinding;
import yd.FragmentIarDebugBottomSheetDialogBinding;
import yd.HelpSimpleItemBinding;
import yd.ItemTutorialLandBinding;
import yd.AppBarMainBinding;
import yd.FragmentLoginBinding;
import yd.ItemAttachmentBinding;
import yd.AppShareViewBinding;
import yd.FragmentLoginSw600dpBinding;
import yd.MovetofolderCreatefolderitemBinding;
import yd.FragmentLoginSw600dpLandBinding;
import yd.ItemCategoryBinding;
import yd.MovetofolderDivideritemdecorationBinding;
import yd.FragmentMailDetailBinding;
import yd.ItemExternalAccountBinding;
import yd.FragmentBottomSheetOptionsBinding;
import yd.NavHeaderMainBinding;
import yd.ItemFolderBinding;
import yd.FragmentBottomsheetBinding;
import yd.FragmentMailListBinding;

/**
 * Holds no instance state; its only state is two static tables that nothing here writes after
 * class load. Every lookup is keyed by an R.layout id or by a tag string, and yields null or 0
 * when neither table knows the key.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes run from 1 to 48 without gaps, one per layout name rather than per resource
   * variant. 0 is left unused, which matters because SparseIntArray.get returns 0 for a missing
   * key, and getDataBinder reads 0 as an unknown layout. Adding a layout needs a fresh code here,
   * a put into INTERNAL_LAYOUT_ID_LOOKUP, and a case in the switch of the single-view
   * getDataBinder.
   */
  private static final int LAYOUT_ABOUTHEADERITEM = 1;

  private static final int LAYOUT_ACTIVITYAUTHENTICATION = 2;

  private static final int LAYOUT_ACTIVITYMAIN = 3;

  private static final int LAYOUT_ACTIVITYSENDMAIL = 4;

  private static final int LAYOUT_ACTIVITYTUTORIAL = 5;

  private static final int LAYOUT_APPATTACHMENTVIEW = 6;

  private static final int LAYOUT_APPBARMAIN = 7;

  private static final int LAYOUT_APPSHAREVIEW = 8;

  private static final int LAYOUT_FRAGMENTBOTTOMSHEETOPTIONS = 9;

  private static final int LAYOUT_FRAGMENTBOTTOMSHEET = 10;

  private static final int LAYOUT_FRAGMENTCREATEFOLDERDIALOG = 11;

  private static final int LAYOUT_FRAGMENTDATATHRESHOLD = 12;

  private static final int LAYOUT_FRAGMENTEMBEDDEDBOTTOMSHEETOPTIONS = 13;

  private static final int LAYOUT_FRAGMENTEXTERNALACCOUNTDETAIL = 14;

  private static final int LAYOUT_FRAGMENTEXTERNALACCOUNTS = 15;

  private static final int LAYOUT_FRAGMENTHELPABOUT = 16;

  private static final int LAYOUT_FRAGMENTIARBOTTOMSHEETDIALOG = 17;

  private static final int LAYOUT_FRAGMENTIARBOTTOMSHEETFEEDBACKDIALOG = 18;

  private static final int LAYOUT_FRAGMENTIARDEBUGBOTTOMSHEETDIALOG = 19;

  private static final int LAYOUT_FRAGMENTLOGIN = 20;

  private static final int LAYOUT_FRAGMENTMAILDETAIL = 21;

  private static final int LAYOUT_FRAGMENTMAILLIST = 22;

  private static final int LAYOUT_FRAGMENTSETTINGS = 23;

  private static final int LAYOUT_FRAGMENTSIGNATUREDETAIL = 24;

  private static final int LAYOUT_FRAGMENTSIGNATURES = 25;

  private static final int LAYOUT_HEADERFOLDERS = 26;

  private static final int LAYOUT_HELPCATEGORYITEM = 27;

  private static final int LAYOUT_HELPLINKITEM = 28;

  private static final int LAYOUT_HELPSIMPLECATEGORYITEM = 29;

  private static final int LAYOUT_HELPSIMPLEITEM = 30;

  private static final int LAYOUT_ITEMATTACHMENT = 31;

  private static final int LAYOUT_ITEMCATEGORY = 32;

  private static final int LAYOUT_ITEMEXTERNALACCOUNT = 33;

  private static final int LAYOUT_ITEMFOLDER = 34;

  private static final int LAYOUT_ITEMFOLDERCREATE = 35;

  private static final int LAYOUT_ITEMFOLDERMOVETO = 36;

  private static final int LAYOUT_ITEMMAILHEADER = 37;

  private static final int LAYOUT_ITEMMOBILESIGNATURE = 38;

  private static final int LAYOUT_ITEMSEPARATORSIGNATURE = 39;

  private static final int LAYOUT_ITEMSHAREFILE = 40;

  private static final int LAYOUT_ITEMSIGNATURE = 41;

  private static final int LAYOUT_ITEMTUTORIAL = 42;

  private static final int LAYOUT_MOVETOFOLDER_DIVIDERITEMDECORATION = 43;

  private static final int LAYOUT_MOVETOFOLDER_CREATEFOLDERITEM = 44;

  private static final int LAYOUT_NAVHEADERMAIN = 45;

  private static final int LAYOUT_SPLASHLAYOUT = 46;

  private static final int LAYOUT_VIEWCONTACT = 47;

  private static final int LAYOUT_VIEWEXPANDABLEMENU = 48;

  /**
   * The initial capacity of 48 matches the 48 puts below. Keys are R.layout resource ids and
   * values are the local codes above. A layout with several resource variants still has a single
   * entry here, because its variants share one R.layout id and are told apart later by the view
   * tag.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(48);

  static {
    // Each put pairs a resource id with its local code. If two names were given the same code, the
    // switch would build the wrong binding class for one of them. A layout left out here makes
    // getDataBinder return null for it instead of a binding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.about_header_item, LAYOUT_ABOUTHEADERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_authentication, LAYOUT_ACTIVITYAUTHENTICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_send_mail, LAYOUT_ACTIVITYSENDMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tutorial, LAYOUT_ACTIVITYTUTORIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_attachment_view, LAYOUT_APPATTACHMENTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_bar_main, LAYOUT_APPBARMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_share_view, LAYOUT_APPSHAREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bottom_sheet_options, LAYOUT_FRAGMENTBOTTOMSHEETOPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bottomsheet, LAYOUT_FRAGMENTBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_create_folder_dialog, LAYOUT_FRAGMENTCREATEFOLDERDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_data_threshold, LAYOUT_FRAGMENTDATATHRESHOLD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_embedded_bottom_sheet_options, LAYOUT_FRAGMENTEMBEDDEDBOTTOMSHEETOPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_external_account_detail, LAYOUT_FRAGMENTEXTERNALACCOUNTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_external_accounts, LAYOUT_FRAGMENTEXTERNALACCOUNTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_helpabout, LAYOUT_FRAGMENTHELPABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_iar_bottom_sheet_dialog, LAYOUT_FRAGMENTIARBOTTOMSHEETDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_iar_bottom_sheet_feedback_dialog, LAYOUT_FRAGMENTIARBOTTOMSHEETFEEDBACKDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_iar_debug_bottom_sheet_dialog, LAYOUT_FRAGMENTIARDEBUGBOTTOMSHEETDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mail_detail, LAYOUT_FRAGMENTMAILDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mail_list, LAYOUT_FRAGMENTMAILLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_signature_detail, LAYOUT_FRAGMENTSIGNATUREDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_signatures, LAYOUT_FRAGMENTSIGNATURES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.header_folders, LAYOUT_HEADERFOLDERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.help_category_item, LAYOUT_HELPCATEGORYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.help_link_item, LAYOUT_HELPLINKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.help_simple_category_item, LAYOUT_HELPSIMPLECATEGORYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.help_simple_item, LAYOUT_HELPSIMPLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_attachment, LAYOUT_ITEMATTACHMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_category, LAYOUT_ITEMCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_external_account, LAYOUT_ITEMEXTERNALACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_folder, LAYOUT_ITEMFOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_folder_create, LAYOUT_ITEMFOLDERCREATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_folder_moveto, LAYOUT_ITEMFOLDERMOVETO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mail_header, LAYOUT_ITEMMAILHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mobile_signature, LAYOUT_ITEMMOBILESIGNATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_separator_signature, LAYOUT_ITEMSEPARATORSIGNATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_share_file, LAYOUT_ITEMSHAREFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_signature, LAYOUT_ITEMSIGNATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tutorial, LAYOUT_ITEMTUTORIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.movetofolder__divideritemdecoration, LAYOUT_MOVETOFOLDER_DIVIDERITEMDECORATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.movetofolder_createfolderitem, LAYOUT_MOVETOFOLDER_CREATEFOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nav_header_main, LAYOUT_NAVHEADERMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.splash_layout, LAYOUT_SPLASHLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_contact, LAYOUT_VIEWCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_expandable_menu, LAYOUT_VIEWEXPANDABLEMENU);
  }

  /**
   * Builds a fresh two-element list on every call. The first entry is the data-binding library's
   * base-adapters mapper and the second is a mapper from another package; as the note in
   * convertBrIdToString says, these are the mappers that resolve what this one leaves unnamed.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.talnora.mobility.fingerprint.DataBinderMapperImpl());
    return result;
  }

  /**
   * Turns an inflated root view into its binding object in two steps. First, the resource id
   * becomes a local code through INTERNAL_LAYOUT_ID_LOOKUP. Then the view's tag is compared
   * against the tag strings accepted for that code, and the first equal string picks the class to
   * construct from the component and the view. Example: layoutId R.layout.item_folder gives code
   * 34, the tag "layout/item_folder_0" matches, and an ItemFolderBinding is returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 when layoutId is absent, so an id from another module or an
    // unknown layout reaches the null return at the end instead of throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only a known layout requires a tag. Because the tag is read after this test, views of
    // layouts this mapper does not own may be untagged without error.
    if(localizedLayoutId > 0) {
      // The tag is read once and reused for every comparison below. It is compared with
      // String.equals, so a tag object of any other type never matches and ends in the
      // IllegalArgumentException of its case.
      final Object tag = view.getTag();
      // Without a tag, the variants of a known layout cannot be told apart, so this fails with a
      // RuntimeException before the switch is reached.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws; none breaks out of the switch. Codes 1
      // through 48 each have a case, and every value in INTERNAL_LAYOUT_ID_LOOKUP lies in that
      // range, so a known layout never falls through to the final return while the constants, the
      // table and the cases stay in step.
      switch(localizedLayoutId) {
        // Each single-variant case accepts exactly one tag, written in the form folder/name_0. The
        // string literal sits on the left of equals, so the result does not depend on the tag
        // object's own equals method.
        case  LAYOUT_ABOUTHEADERITEM: {
          if("layout/about_header_item_0".equals(tag)) {
            return new AboutHeaderItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for about_header_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUTHENTICATION: {
          if("layout/activity_authentication_0".equals(tag)) {
            // Class names such as ActivityAuthenticationBinding2 are used as they stand. The
            // switch chooses by code and tag, not by class name, so renaming a binding class only
            // requires changing its constructor call here and its import.
            return new ActivityAuthenticationBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_authentication is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSENDMAIL: {
          if("layout/activity_send_mail_0".equals(tag)) {
            return new ActivitySendMailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_send_mail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTUTORIAL: {
          if("layout/activity_tutorial_0".equals(tag)) {
            return new ActivityTutorialBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tutorial is invalid. Received: " + tag);
        }
        case  LAYOUT_APPATTACHMENTVIEW: {
          if("layout/app_attachment_view_0".equals(tag)) {
            return new AppAttachmentViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for app_attachment_view is invalid. Received: " + tag);
        }
        case  LAYOUT_APPBARMAIN: {
          if("layout/app_bar_main_0".equals(tag)) {
            return new AppBarMainBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for app_bar_main is invalid. Received: " + tag);
        }
        case  LAYOUT_APPSHAREVIEW: {
          if("layout/app_share_view_0".equals(tag)) {
            return new AppShareViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for app_share_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOTTOMSHEETOPTIONS: {
          if("layout/fragment_bottom_sheet_options_0".equals(tag)) {
            return new FragmentBottomSheetOptionsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bottom_sheet_options is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOTTOMSHEET: {
          if("layout/fragment_bottomsheet_0".equals(tag)) {
            return new FragmentBottomsheetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bottomsheet is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREATEFOLDERDIALOG: {
          if("layout/fragment_create_folder_dialog_0".equals(tag)) {
            return new FragmentCreateFolderDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create_folder_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDATATHRESHOLD: {
          if("layout/fragment_data_threshold_0".equals(tag)) {
            return new FragmentDataThresholdBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_data_threshold is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEMBEDDEDBOTTOMSHEETOPTIONS: {
          if("layout/fragment_embedded_bottom_sheet_options_0".equals(tag)) {
            return new FragmentEmbeddedBottomSheetOptionsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_embedded_bottom_sheet_options is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEXTERNALACCOUNTDETAIL: {
          if("layout/fragment_external_account_detail_0".equals(tag)) {
            return new FragmentExternalAccountDetailBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_external_account_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEXTERNALACCOUNTS: {
          if("layout/fragment_external_accounts_0".equals(tag)) {
            return new FragmentExternalAccountsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_external_accounts is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHELPABOUT: {
          if("layout/fragment_helpabout_0".equals(tag)) {
            return new FragmentHelpaboutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_helpabout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIARBOTTOMSHEETDIALOG: {
          if("layout/fragment_iar_bottom_sheet_dialog_0".equals(tag)) {
            return new FragmentIarBottomSheetDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_iar_bottom_sheet_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIARBOTTOMSHEETFEEDBACKDIALOG: {
          if("layout/fragment_iar_bottom_sheet_feedback_dialog_0".equals(tag)) {
            return new FragmentIarBottomSheetFeedbackDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_iar_bottom_sheet_feedback_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIARDEBUGBOTTOMSHEETDIALOG: {
          if("layout/fragment_iar_debug_bottom_sheet_dialog_0".equals(tag)) {
            return new FragmentIarDebugBottomSheetDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_iar_debug_bottom_sheet_dialog is invalid. Received: " + tag);
        }
        // fragment_login has three resource variants that share one code, so three tags are tried
        // in turn. Each tag string matches at most one branch, so their order does not change the
        // result. Example: the tag "layout-sw600dp/fragment_login_0" fails the first two equals
        // checks and returns FragmentLoginSw600dpBinding, while "layout-land/fragment_login_0"
        // matches none and throws.
        case  LAYOUT_FRAGMENTLOGIN: {
          if("layout-sw600dp-land/fragment_login_0".equals(tag)) {
            return new FragmentLoginSw600dpLandBinding(component, view);
          }
          if("layout/fragment_login_0".equals(tag)) {
            return new FragmentLoginBinding(component, view);
          }
          if("layout-sw600dp/fragment_login_0".equals(tag)) {
            return new FragmentLoginSw600dpBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAILDETAIL: {
          if("layout/fragment_mail_detail_0".equals(tag)) {
            return new FragmentMailDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mail_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAILLIST: {
          if("layout/fragment_mail_list_0".equals(tag)) {
            return new FragmentMailListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mail_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if("layout/fragment_settings_0".equals(tag)) {
            return new FragmentSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNATUREDETAIL: {
          if("layout/fragment_signature_detail_0".equals(tag)) {
            return new FragmentSignatureDetailBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_signature_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNATURES: {
          if("layout/fragment_signatures_0".equals(tag)) {
            return new FragmentSignaturesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_signatures is invalid. Received: " + tag);
        }
        case  LAYOUT_HEADERFOLDERS: {
          if("layout/header_folders_0".equals(tag)) {
            return new HeaderFoldersBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for header_folders is invalid. Received: " + tag);
        }
        case  LAYOUT_HELPCATEGORYITEM: {
          if("layout/help_category_item_0".equals(tag)) {
            return new HelpCategoryItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for help_category_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HELPLINKITEM: {
          if("layout/help_link_item_0".equals(tag)) {
            return new HelpLinkItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for help_link_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HELPSIMPLECATEGORYITEM: {
          if("layout/help_simple_category_item_0".equals(tag)) {
            return new HelpSimpleCategoryItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for help_simple_category_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HELPSIMPLEITEM: {
          if("layout/help_simple_item_0".equals(tag)) {
            return new HelpSimpleItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for help_simple_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMATTACHMENT: {
          if("layout/item_attachment_0".equals(tag)) {
            return new ItemAttachmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_attachment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCATEGORY: {
          if("layout/item_category_0".equals(tag)) {
            return new ItemCategoryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_category is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEXTERNALACCOUNT: {
          if("layout/item_external_account_0".equals(tag)) {
            return new ItemExternalAccountBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_external_account is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOLDER: {
          if("layout/item_folder_0".equals(tag)) {
            return new ItemFolderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_folder is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOLDERCREATE: {
          if("layout/item_folder_create_0".equals(tag)) {
            return new ItemFolderCreateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_folder_create is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOLDERMOVETO: {
          if("layout/item_folder_moveto_0".equals(tag)) {
            return new ItemFolderMovetoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_folder_moveto is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMAILHEADER: {
          if("layout/item_mail_header_0".equals(tag)) {
            return new ItemMailHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mail_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMOBILESIGNATURE: {
          if("layout/item_mobile_signature_0".equals(tag)) {
            return new ItemMobileSignatureBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mobile_signature is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEPARATORSIGNATURE: {
          if("layout/item_separator_signature_0".equals(tag)) {
            return new ItemSeparatorSignatureBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_separator_signature is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHAREFILE: {
          if("layout/item_share_file_0".equals(tag)) {
            return new ItemShareFileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_share_file is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSIGNATURE: {
          if("layout/item_signature_0".equals(tag)) {
            return new ItemSignatureBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_signature is invalid. Received: " + tag);
        }
        // item_tutorial has a landscape variant. The tag "layout-land/item_tutorial_0" builds
        // ItemTutorialLandBinding, "layout/item_tutorial_0" builds ItemTutorialBinding, and any
        // other tag throws.
        case  LAYOUT_ITEMTUTORIAL: {
          if("layout-land/item_tutorial_0".equals(tag)) {
            return new ItemTutorialLandBinding(component, view);
          }
          if("layout/item_tutorial_0".equals(tag)) {
            return new ItemTutorialBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tutorial is invalid. Received: " + tag);
        }
        // This layout name has two underscores in the resource name, in this tag and in
        // TAG_LAYOUT_ID_LOOKUP. All three must stay identical, or the equals check fails and this
        // case throws.
        case  LAYOUT_MOVETOFOLDER_DIVIDERITEMDECORATION: {
          if("layout/movetofolder__divideritemdecoration_0".equals(tag)) {
            return new MovetofolderDivideritemdecorationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for movetofolder__divideritemdecoration is invalid. Received: " + tag);
        }
        case  LAYOUT_MOVETOFOLDER_CREATEFOLDERITEM: {
          if("layout/movetofolder_createfolderitem_0".equals(tag)) {
            return new MovetofolderCreatefolderitemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for movetofolder_createfolderitem is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVHEADERMAIN: {
          if("layout/nav_header_main_0".equals(tag)) {
            return new NavHeaderMainBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for nav_header_main is invalid. Received: " + tag);
        }
        case  LAYOUT_SPLASHLAYOUT: {
          if("layout/splash_layout_0".equals(tag)) {
            return new SplashLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for splash_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCONTACT: {
          if("layout/view_contact_0".equals(tag)) {
            return new ViewContactBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWEXPANDABLEMENU: {
          if("layout/view_expandable_menu_0".equals(tag)) {
            return new ViewExpandableMenuBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_expandable_menu is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId had no entry in INTERNAL_LAYOUT_ID_LOOKUP. Callers get null
    // rather than an exception for layouts this mapper does not own.
    return null;
  }

  /**
   * Overload for a layout whose inflation produced several root views, and it returns null for
   * every input. Null or empty arrays return at once and unknown layouts fall through. For a known
   * layout, only the first view's tag is checked: a null tag throws a RuntimeException, and
   * otherwise the method also returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This guard keeps views[0] below from throwing on a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // This is the same resource-id-to-code lookup as in the single-view overload, with 0 meaning
    // the layout is unknown.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected; the other entries in views are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps each root tag to its resource id in R.layout. Layouts with several resource variants have
   * one entry per variant.
   */
  private static final Map<String, Integer> TAG_LAYOUT_ID_LOOKUP = new HashMap<String, Integer>(51);

  static {
    // Keys are the exact tag strings that getDataBinder compares against, and values are R.layout
    // ids. The two tables must stay consistent. A tag listed here but not accepted by the matching
    // switch case would get a layout id from getLayoutId while getDataBinder rejected the same tag
    // with an IllegalArgumentException.
    TAG_LAYOUT_ID_LOOKUP.put("layout/about_header_item_0", R.layout.about_header_item);
    TAG_LAYOUT_ID_LOOKUP.put("layout/activity_authentication_0", R.layout.activity_authentication);
    TAG_LAYOUT_ID_LOOKUP.put("layout/activity_main_0", R.layout.activity_main);
    TAG_LAYOUT_ID_LOOKUP.put("layout/activity_send_mail_0", R.layout.activity_send_mail);
    TAG_LAYOUT_ID_LOOKUP.put("layout/activity_tutorial_0", R.layout.activity_tutorial);
    TAG_LAYOUT_ID_LOOKUP.put("layout/app_attachment_view_0", R.layout.app_attachment_view);
    TAG_LAYOUT_ID_LOOKUP.put("layout/app_bar_main_0", R.layout.app_bar_main);
    TAG_LAYOUT_ID_LOOKUP.put("layout/app_share_view_0", R.layout.app_share_view);
    TAG_LAYOUT_ID_LOOKUP.put("layout/fragment_bottom_sheet_options_0", R.layout.fragment_bottom_sheet_options);
    TAG_LAYOUT_ID_LOOKUP.put("layout/fragment_bottomsheet_0", R.layout.fragment_bottomsheet);
    TAG_LAYOUT_ID_LOOKUP.put("layout/fragment_create_folder_dialog_0", R.layout.fragment_create_folder_dialog);
    TAG_LAYOUT_ID_LOOKUP.put("layout/fragment_data_threshold_0", R.layout.fragment_data_threshold);
    TAG_LAYOUT_ID_LOOKUP.put("layout/fragment_embedded_bottom_sheet_options_0", R.layout.fragment_embedded_bottom_sheet_options);
    TAG_LAYOUT_ID_LOOKUP.put("layout/fragment_external_account_detail_0", R.layout.fragment_external_account_detail);
    TAG_LAYOUT_ID_LOOKUP.put("layout/fragment_external_accounts_0", R.layout.fragment_external_accounts);
    TAG_LAYOUT_ID_LOOKUP.put("layout/fragment_helpabout_0", R.layout.fragment_helpabout);
    TAG_LAYOUT_ID_LOOKUP.put("layout/fragment_iar_bottom_sheet_dialog_0", R.layout.fragment_iar_bottom_sheet_dialog);
    TAG_LAYOUT_ID_LOOKUP.put("layout/fragment_iar_bottom_sheet_feedback_dialog_0", R.layout.fragment_iar_bottom_sheet_feedback_dialog);
    TAG_LAYOUT_ID_LOOKUP.put("layout/fragment_iar_debug_bottom_sheet_dialog_0", R.layout.fragment_iar_debug_bottom_sheet_dialog);
    // Three tags map to the same R.layout.fragment_login id. getLayoutId therefore turns several
    // tags into one id but cannot go back; the variant is recovered only from the tag inside
    // getDataBinder.
    TAG_LAYOUT_ID_LOOKUP.put("layout-sw600dp-land/fragment_login_0", R.layout.fragment_login);
    TAG_LAYOUT_ID_LOOKUP.put("layout/fragment_login_0", R.layout.fragment_login);
    TAG_LAYOUT_ID_LOOKUP.put("layout-sw600dp/fragment_login_0", R.layout.fragment_login);
    TAG_LAYOUT_ID_LOOKUP.put("layout/fragment_mail_detail_0", R.layout.fragment_mail_detail);
    TAG_LAYOUT_ID_LOOKUP.put("layout/fragment_mail_list_0", R.layout.fragment_mail_list);
    TAG_LAYOUT_ID_LOOKUP.put("layout/fragment_settings_0", R.layout.fragment_settings);
    TAG_LAYOUT_ID_LOOKUP.put("layout/fragment_signature_detail_0", R.layout.fragment_signature_detail);
    TAG_LAYOUT_ID_LOOKUP.put("layout/fragment_signatures_0", R.layout.fragment_signatures);
    TAG_LAYOUT_ID_LOOKUP.put("layout/header_folders_0", R.layout.header_folders);
    TAG_LAYOUT_ID_LOOKUP.put("layout/help_category_item_0", R.layout.help_category_item);
    TAG_LAYOUT_ID_LOOKUP.put("layout/help_link_item_0", R.layout.help_link_item);
    TAG_LAYOUT_ID_LOOKUP.put("layout/help_simple_category_item_0", R.layout.help_simple_category_item);
    TAG_LAYOUT_ID_LOOKUP.put("layout/help_simple_item_0", R.layout.help_simple_item);
    TAG_LAYOUT_ID_LOOKUP.put("layout/item_attachment_0", R.layout.item_attachment);
    TAG_LAYOUT_ID_LOOKUP.put("layout/item_category_0", R.layout.item_category);
    TAG_LAYOUT_ID_LOOKUP.put("layout/item_external_account_0", R.layout.item_external_account);
    TAG_LAYOUT_ID_LOOKUP.put("layout/item_folder_0", R.layout.item_folder);
    TAG_LAYOUT_ID_LOOKUP.put("layout/item_folder_create_0", R.layout.item_folder_create);
    TAG_LAYOUT_ID_LOOKUP.put("layout/item_folder_moveto_0", R.layout.item_folder_moveto);
    TAG_LAYOUT_ID_LOOKUP.put("layout/item_mail_header_0", R.layout.item_mail_header);
    TAG_LAYOUT_ID_LOOKUP.put("layout/item_mobile_signature_0", R.layout.item_mobile_signature);
    TAG_LAYOUT_ID_LOOKUP.put("layout/item_separator_signature_0", R.layout.item_separator_signature);
    TAG_LAYOUT_ID_LOOKUP.put("layout/item_share_file_0", R.layout.item_share_file);
    TAG_LAYOUT_ID_LOOKUP.put("layout/item_signature_0", R.layout.item_signature);
    // Both item_tutorial tags resolve to the one R.layout.item_tutorial id, in the same way as the
    // fragment_login variants above.
    TAG_LAYOUT_ID_LOOKUP.put("layout-land/item_tutorial_0", R.layout.item_tutorial);
    TAG_LAYOUT_ID_LOOKUP.put("layout/item_tutorial_0", R.layout.item_tutorial);
    TAG_LAYOUT_ID_LOOKUP.put("layout/movetofolder__divideritemdecoration_0", R.layout.movetofolder__divideritemdecoration);
    TAG_LAYOUT_ID_LOOKUP.put("layout/movetofolder_createfolderitem_0", R.layout.movetofolder_createfolderitem);
    TAG_LAYOUT_ID_LOOKUP.put("layout/nav_header_main_0", R.layout.nav_header_main);
    TAG_LAYOUT_ID_LOOKUP.put("layout/splash_layout_0", R.layout.splash_layout);
    TAG_LAYOUT_ID_LOOKUP.put("layout/view_contact_0", R.layout.view_contact);
    TAG_LAYOUT_ID_LOOKUP.put("layout/view_expandable_menu_0", R.layout.view_expandable_menu);
  }

  /**
   * Reverse lookup from a root tag string to its R.layout id, returning 0 for a null or
   * unrecognized tag. Example: "layout-sw600dp/fragment_login_0" gives R.layout.fragment_login,
   * while "layout/fragment_login_1" has no entry and gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap accepts a null key, so a null tag would only miss the lookup. The early return makes
    // the 0 result explicit and skips the lookup.
    if(tag == null) {
      return 0;
    }
    // The value is kept as a boxed Integer so that a missing key shows up as null rather than as a
    // default number.
    Integer tmpVal = TAG_LAYOUT_ID_LOOKUP.get(tag);
    // Unboxing happens only on the non-null branch, because unboxing a null Integer would throw a
    // NullPointerException; a missing tag yields 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * The localId argument is never read, so every id, known or not, gets the same null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Binding ids are not named in this mapper; a null result leaves them to the mappers from
    // collectDependencies.
    return null;
  }
}

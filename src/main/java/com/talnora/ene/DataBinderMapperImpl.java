/*
 * Resolves this module's layout resource ids and root-view tags to the binding objects for those
 * layouts, and turns binding property ids back into names. A layout resource id is first
 * translated through INTERNAL_LAYOUT_ID_LOOKUP into a dense internal number from 1 to 57.
 * getDataBinder then routes that number to one of two switch methods, which read the root view's
 * tag to pick the exact binding class and reject tags that do not match. getLayoutId goes the
 * other way, from a tag string to a layout resource id, and convertBrIdToString names a property
 * id. Every table is static, filled once in a static initializer and afterwards only read.
 */
package com.talnora.ene;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.binding.LinkItemBinding;
import app.ui.binding.SimpleCategoryItemBinding;
import app.ui.binding.AttachmentListBinding;
import app.ui.binding.SimpleItemBinding;
import app.ui.binding.ButtonBarBinding;
import app.ui.binding.SendActionBindingImpl;
import app.ui.binding.FoldersFragmentBindingImpl;
import app.ui.binding.AttachmentItemBindingImpl;
import app.ui.binding.CreateFolderBinding;
import app.ui.binding.ThresholdBinding;
import app.ui.binding.FolderItemBinding;
import app.ui.binding.ExternalAccountItemBinding;
import app.ui.binding.ActionButtonsBinding;
import app.ui.binding.FolderItemBinding2;
import app.ui.binding.ExternalAccountBinding;
import app.ui.binding.FolderRowBinding;
import app.ui.binding.FolderItemBinding3;
import app.ui.binding.ExternalAccountListBinding;
import app.ui.binding.MailHeaderBinding;
import app.ui.binding.HelpAboutBinding;
import app.ui.binding.MobileSignatureSwitchBinding;
import app.ui.binding.FoldersDrawerBinding;
import app.ui.binding.TextActionItemBinding;
import app.ui.binding.ThreeButtonDialogBinding;
import app.ui.binding.FeedbackDialogBinding;
import app.ui.binding.SimpleLayoutBinding;
import app.ui.binding.AboutHeaderItemBinding;
import app.ui.binding.ScoreDetailsLayoutBinding;
import app.ui.binding.ShareFileItemBinding;
import app.ui.binding.ActivityMainBinding;
import app.ui.binding.LoginFragmentBindingImpl;
import app.ui.binding.SignatureItemBinding2;
import app.ui.binding.LoginFragmentBinding2;
import app.ui.binding.LoginFragmentBinding3;
import app.ui.binding.ComposeViewBinding;
import app.ui.binding.SwipeOptionBindingImpl;
import app.ui.binding.FragmentMailDetailBinding;
import app.ui.binding.MainImagesBindingImpl;
import app.ui.binding.TutorialItemBindingImpl;
import app.ui.binding.TutorialItemCenteredBindingImpl;
import app.ui.binding.SendMailBinding;
import app.ui.binding.MailListBindingImpl;
import app.ui.binding.NotificationSettingsBinding;
import app.ui.binding.MoveToFolderItemBinding;
import app.ui.binding.OnboardingBinding2;
import app.ui.binding.SignatureDetailBinding2;
import app.ui.binding.MoveToFolderDividerBinding;
import app.ui.binding.AttachmentBinding;
import app.ui.binding.SignaturesListFragmentBinding;
import app.ui.binding.AccountInfoItemBinding;
import app.ui.binding.ToolbarBindingImpl;
import app.ui.binding.SwipeSettingsBindingImpl;
import app.ui.binding.LinearBindingImpl;
import app.ui.binding.AppBarMainBindingImpl;
import app.ui.binding.FolderHeaderBindingImpl;
import app.ui.binding.ContactBindingImpl;
import app.ui.binding.ShareDetailsBindingImpl;
import app.ui.binding.CategoryHelpBindingImpl;
import app.ui.binding.ExpandableMenuBindingImpl;
import app.ui.binding.ShareOptionsBindingImpl;

/**
 * Keeps no instance state: all lookups live in static tables, so every instance answers
 * identically. Each layout resource id must appear in three places kept in step:
 * INTERNAL_LAYOUT_ID_LOOKUP, one case in createFirstGroupBinding or createSecondGroupBinding, and
 * one InnerLayoutIdLookup entry per tag variant. Missing any one of them makes that layout fail
 * differently: a null binding, or a 0 layout id from getLayoutId.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal numbers run densely from 1 to 57 with no gaps, and 0 is deliberately unused.
   * INTERNAL_LAYOUT_ID_LOOKUP returns 0 for any key it does not hold, so 0 has to mean "not one of
   * ours". The numbers also decide routing in getDataBinder: (id - 1) / 50 picks the switch
   * method, so the value given to a constant fixes which method must hold its case.
   */
  private static final int LAYOUT_ABOUTHEADERITEM = 1;

  private static final int LAYOUT_ACTIVITYAUTHENTICATION = 2;

  private static final int LAYOUT_ACTIVITYHOME = 3;

  private static final int LAYOUT_ACTIVITYHOMEFRAGMENT = 4;

  private static final int LAYOUT_ACTIVITYSENDMAIL = 5;

  private static final int LAYOUT_ACTIVITYTUTORIAL = 6;

  private static final int LAYOUT_APPATTACHMENTVIEW = 7;

  private static final int LAYOUT_APPBARMAILLIST = 8;

  private static final int LAYOUT_APPBARMAIN = 9;

  private static final int LAYOUT_APPSHAREVIEW = 10;

  private static final int LAYOUT_BOTTOMACTIONBAR = 11;

  private static final int LAYOUT_FRAGMENTATTACHMENTLIST = 12;

  private static final int LAYOUT_FRAGMENTBOTTOMSHEETOPTIONS = 13;

  /**
   * Not to be confused with LAYOUT_FRAGMENTBOTTOMSHEETOPTIONS just above; the two names differ
   * only in their suffix, and they are separate layouts with separate binding classes.
   */
  private static final int LAYOUT_FRAGMENTBOTTOMSHEET = 14;

  private static final int LAYOUT_FRAGMENTCREATEFOLDERDIALOG = 15;

  private static final int LAYOUT_FRAGMENTDATATHRESHOLD = 16;

  private static final int LAYOUT_FRAGMENTEMBEDDEDBOTTOMSHEETOPTIONS = 17;

  private static final int LAYOUT_FRAGMENTEXTERNALACCOUNTDETAIL = 18;

  private static final int LAYOUT_FRAGMENTEXTERNALACCOUNTS = 19;

  private static final int LAYOUT_FRAGMENTHELPABOUT = 20;

  private static final int LAYOUT_FRAGMENTHOME = 21;

  /**
   * The three iar constants (22, 23, 24) are separate layouts, and each maps to its own binding
   * class in createFirstGroupBinding.
   */
  private static final int LAYOUT_FRAGMENTIARBOTTOMSHEETDIALOG = 22;

  private static final int LAYOUT_FRAGMENTIARBOTTOMSHEETFEEDBACKDIALOG = 23;

  private static final int LAYOUT_FRAGMENTIARDEBUGBOTTOMSHEETDIALOG = 24;

  /**
   * The only first-group layout whose case accepts more than one tag; see the fragment_login case
   * in createFirstGroupBinding.
   */
  private static final int LAYOUT_FRAGMENTLOGIN = 25;

  private static final int LAYOUT_FRAGMENTMAILDETAIL = 26;

  private static final int LAYOUT_FRAGMENTMAILLIST = 27;

  private static final int LAYOUT_FRAGMENTSETTINGS = 28;

  private static final int LAYOUT_FRAGMENTSIGNATUREDETAIL = 29;

  private static final int LAYOUT_FRAGMENTSIGNATURES = 30;

  private static final int LAYOUT_FRAGMENTSWIPECUSTOMIZATION = 31;

  private static final int LAYOUT_HEADERFOLDERS = 32;

  private static final int LAYOUT_HELPCATEGORYITEM = 33;

  private static final int LAYOUT_HELPLINKITEM = 34;

  private static final int LAYOUT_HELPSIMPLECATEGORYITEM = 35;

  private static final int LAYOUT_HELPSIMPLEITEM = 36;

  private static final int LAYOUT_ITEMATTACHMENT = 37;

  private static final int LAYOUT_ITEMATTACHMENTCARD = 38;

  private static final int LAYOUT_ITEMCATEGORY = 39;

  private static final int LAYOUT_ITEMEXTERNALACCOUNT = 40;

  private static final int LAYOUT_ITEMFOLDER = 41;

  private static final int LAYOUT_ITEMFOLDERCREATE = 42;

  private static final int LAYOUT_ITEMFOLDERMOVETO = 43;

  private static final int LAYOUT_ITEMMAILHEADER = 44;

  private static final int LAYOUT_ITEMMOBILESIGNATURE = 45;

  private static final int LAYOUT_ITEMRECENTSEARCH = 46;

  private static final int LAYOUT_ITEMSEPARATORSIGNATURE = 47;

  private static final int LAYOUT_ITEMSHAREFILE = 48;

  private static final int LAYOUT_ITEMSIGNATURE = 49;

  /**
   * Value 50 is the last number handled by createFirstGroupBinding, because (50 - 1) / 50 = 0.
   * Renumbering anything at or below this line changes which method must hold its case.
   */
  private static final int LAYOUT_ITEMSWIPEOPTION = 50;

  /**
   * Value 51 is the first number routed to createSecondGroupBinding, since (51 - 1) / 50 = 1.
   * Every constant from here to the end of the block must have its case in that second method.
   */
  private static final int LAYOUT_ITEMTUTORIAL = 51;

  private static final int LAYOUT_MOVETOFOLDERDIVIDERITEMDECORATION = 52;

  private static final int LAYOUT_MOVETOFOLDERCREATEFOLDERITEM = 53;

  private static final int LAYOUT_NAVHEADERMAIN = 54;

  private static final int LAYOUT_SPLASHLAYOUT = 55;

  private static final int LAYOUT_VIEWCONTACT = 56;

  /**
   * The highest internal number, 57. It matches the initial capacity given to
   * INTERNAL_LAYOUT_ID_LOOKUP. A new layout added after it would take 58 and still land in the
   * second group, because (58 - 1) / 50 = 1.
   */
  private static final int LAYOUT_VIEWEXPANDABLEMENU = 57;

  /**
   * Maps an R.layout resource id to its internal number. SparseIntArray.get returns 0 for an
   * absent key, which is how getDataBinder recognises layouts this mapper does not handle. The
   * initial capacity of 57 equals the number of puts below; exceeding it only makes the array
   * grow.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(57);

  static {
    // Filled once when the class is initialised. Put order does not matter, because SparseIntArray
    // keeps its keys sorted. Each layout resource id appears exactly once, so a layout's tag
    // variants all share one internal number.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.about_header_item, LAYOUT_ABOUTHEADERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_authentication, LAYOUT_ACTIVITYAUTHENTICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home_fragment, LAYOUT_ACTIVITYHOMEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_send_mail, LAYOUT_ACTIVITYSENDMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tutorial, LAYOUT_ACTIVITYTUTORIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_attachment_view, LAYOUT_APPATTACHMENTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_bar_mail_list, LAYOUT_APPBARMAILLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_bar_main, LAYOUT_APPBARMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_share_view, LAYOUT_APPSHAREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_action_bar, LAYOUT_BOTTOMACTIONBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_attachment_list, LAYOUT_FRAGMENTATTACHMENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bottom_sheet_options, LAYOUT_FRAGMENTBOTTOMSHEETOPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bottomsheet, LAYOUT_FRAGMENTBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_create_folder_dialog, LAYOUT_FRAGMENTCREATEFOLDERDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_data_threshold, LAYOUT_FRAGMENTDATATHRESHOLD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_embedded_bottom_sheet_options, LAYOUT_FRAGMENTEMBEDDEDBOTTOMSHEETOPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_external_account_detail, LAYOUT_FRAGMENTEXTERNALACCOUNTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_external_accounts, LAYOUT_FRAGMENTEXTERNALACCOUNTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_helpabout, LAYOUT_FRAGMENTHELPABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_iar_bottom_sheet_dialog, LAYOUT_FRAGMENTIARBOTTOMSHEETDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_iar_bottom_sheet_feedback_dialog, LAYOUT_FRAGMENTIARBOTTOMSHEETFEEDBACKDIALOG);
    // Last of the three iar layouts; the debug sheet's binding class is chosen in
    // createFirstGroupBinding like any other single-variant layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_iar_debug_bottom_sheet_dialog, LAYOUT_FRAGMENTIARDEBUGBOTTOMSHEETDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mail_detail, LAYOUT_FRAGMENTMAILDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mail_list, LAYOUT_FRAGMENTMAILLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_signature_detail, LAYOUT_FRAGMENTSIGNATUREDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_signatures, LAYOUT_FRAGMENTSIGNATURES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_swipe_customization, LAYOUT_FRAGMENTSWIPECUSTOMIZATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.header_folders, LAYOUT_HEADERFOLDERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.help_category_item, LAYOUT_HELPCATEGORYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.help_link_item, LAYOUT_HELPLINKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.help_simple_category_item, LAYOUT_HELPSIMPLECATEGORYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.help_simple_item, LAYOUT_HELPSIMPLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_attachment, LAYOUT_ITEMATTACHMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_attachment_card, LAYOUT_ITEMATTACHMENTCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_category, LAYOUT_ITEMCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_external_account, LAYOUT_ITEMEXTERNALACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_folder, LAYOUT_ITEMFOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_folder_create, LAYOUT_ITEMFOLDERCREATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_folder_moveto, LAYOUT_ITEMFOLDERMOVETO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mail_header, LAYOUT_ITEMMAILHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mobile_signature, LAYOUT_ITEMMOBILESIGNATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_recent_search, LAYOUT_ITEMRECENTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_separator_signature, LAYOUT_ITEMSEPARATORSIGNATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_share_file, LAYOUT_ITEMSHAREFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_signature, LAYOUT_ITEMSIGNATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_swipe_option, LAYOUT_ITEMSWIPEOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tutorial, LAYOUT_ITEMTUTORIAL);
    // The resource name contains a double underscore, and that exact spelling is repeated in the
    // tag string of its case in createSecondGroupBinding and in its InnerLayoutIdLookup key; any
    // rename must change all three together.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.movetofolder__divideritemdecoration, LAYOUT_MOVETOFOLDERDIVIDERITEMDECORATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.movetofolder_createfolderitem, LAYOUT_MOVETOFOLDERCREATEFOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nav_header_main, LAYOUT_NAVHEADERMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.splash_layout, LAYOUT_SPLASHLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_contact, LAYOUT_VIEWCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_expandable_menu, LAYOUT_VIEWEXPANDABLEMENU);
  }

  /**
   * Returns the other mappers that the data binding runtime should consult besides this one, so
   * that layouts and property ids defined in those libraries resolve too. A fresh list with fresh
   * mapper instances is built on each call; no result is cached here.
   */
  @Override
  public List collectDependencies() {
    // Capacity 2 matches the two mappers added below.
    ArrayList result = new ArrayList(2);
    // The data binding library's own base-adapters mapper, listed so its entries are available
    // alongside this module's.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // A second mapper from another module; its layouts are resolved there, not in this class.
    result.add(new com.talnora.mobility.fingerprint.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single inflated root view. A layout is handled only when its resource
   * id has an internal number; the view's tag then picks the binding class inside the matching
   * group method. For example, R.layout.item_tutorial gives 51, (51 - 1) / 50 = 1, so
   * createSecondGroupBinding runs, and the tag "layout-land/item_tutorial_0" yields
   * TutorialItemCenteredBindingImpl. Any layout this mapper does not know returns null rather than
   * throwing.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Resource ids from other modules, or unknown ids, yield 0 here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive numbers are ours; 0 from an absent key skips straight to the null return.
    if(localizedLayoutId > 0) {
      // The tag is read once and handed to the group method, which compares it against every
      // accepted variant for that layout.
      final Object tag = view.getTag();
      // A view with no tag cannot be matched to any variant, so this fails early with a generic
      // message, before any layout-specific check runs. A non-null tag with the wrong value gets
      // the more specific IllegalArgumentException inside the group methods instead.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Internal ids start at 1 and are split into groups of 50, one creator method per group
      int methodIndex = (localizedLayoutId - 1) / 50;
      // Covers internal numbers 1 to 50; for example 26 gives (26 - 1) / 50 = 0.
      if(methodIndex == 0) {
        return createFirstGroupBinding(component, view, localizedLayoutId, tag);
      }
      // Covers 51 to 100, of which only 51 to 57 are in use; 57 gives (57 - 1) / 50 = 1.
      if(methodIndex == 1) {
        return createSecondGroupBinding(component, view, localizedLayoutId, tag);
      }
    }
    // Reached when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, or when a group method
    // itself returns null.
    return null;
  }

  /**
   * Variant for layouts whose root is several views. It returns null on every path. Its only other
   * effect is the RuntimeException below, thrown when the layout is known and the first view has
   * no tag; no switch is consulted here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views in the array are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Also the result for a known layout whose first view is tagged.
    return null;
  }

  /**
   * Handles internal numbers 1 to 50. Each case accepts only exact tag strings of the form
   * folder/name_0 and constructs the matching binding from the component and the view. Any other
   * tag throws an IllegalArgumentException naming the layout and the received tag. The binding
   * class is chosen by this table, not derived from the layout name, so renaming a layout or class
   * means editing its case here.
   */
  private final ViewDataBinding createFirstGroupBinding(DataBindingComponent component,
                                                   View view, int localizedLayoutId, Object tag) {
    // Every number from 1 to 50 has a case, so the fall-through null below is reached only if this
    // method is called with a number outside that range.
    switch(localizedLayoutId) {
        case  LAYOUT_ABOUTHEADERITEM: {
          // The literal is the receiver of equals, so a tag that is not a String, or a different
          // string, simply fails the test instead of throwing; it then reaches the throw below.
          if("layout/about_header_item_0".equals(tag)) {
            return new AboutHeaderItemBinding(component, view);
          }
          // The message includes the received tag so that a mismatched inflation can be identified
          // from the exception alone.
          throw new IllegalArgumentException("The tag for about_header_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUTHENTICATION: {
          if("layout/activity_authentication_0".equals(tag)) {
            // The class chosen here for activity_authentication is the one this table names; it is
            // not derived from the layout's own name.
            return new ActivityMainBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_authentication is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOME: {
          if("layout/activity_home_0".equals(tag)) {
            return new ComposeViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOMEFRAGMENT: {
          if("layout/activity_home_fragment_0".equals(tag)) {
            return new MainImagesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSENDMAIL: {
          if("layout/activity_send_mail_0".equals(tag)) {
            return new SendMailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_send_mail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTUTORIAL: {
          if("layout/activity_tutorial_0".equals(tag)) {
            return new OnboardingBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tutorial is invalid. Received: " + tag);
        }
        case  LAYOUT_APPATTACHMENTVIEW: {
          if("layout/app_attachment_view_0".equals(tag)) {
            return new AttachmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for app_attachment_view is invalid. Received: " + tag);
        }
        case  LAYOUT_APPBARMAILLIST: {
          if("layout/app_bar_mail_list_0".equals(tag)) {
            return new ToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_bar_mail_list is invalid. Received: " + tag);
        }
        case  LAYOUT_APPBARMAIN: {
          if("layout/app_bar_main_0".equals(tag)) {
            return new AppBarMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_bar_main is invalid. Received: " + tag);
        }
        case  LAYOUT_APPSHAREVIEW: {
          if("layout/app_share_view_0".equals(tag)) {
            return new ShareDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_share_view is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMACTIONBAR: {
          if("layout/bottom_action_bar_0".equals(tag)) {
            return new ShareOptionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_action_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTATTACHMENTLIST: {
          if("layout/fragment_attachment_list_0".equals(tag)) {
            return new AttachmentListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_attachment_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOTTOMSHEETOPTIONS: {
          if("layout/fragment_bottom_sheet_options_0".equals(tag)) {
            return new ButtonBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bottom_sheet_options is invalid. Received: " + tag);
        }
        // fragment_bottomsheet (14) yields FoldersFragmentBindingImpl, while
        // fragment_bottom_sheet_options (13) above yields ButtonBarBinding; the cases are easy to
        // swap when editing.
        case  LAYOUT_FRAGMENTBOTTOMSHEET: {
          if("layout/fragment_bottomsheet_0".equals(tag)) {
            return new FoldersFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bottomsheet is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREATEFOLDERDIALOG: {
          if("layout/fragment_create_folder_dialog_0".equals(tag)) {
            return new CreateFolderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create_folder_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDATATHRESHOLD: {
          if("layout/fragment_data_threshold_0".equals(tag)) {
            return new ThresholdBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_data_threshold is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEMBEDDEDBOTTOMSHEETOPTIONS: {
          if("layout/fragment_embedded_bottom_sheet_options_0".equals(tag)) {
            return new ActionButtonsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_embedded_bottom_sheet_options is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEXTERNALACCOUNTDETAIL: {
          if("layout/fragment_external_account_detail_0".equals(tag)) {
            return new ExternalAccountBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_external_account_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEXTERNALACCOUNTS: {
          if("layout/fragment_external_accounts_0".equals(tag)) {
            return new ExternalAccountListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_external_accounts is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHELPABOUT: {
          if("layout/fragment_helpabout_0".equals(tag)) {
            return new HelpAboutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_helpabout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if("layout/fragment_home_0".equals(tag)) {
            return new FoldersDrawerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        // The three iar layouts map to ThreeButtonDialogBinding, FeedbackDialogBinding and
        // ScoreDetailsLayoutBinding respectively, each accepting a single tag.
        case  LAYOUT_FRAGMENTIARBOTTOMSHEETDIALOG: {
          if("layout/fragment_iar_bottom_sheet_dialog_0".equals(tag)) {
            return new ThreeButtonDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_iar_bottom_sheet_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIARBOTTOMSHEETFEEDBACKDIALOG: {
          if("layout/fragment_iar_bottom_sheet_feedback_dialog_0".equals(tag)) {
            return new FeedbackDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_iar_bottom_sheet_feedback_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIARDEBUGBOTTOMSHEETDIALOG: {
          if("layout/fragment_iar_debug_bottom_sheet_dialog_0".equals(tag)) {
            return new ScoreDetailsLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_iar_debug_bottom_sheet_dialog is invalid. Received: " + tag);
        }
        // fragment_login has three resource-folder variants sharing one layout id, and each
        // variant gets its own binding class. The tag records which folder's file was inflated;
        // for example "layout-sw600dp/fragment_login_0" yields LoginFragmentBinding2.
        case  LAYOUT_FRAGMENTLOGIN: {
          // The three checks compare for exact equality, so their order does not change the
          // result; at most one of them can match any tag.
          if("layout-sw600dp-land/fragment_login_0".equals(tag)) {
            return new LoginFragmentBinding3(component, view);
          }
          if("layout/fragment_login_0".equals(tag)) {
            return new LoginFragmentBindingImpl(component, view);
          }
          if("layout-sw600dp/fragment_login_0".equals(tag)) {
            return new LoginFragmentBinding2(component, view);
          }
          // A tag naming another folder, such as a landscape-only variant not listed above, ends
          // up here even though the layout id was recognised.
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
            return new MailListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mail_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if("layout/fragment_settings_0".equals(tag)) {
            return new NotificationSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNATUREDETAIL: {
          if("layout/fragment_signature_detail_0".equals(tag)) {
            return new SignatureDetailBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_signature_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNATURES: {
          if("layout/fragment_signatures_0".equals(tag)) {
            return new SignaturesListFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_signatures is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSWIPECUSTOMIZATION: {
          if("layout/fragment_swipe_customization_0".equals(tag)) {
            return new SwipeSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_swipe_customization is invalid. Received: " + tag);
        }
        case  LAYOUT_HEADERFOLDERS: {
          if("layout/header_folders_0".equals(tag)) {
            return new FolderHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for header_folders is invalid. Received: " + tag);
        }
        case  LAYOUT_HELPCATEGORYITEM: {
          if("layout/help_category_item_0".equals(tag)) {
            return new CategoryHelpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for help_category_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HELPLINKITEM: {
          if("layout/help_link_item_0".equals(tag)) {
            return new LinkItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for help_link_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HELPSIMPLECATEGORYITEM: {
          if("layout/help_simple_category_item_0".equals(tag)) {
            return new SimpleCategoryItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for help_simple_category_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HELPSIMPLEITEM: {
          if("layout/help_simple_item_0".equals(tag)) {
            return new SimpleItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for help_simple_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMATTACHMENT: {
          if("layout/item_attachment_0".equals(tag)) {
            return new SendActionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_attachment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMATTACHMENTCARD: {
          if("layout/item_attachment_card_0".equals(tag)) {
            return new AttachmentItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_attachment_card is invalid. Received: " + tag);
        }
        // item_category yields FolderItemBinding, while item_folder and item_folder_moveto below
        // yield FolderItemBinding2 and FolderItemBinding3. These are three distinct classes, so
        // the numeric suffix must be kept straight when changing any of these cases.
        case  LAYOUT_ITEMCATEGORY: {
          if("layout/item_category_0".equals(tag)) {
            return new FolderItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_category is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEXTERNALACCOUNT: {
          if("layout/item_external_account_0".equals(tag)) {
            return new ExternalAccountItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_external_account is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOLDER: {
          if("layout/item_folder_0".equals(tag)) {
            return new FolderItemBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_folder is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOLDERCREATE: {
          if("layout/item_folder_create_0".equals(tag)) {
            return new FolderRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_folder_create is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFOLDERMOVETO: {
          if("layout/item_folder_moveto_0".equals(tag)) {
            return new FolderItemBinding3(component, view);
          }
          throw new IllegalArgumentException("The tag for item_folder_moveto is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMAILHEADER: {
          if("layout/item_mail_header_0".equals(tag)) {
            return new MailHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mail_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMOBILESIGNATURE: {
          if("layout/item_mobile_signature_0".equals(tag)) {
            return new MobileSignatureSwitchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mobile_signature is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRECENTSEARCH: {
          if("layout/item_recent_search_0".equals(tag)) {
            return new TextActionItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_recent_search is invalid. Received: " + tag);
        }
        // item_separator_signature yields SimpleLayoutBinding; as elsewhere, the class comes from
        // this table and not from the layout name.
        case  LAYOUT_ITEMSEPARATORSIGNATURE: {
          if("layout/item_separator_signature_0".equals(tag)) {
            return new SimpleLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_separator_signature is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSHAREFILE: {
          if("layout/item_share_file_0".equals(tag)) {
            return new ShareFileItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_share_file is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSIGNATURE: {
          if("layout/item_signature_0".equals(tag)) {
            return new SignatureItemBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_signature is invalid. Received: " + tag);
        }
        // Number 50, the last case this method owns; number 51 onward is handled in
        // createSecondGroupBinding.
        case  LAYOUT_ITEMSWIPEOPTION: {
          if("layout/item_swipe_option_0".equals(tag)) {
            return new SwipeOptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_swipe_option is invalid. Received: " + tag);
        }
    }
    // Only reachable for numbers outside 1 to 50, which getDataBinder never passes here.
    return null;
  }

  /**
   * Handles internal numbers 51 to 57, using the same exact-tag rule and the same exception as
   * createFirstGroupBinding. A number from 58 to 100 would also be routed here but has no case
   * yet, so it would return null.
   */
  private final ViewDataBinding createSecondGroupBinding(DataBindingComponent component,
                                                   View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
        // item_tutorial has two variants with different binding classes: the landscape folder
        // yields TutorialItemCenteredBindingImpl and the default folder yields
        // TutorialItemBindingImpl.
        case  LAYOUT_ITEMTUTORIAL: {
          // Exact matching makes this order irrelevant: "layout-land/item_tutorial_0" can only
          // equal this literal.
          if("layout-land/item_tutorial_0".equals(tag)) {
            return new TutorialItemCenteredBindingImpl(component, view);
          }
          if("layout/item_tutorial_0".equals(tag)) {
            return new TutorialItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tutorial is invalid. Received: " + tag);
        }
        // The double underscore in this tag must match the resource name exactly, or a correctly
        // inflated view would be rejected.
        case  LAYOUT_MOVETOFOLDERDIVIDERITEMDECORATION: {
          if("layout/movetofolder__divideritemdecoration_0".equals(tag)) {
            return new MoveToFolderDividerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for movetofolder__divideritemdecoration is invalid. Received: " + tag);
        }
        case  LAYOUT_MOVETOFOLDERCREATEFOLDERITEM: {
          if("layout/movetofolder_createfolderitem_0".equals(tag)) {
            return new MoveToFolderItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for movetofolder_createfolderitem is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVHEADERMAIN: {
          if("layout/nav_header_main_0".equals(tag)) {
            return new AccountInfoItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for nav_header_main is invalid. Received: " + tag);
        }
        // splash_layout yields LinearBindingImpl; the class comes from this table alone.
        case  LAYOUT_SPLASHLAYOUT: {
          if("layout/splash_layout_0".equals(tag)) {
            return new LinearBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for splash_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCONTACT: {
          if("layout/view_contact_0".equals(tag)) {
            return new ContactBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWEXPANDABLEMENU: {
          if("layout/view_expandable_menu_0".equals(tag)) {
            return new ExpandableMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_expandable_menu is invalid. Received: " + tag);
        }
    }
    // Only reachable for numbers outside 51 to 57.
    return null;
  }

  /**
   * Looks up the name registered for a binding property id in InnerBrLookup. Ids without an entry,
   * such as 1, return null, because SparseArray.get returns null for absent keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call here triggers InnerBrLookup's class initialisation, which fills the table;
    // later calls only read it.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Reverse of the tag check in getDataBinder: turns a root-view tag into the layout resource id,
   * returning 0 when the tag is null or unknown. Several tags can give the same id; for example
   * "layout/fragment_login_0" and "layout-sw600dp/fragment_login_0" both return
   * R.layout.fragment_login.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap.get(null) would also yield null and then 0, so this guard only short-cuts; the
    // result is the same either way.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Checking for null before unboxing avoids a NullPointerException for unknown tags; 0 is the
    // "not found" value, matching the sentinel used by INTERNAL_LAYOUT_ID_LOOKUP.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holder class, so the property-name table is built only when first used, by the Java rule that
   * a nested class is initialised at its first active use.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 37 equals the number of entries below. Keys are sparse, with gaps left unmapped,
     * and any gap key returns null from convertBrIdToString.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(37);

    static {
      // Id 0 maps to "_all", the name data binding uses for the notify-all property; it is the
      // only entry with key 0.
      sKeys.put(0, "_all");
      sKeys.put(6, "active");
      sKeys.put(7, "attachmentConfiguration");
      sKeys.put(11, "attachmentExpended");
      sKeys.put(12, "attachmentInfo");
      sKeys.put(18, "configuration");
      sKeys.put(19, "contact");
      sKeys.put(23, "deleteAllButtonVisible");
      sKeys.put(24, "deleting");
      sKeys.put(25, "depth");
      sKeys.put(29, "expanded");
      sKeys.put(32, "flagged");
      sKeys.put(38, "mailsBadgeCount");
      sKeys.put(42, "newsletterIndicator");
      sKeys.put(43, "parcelTracking");
      sKeys.put(46, "pending");
      sKeys.put(47, "position");
      sKeys.put(48, "previousState");
      sKeys.put(49, "progression");
      sKeys.put(50, "repliedOrForwarded");
      sKeys.put(51, "selected");
      sKeys.put(54, "shareConfiguration");
      sKeys.put(55, "shareExpended");
      sKeys.put(56, "shareExpirationDate");
      sKeys.put(57, "shareFile");
      sKeys.put(58, "shareFiles");
      sKeys.put(59, "shareInfo");
      sKeys.put(60, "shareNullOrEmpty");
      sKeys.put(61, "signature");
      sKeys.put(63, "swipeLeftTitleResId");
      sKeys.put(64, "swipeRightTitleResId");
      sKeys.put(65, "title");
      sKeys.put(68, "unread");
      sKeys.put(69, "uploading");
      sKeys.put(72, "viewMode");
      sKeys.put(73, "viewModel");
      sKeys.put(74, "wasAttachmentEmpty");
    }
  }

  /**
   * Holder class for the tag-to-layout map used by getLayoutId, built on first use like
   * InnerBrLookup. Its keys must match the tag literals in the two group methods character for
   * character, or getLayoutId and getDataBinder will disagree about the same view.
   */
  private static class InnerLayoutIdLookup {
    /**
     * 60 entries: one per layout, 57 in all, plus two extra fragment_login variants and one extra
     * item_tutorial variant.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(60);

    static {
      // Every value is an R.layout id from this module's own R class, written fully qualified;
      // only the key decides which variant is meant.
      sKeys.put("layout/about_header_item_0", com.talnora.ene.R.layout.about_header_item);
      sKeys.put("layout/activity_authentication_0", com.talnora.ene.R.layout.activity_authentication);
      sKeys.put("layout/activity_home_0", com.talnora.ene.R.layout.activity_home);
      sKeys.put("layout/activity_home_fragment_0", com.talnora.ene.R.layout.activity_home_fragment);
      sKeys.put("layout/activity_send_mail_0", com.talnora.ene.R.layout.activity_send_mail);
      sKeys.put("layout/activity_tutorial_0", com.talnora.ene.R.layout.activity_tutorial);
      sKeys.put("layout/app_attachment_view_0", com.talnora.ene.R.layout.app_attachment_view);
      sKeys.put("layout/app_bar_mail_list_0", com.talnora.ene.R.layout.app_bar_mail_list);
      sKeys.put("layout/app_bar_main_0", com.talnora.ene.R.layout.app_bar_main);
      sKeys.put("layout/app_share_view_0", com.talnora.ene.R.layout.app_share_view);
      sKeys.put("layout/bottom_action_bar_0", com.talnora.ene.R.layout.bottom_action_bar);
      sKeys.put("layout/fragment_attachment_list_0", com.talnora.ene.R.layout.fragment_attachment_list);
      sKeys.put("layout/fragment_bottom_sheet_options_0", com.talnora.ene.R.layout.fragment_bottom_sheet_options);
      sKeys.put("layout/fragment_bottomsheet_0", com.talnora.ene.R.layout.fragment_bottomsheet);
      sKeys.put("layout/fragment_create_folder_dialog_0", com.talnora.ene.R.layout.fragment_create_folder_dialog);
      sKeys.put("layout/fragment_data_threshold_0", com.talnora.ene.R.layout.fragment_data_threshold);
      sKeys.put("layout/fragment_embedded_bottom_sheet_options_0", com.talnora.ene.R.layout.fragment_embedded_bottom_sheet_options);
      sKeys.put("layout/fragment_external_account_detail_0", com.talnora.ene.R.layout.fragment_external_account_detail);
      sKeys.put("layout/fragment_external_accounts_0", com.talnora.ene.R.layout.fragment_external_accounts);
      sKeys.put("layout/fragment_helpabout_0", com.talnora.ene.R.layout.fragment_helpabout);
      sKeys.put("layout/fragment_home_0", com.talnora.ene.R.layout.fragment_home);
      sKeys.put("layout/fragment_iar_bottom_sheet_dialog_0", com.talnora.ene.R.layout.fragment_iar_bottom_sheet_dialog);
      sKeys.put("layout/fragment_iar_bottom_sheet_feedback_dialog_0", com.talnora.ene.R.layout.fragment_iar_bottom_sheet_feedback_dialog);
      sKeys.put("layout/fragment_iar_debug_bottom_sheet_dialog_0", com.talnora.ene.R.layout.fragment_iar_debug_bottom_sheet_dialog);
      // Three tags map to the single fragment_login id here, mirroring the three-way check in its
      // case in createFirstGroupBinding.
      sKeys.put("layout-sw600dp-land/fragment_login_0", com.talnora.ene.R.layout.fragment_login);
      sKeys.put("layout/fragment_login_0", com.talnora.ene.R.layout.fragment_login);
      sKeys.put("layout-sw600dp/fragment_login_0", com.talnora.ene.R.layout.fragment_login);
      sKeys.put("layout/fragment_mail_detail_0", com.talnora.ene.R.layout.fragment_mail_detail);
      sKeys.put("layout/fragment_mail_list_0", com.talnora.ene.R.layout.fragment_mail_list);
      sKeys.put("layout/fragment_settings_0", com.talnora.ene.R.layout.fragment_settings);
      sKeys.put("layout/fragment_signature_detail_0", com.talnora.ene.R.layout.fragment_signature_detail);
      sKeys.put("layout/fragment_signatures_0", com.talnora.ene.R.layout.fragment_signatures);
      sKeys.put("layout/fragment_swipe_customization_0", com.talnora.ene.R.layout.fragment_swipe_customization);
      sKeys.put("layout/header_folders_0", com.talnora.ene.R.layout.header_folders);
      sKeys.put("layout/help_category_item_0", com.talnora.ene.R.layout.help_category_item);
      sKeys.put("layout/help_link_item_0", com.talnora.ene.R.layout.help_link_item);
      sKeys.put("layout/help_simple_category_item_0", com.talnora.ene.R.layout.help_simple_category_item);
      sKeys.put("layout/help_simple_item_0", com.talnora.ene.R.layout.help_simple_item);
      sKeys.put("layout/item_attachment_0", com.talnora.ene.R.layout.item_attachment);
      sKeys.put("layout/item_attachment_card_0", com.talnora.ene.R.layout.item_attachment_card);
      sKeys.put("layout/item_category_0", com.talnora.ene.R.layout.item_category);
      sKeys.put("layout/item_external_account_0", com.talnora.ene.R.layout.item_external_account);
      sKeys.put("layout/item_folder_0", com.talnora.ene.R.layout.item_folder);
      sKeys.put("layout/item_folder_create_0", com.talnora.ene.R.layout.item_folder_create);
      sKeys.put("layout/item_folder_moveto_0", com.talnora.ene.R.layout.item_folder_moveto);
      sKeys.put("layout/item_mail_header_0", com.talnora.ene.R.layout.item_mail_header);
      sKeys.put("layout/item_mobile_signature_0", com.talnora.ene.R.layout.item_mobile_signature);
      sKeys.put("layout/item_recent_search_0", com.talnora.ene.R.layout.item_recent_search);
      sKeys.put("layout/item_separator_signature_0", com.talnora.ene.R.layout.item_separator_signature);
      sKeys.put("layout/item_share_file_0", com.talnora.ene.R.layout.item_share_file);
      sKeys.put("layout/item_signature_0", com.talnora.ene.R.layout.item_signature);
      sKeys.put("layout/item_swipe_option_0", com.talnora.ene.R.layout.item_swipe_option);
      // Two tags share the item_tutorial id, matching the two branches of its case in
      // createSecondGroupBinding.
      sKeys.put("layout-land/item_tutorial_0", com.talnora.ene.R.layout.item_tutorial);
      sKeys.put("layout/item_tutorial_0", com.talnora.ene.R.layout.item_tutorial);
      // The key keeps the double underscore of the resource name, matching both the R.layout field
      // and the case tag.
      sKeys.put("layout/movetofolder__divideritemdecoration_0", com.talnora.ene.R.layout.movetofolder__divideritemdecoration);
      sKeys.put("layout/movetofolder_createfolderitem_0", com.talnora.ene.R.layout.movetofolder_createfolderitem);
      sKeys.put("layout/nav_header_main_0", com.talnora.ene.R.layout.nav_header_main);
      sKeys.put("layout/splash_layout_0", com.talnora.ene.R.layout.splash_layout);
      sKeys.put("layout/view_contact_0", com.talnora.ene.R.layout.view_contact);
      sKeys.put("layout/view_expandable_menu_0", com.talnora.ene.R.layout.view_expandable_menu);
    }
  }
}

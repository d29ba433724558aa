/*
 * Fixed int ids stand for bindable names, so generated binding code compares numbers rather than
 * strings when a variable is set or a property reports a change. The values must equal those
 * compiled into the binding classes; renumbering them only here would make the two miss each
 * other.
 */
package com.talnora.ene;

/**
 * Ids of the data-binding variables and bindable properties, in the data-binding compiler's form:
 * names in alphabetical order, each id the one that the given *BindingImpl classes test in
 * setVariable and onFieldChange. Names that no class of the program uses are left out.
 */
public class BR {
  /**
   * Zero is data binding's id for every property at once: notifying with it refreshes all the
   * expressions of a binding.
   */
  public static final int _all = 0;

  public static final int active = 6;

  public static final int attachmentConfiguration = 7;

  public static final int attachmentExpended = 11;

  public static final int attachmentInfo = 12;

  public static final int configuration = 18;

  public static final int contact = 19;

  public static final int deleteAllButtonVisible = 23;

  public static final int deleting = 24;

  public static final int depth = 25;

  public static final int expanded = 29;

  public static final int flagged = 32;

  public static final int mailsBadgeCount = 38;

  public static final int newsletterIndicator = 42;

  public static final int parcelTracking = 43;

  public static final int pending = 46;

  public static final int position = 47;

  public static final int previousState = 48;

  public static final int progression = 49;

  public static final int repliedOrForwarded = 50;

  public static final int selected = 51;

  public static final int shareConfiguration = 54;

  public static final int shareExpended = 55;

  public static final int shareExpirationDate = 56;

  public static final int shareFile = 57;

  public static final int shareFiles = 58;

  public static final int shareInfo = 59;

  public static final int shareNullOrEmpty = 60;

  public static final int signature = 61;

  public static final int swipeLeftTitleResId = 63;

  public static final int swipeRightTitleResId = 64;

  public static final int title = 65;

  public static final int tutorialItem = 37;

  public static final int unread = 68;

  public static final int uploading = 69;

  /**
   * viewMode and viewModel differ by one letter but have distinct ids, 72 and 73; mixing them up
   * binds the wrong variable.
   */
  public static final int viewMode = 72;

  public static final int viewModel = 73;

  public static final int wasAttachmentEmpty = 74;
}

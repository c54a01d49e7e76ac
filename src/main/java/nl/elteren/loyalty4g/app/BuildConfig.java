package nl.elteren.loyalty4g.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "nl.examplestore.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "examplestore";
  public static final int VERSION_CODE = 93;
  public static final String VERSION_NAME = "1.0.57";
  public static final boolean ACCOUNT_EDITABLE = true;
  public static final boolean ALLOW_FACEBOOK_LOGIN = false;
  public static final boolean HIDE_FAVORITE_STORE = true;
  public static final boolean OLD_GIFTSHOP = false;
  public static final boolean SHITTY_FEATURES = false;
  public static final boolean TABBED_HOME = false;
  public static final int TILE_1 = 7;
  public static final boolean TILE_5_EXTERNAL_LINK = false;
  public static final boolean TOUR_DEPTH_PAGE_TRANSITION = false;
  public static final boolean USER_CAN_REGISTER = true;
  public static final boolean USE_SNACKBARS_FOR_REWARDS = false;
  public static final boolean HIDE_USER_ACCOUNT = false;
  public static final boolean HIDE_USER_PROFILE = false;
  public static final boolean NEW_TOUR = true;
}

package nl.elteren.loyalty4g.backend;

public final class R {
	public static final class attr {
		/**
@attr name nl.elteren.loyalty4g.backend:circleCrop
*/
		public static final int circleCrop=0x7f010127;
		/**
@attr name nl.elteren.loyalty4g.backend:imageAspectRatio
*/
		public static final int imageAspectRatio=0x7f010126;
		/**
@attr name nl.elteren.loyalty4g.backend:imageAspectRatioAdjust
*/
		public static final int imageAspectRatioAdjust=0x7f010125;
		/**
@attr name nl.elteren.loyalty4g.backend:buttonSize
*/
		public static final int buttonSize=0x7f01016b;
		/**
@attr name nl.elteren.loyalty4g.backend:colorScheme
*/
		public static final int colorScheme=0x7f01016c;
		/**
@attr name nl.elteren.loyalty4g.backend:scopeUris
*/
		public static final int scopeUris=0x7f01016d;
	}
	public static final class color {
		public static final int common_google_signin_btn_text_dark=0x7f0e00b3;
		public static final int common_google_signin_btn_text_dark_default=0x7f0e0030;
		public static final int common_google_signin_btn_text_dark_disabled=0x7f0e0031;
		public static final int common_google_signin_btn_text_dark_focused=0x7f0e0032;
		public static final int common_google_signin_btn_text_dark_pressed=0x7f0e0033;
		public static final int common_google_signin_btn_text_light=0x7f0e00b4;
		public static final int common_google_signin_btn_text_light_default=0x7f0e0034;
		public static final int common_google_signin_btn_text_light_disabled=0x7f0e0035;
		public static final int common_google_signin_btn_text_light_focused=0x7f0e0036;
		public static final int common_google_signin_btn_text_light_pressed=0x7f0e0037;
	}
	public static final class drawable {
		public static final int common_full_open_on_phone=0x7f020079;
		public static final int common_google_signin_btn_icon_dark=0x7f02007a;
		public static final int common_google_signin_btn_icon_dark_disabled=0x7f02007b;
		public static final int common_google_signin_btn_icon_dark_focused=0x7f02007c;
		public static final int common_google_signin_btn_icon_dark_normal=0x7f02007d;
		public static final int common_google_signin_btn_icon_dark_pressed=0x7f02007e;
		public static final int common_google_signin_btn_icon_light=0x7f02007f;
		public static final int common_google_signin_btn_icon_light_disabled=0x7f020080;
		public static final int common_google_signin_btn_icon_light_focused=0x7f020081;
		public static final int common_google_signin_btn_icon_light_normal=0x7f020082;
		public static final int common_google_signin_btn_icon_light_pressed=0x7f020083;
		public static final int common_google_signin_btn_text_dark=0x7f020084;
		public static final int common_google_signin_btn_text_dark_disabled=0x7f020085;
		public static final int common_google_signin_btn_text_dark_focused=0x7f020086;
		public static final int common_google_signin_btn_text_dark_normal=0x7f020087;
		public static final int common_google_signin_btn_text_dark_pressed=0x7f020088;
		public static final int common_google_signin_btn_text_light=0x7f020089;
		public static final int common_google_signin_btn_text_light_disabled=0x7f02008a;
		public static final int common_google_signin_btn_text_light_focused=0x7f02008b;
		public static final int common_google_signin_btn_text_light_normal=0x7f02008c;
		public static final int common_google_signin_btn_text_light_pressed=0x7f02008d;
		public static final int common_ic_googleplayservices=0x7f02008e;
	}
	public static final class id {
		public static final int adjust_height=0x7f0f003d;
		public static final int adjust_width=0x7f0f003e;
		public static final int auto=0x7f0f0028;
		public static final int dark=0x7f0f004a;
		public static final int icon_only=0x7f0f0047;
		public static final int light=0x7f0f004b;
		public static final int none=0x7f0f0017;
		public static final int standard=0x7f0f0048;
		public static final int wide=0x7f0f0049;
	}
	public static final class integer {
		public static final int google_play_services_version=0x7f0b000e;
	}
	public static final class string {
		public static final int app_name=0x7f080057;
		public static final int common_google_play_services_enable_button=0x7f080016;
		public static final int common_google_play_services_enable_text=0x7f080017;
		public static final int common_google_play_services_enable_title=0x7f080018;
		public static final int common_google_play_services_install_button=0x7f080019;
		public static final int common_google_play_services_install_text_phone=0x7f08001a;
		public static final int common_google_play_services_install_text_tablet=0x7f08001b;
		public static final int common_google_play_services_install_title=0x7f08001c;
		public static final int common_google_play_services_notification_ticker=0x7f08001d;
		public static final int common_google_play_services_unknown_issue=0x7f08001e;
		public static final int common_google_play_services_unsupported_text=0x7f08001f;
		public static final int common_google_play_services_unsupported_title=0x7f080020;
		public static final int common_google_play_services_update_button=0x7f080021;
		public static final int common_google_play_services_update_text=0x7f080022;
		public static final int common_google_play_services_update_title=0x7f080023;
		public static final int common_google_play_services_updating_text=0x7f080024;
		public static final int common_google_play_services_updating_title=0x7f080025;
		public static final int common_google_play_services_wear_update_text=0x7f080026;
		public static final int common_open_on_phone=0x7f080027;
		public static final int common_signin_button_text=0x7f080028;
		public static final int common_signin_button_text_long=0x7f080029;
	}
	public static final class styleable {
		/** Attributes that can be used with a LoadingImageView.
    <p>Includes the following attributes:</p>
    <table>
    <colgroup align="left" />
    <colgroup align="left" />
    <tr><th>Attribute</th><th>Description</th></tr>
    <tr><td><code>{@link #LoadingImageView_circleCrop nl.elteren.loyalty4g.backend:circleCrop}</code></td><td></td></tr>
    <tr><td><code>{@link #LoadingImageView_imageAspectRatio nl.elteren.loyalty4g.backend:imageAspectRatio}</code></td><td></td></tr>
    <tr><td><code>{@link #LoadingImageView_imageAspectRatioAdjust nl.elteren.loyalty4g.backend:imageAspectRatioAdjust}</code></td><td></td></tr>
    </table>
    @see #LoadingImageView_circleCrop
    @see #LoadingImageView_imageAspectRatio
    @see #LoadingImageView_imageAspectRatioAdjust
   */
		public static final int[] LoadingImageView={
			0x7f010125, 0x7f010126, 0x7f010127
		};
		/**
		  <p>This symbol is the offset where the {@link nl.elteren.loyalty4g.backend.R.attr#circleCrop}
  attribute's value can be found in the {@link #LoadingImageView} array.
  */
		public static final int LoadingImageView_circleCrop=2;
		/**
		  <p>This symbol is the offset where the {@link nl.elteren.loyalty4g.backend.R.attr#imageAspectRatio}
  attribute's value can be found in the {@link #LoadingImageView} array.
  */
		public static final int LoadingImageView_imageAspectRatio=1;
		/**
		  <p>This symbol is the offset where the {@link nl.elteren.loyalty4g.backend.R.attr#imageAspectRatioAdjust}
  attribute's value can be found in the {@link #LoadingImageView} array.
  */
		public static final int LoadingImageView_imageAspectRatioAdjust=0;
		/** Attributes that can be used with a SignInButton.
    <p>Includes the following attributes:</p>
    <table>
    <colgroup align="left" />
    <colgroup align="left" />
    <tr><th>Attribute</th><th>Description</th></tr>
    <tr><td><code>{@link #SignInButton_buttonSize nl.elteren.loyalty4g.backend:buttonSize}</code></td><td></td></tr>
    <tr><td><code>{@link #SignInButton_colorScheme nl.elteren.loyalty4g.backend:colorScheme}</code></td><td></td></tr>
    <tr><td><code>{@link #SignInButton_scopeUris nl.elteren.loyalty4g.backend:scopeUris}</code></td><td></td></tr>
    </table>
    @see #SignInButton_buttonSize
    @see #SignInButton_colorScheme
    @see #SignInButton_scopeUris
   */
		public static final int[] SignInButton={
			0x7f01016b, 0x7f01016c, 0x7f01016d
		};
		/**
		  <p>This symbol is the offset where the {@link nl.elteren.loyalty4g.backend.R.attr#buttonSize}
  attribute's value can be found in the {@link #SignInButton} array.
  */
		public static final int SignInButton_buttonSize=0;
		/**
		  <p>This symbol is the offset where the {@link nl.elteren.loyalty4g.backend.R.attr#colorScheme}
  attribute's value can be found in the {@link #SignInButton} array.
  */
		public static final int SignInButton_colorScheme=1;
		/**
		  <p>This symbol is the offset where the {@link nl.elteren.loyalty4g.backend.R.attr#scopeUris}
  attribute's value can be found in the {@link #SignInButton} array.
  */
		public static final int SignInButton_scopeUris=2;
	}
}

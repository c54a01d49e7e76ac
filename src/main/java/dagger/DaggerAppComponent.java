/*
 * Wires the app's object graph. Builder collects four modules, and build() constructs the
 * component, whose constructor runs initialize once. initialize turns module methods into
 * providers, then builds one MembersInjector per injectable class from those providers, and each
 * inject overload passes its target to the matching injector. Providers wrapped in ScopedProvider
 * (Comm, Gson, Application, OkHttp cache, OkHttpClient, Retrofit) keep the first instance they
 * obtain, so that instance is shared for the component's lifetime; the other providers call their
 * module method again on every get. Injectors for LoyaltyActivity subclasses are built on
 * loyaltyActivityInjector so the base-class fields are filled as well.
 */
package dagger;

import android.app.Application;
import android.content.SharedPreferences;
import android.view.LayoutInflater;

import com.google.gson.Gson;

import customviews.LoyaltyButton;
import customviews.LoyaltyButton_MembersInjector;
import customviews.LoyaltyCheckBox;
import customviews.LoyaltyCheckBox_MembersInjector;
import customviews.LoyaltyEditText;
import customviews.LoyaltyEditText_MembersInjector;
import customviews.LoyaltyImageView;
import customviews.LoyaltyImageView_MembersInjector;
import customviews.LoyaltyTextView;
import customviews.LoyaltyTextView_MembersInjector;

import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import general.LoyaltyCast;
import general.LoyaltyCast_MembersInjector;

import javax.inject.Provider;

import nl.elteren.loyalty4g.app.HomeActivity;
import nl.elteren.loyalty4g.app.HomeActivity_MembersInjector;
import nl.elteren.loyalty4g.app.MerchantActivity;
import nl.elteren.loyalty4g.app.MerchantActivity_MembersInjector;
import nl.elteren.loyalty4g.app.ProfileFragment;
import nl.elteren.loyalty4g.app.ProfileFragment_MembersInjector;
import nl.elteren.loyalty4g.app.ScanAndSafeActivity;
import nl.elteren.loyalty4g.app.ScanAndSafeActivity_MembersInjector;
import nl.elteren.loyalty4g.app.cleancode.coupons_and_vouchers.CouponDetailsActivity;
import nl.elteren.loyalty4g.app.cleancode.coupons_and_vouchers.CouponDetailsActivity_MembersInjector;
import nl.elteren.loyalty4g.app.cleancode.coupons_and_vouchers.CouponsAndVouchersActivity;
import nl.elteren.loyalty4g.app.cleancode.coupons_and_vouchers.CouponsAndVouchersActivity_MembersInjector;
import nl.elteren.loyalty4g.app.cleancode.coupons_and_vouchers.CouponsAndVouchersAdapter;
import nl.elteren.loyalty4g.app.cleancode.coupons_and_vouchers.CouponsAndVouchersAdapter_MembersInjector;
import nl.elteren.loyalty4g.app.cleancode.giftshop.GiftShopActivity;
import nl.elteren.loyalty4g.app.cleancode.giftshop.GiftShopAdapter;
import nl.elteren.loyalty4g.app.cleancode.giftshop.GiftShopAdapter_MembersInjector;
import nl.elteren.loyalty4g.app.cleancode.giftshop.GiftShopClaimActivity;
import nl.elteren.loyalty4g.app.cleancode.merchant.CustomersFragment;
import nl.elteren.loyalty4g.app.cleancode.merchant.CustomersFragment_MembersInjector;
import nl.elteren.loyalty4g.app.cleancode.repositories.RequestCacheRepository;
import nl.elteren.loyalty4g.app.cleancode.repositories.RequestCacheRepository_MembersInjector;
import nl.elteren.loyalty4g.app.cleancode.retrofit.CheckAndHandleErrors;
import nl.elteren.loyalty4g.app.cleancode.retrofit.CheckAndHandleErrors_MembersInjector;
import nl.elteren.loyalty4g.app.cleancode.tourandlogin.LoginActivity;
import nl.elteren.loyalty4g.app.cleancode.tourandlogin.TourAndLoginActivity;
import nl.elteren.loyalty4g.app.cleancode.user.BooleanAdapter;
import nl.elteren.loyalty4g.app.cleancode.user.BooleanAdapter_MembersInjector;
import nl.elteren.loyalty4g.app.cleancode.user.KeyValueAdapter;
import nl.elteren.loyalty4g.app.cleancode.user.KeyValueAdapter_MembersInjector;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity;
import nl.elteren.loyalty4g.app.loyaltybaseclasses.LoyaltyActivity_MembersInjector;
import nl.elteren.loyalty4g.app.merchant.MerchantMoreFragment;
import nl.elteren.loyalty4g.app.merchant.MerchantMoreFragment_MembersInjector;
import nl.elteren.loyalty4g.app.merchant.ScanAndSafeDeskStandActivity;
import nl.elteren.loyalty4g.app.merchant.ScanAndSafeDeskStandActivity_MembersInjector;
import nl.elteren.loyalty4g.app.multipartner.PartnerActivity;
import nl.elteren.loyalty4g.app.multipartner.PartnerActivity_MembersInjector;
import nl.elteren.loyalty4g.app.profile.AccountDetailsActivity;
import nl.elteren.loyalty4g.app.profile.AccountDetailsActivity_MembersInjector;
import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ApplicationConfiguration;
import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Every field is assigned exactly once, in initialize, and none is reassigned afterwards; the
   * field order here does not matter, only the assignment order in initialize does.
   */
  private MembersInjector<PartnerActivity> partnerActivityInjector;

  private MembersInjector<CouponDetailsActivity> couponDetailsActivityInjector;

  private MembersInjector<LoyaltyEditText> loyaltyEditTextInjector;

  private MembersInjector<LoyaltyImageView> loyaltyImageViewInjector;

  private MembersInjector<CustomersFragment> customersFragmentInjector;

  private Provider<LayoutInflater> layoutInflaterProvider;

  private MembersInjector<KeyValueAdapter> keyValueAdapterInjector;

  private MembersInjector<BooleanAdapter> booleanAdapterInjector;

  private MembersInjector<GiftShopActivity> giftShopActivityInjector;

  private MembersInjector<GiftShopClaimActivity> giftShopClaimActivityInjector;

  private MembersInjector<GiftShopAdapter> giftShopAdapterInjector;

  private MembersInjector<CheckAndHandleErrors> checkAndHandleErrorsInjector;

  private MembersInjector<CouponsAndVouchersAdapter> couponsAndVouchersAdapterInjector;

  private MembersInjector<RequestCacheRepository> requestCacheRepositoryInjector;

  private MembersInjector<CouponsAndVouchersActivity> couponsAndVouchersActivityInjector;

  private MembersInjector<AccountDetailsActivity> accountDetailsActivityInjector;

  /**
   * Unscoped: each get calls the backend module again with the shared Comm, so callers can receive
   * a fresh configuration object on each injection.
   */
  private Provider<ApplicationConfiguration> applicationConfigurationProvider;

  private Provider<ProfileInfo> profileInfoProvider;

  /**
   * Scoped, so the one Comm instance is shared by the strings, client configuration, application
   * configuration and profile providers, and by LoyaltyCast.
   */
  private Provider<Comm> commProvider;

  private Provider<ApplicationStrings> applicationStringsProvider;

  private Provider<ClientConfigurations> clientConfigurationsProvider;

  private MembersInjector<LoyaltyTextView> loyaltyTextViewInjector;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private MembersInjector<ScanAndSafeDeskStandActivity> scanAndSafeDeskStandActivityInjector;

  private MembersInjector<LoyaltyButton> loyaltyButtonInjector;

  private MembersInjector<LoyaltyCheckBox> loyaltyCheckBoxInjector;

  private Provider<Gson> gsonProvider;

  private Provider<Interceptor> interceptorProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<Retrofit> retrofitProvider;

  /**
   * Unscoped, so each get calls retrofit.create again; every such proxy is backed by the same
   * scoped Retrofit and therefore the same OkHttpClient and cache.
   */
  private Provider<LoyaltyAPIModule.LoyaltyInterface> gitHubInterfaceProvider;

  private Provider<Cache> okHttpCacheProvider;

  private Provider<Application> applicationProvider;

  private MembersInjector<LoyaltyActivity> loyaltyActivityInjector;

  private MembersInjector<ScanAndSafeActivity> scanAndSafeActivityInjector;

  private MembersInjector<ProfileFragment> profileFragmentInjector;

  private MembersInjector<MerchantMoreFragment> merchantMoreFragmentInjector;

  private MembersInjector<HomeActivity> homeActivityInjector;

  private MembersInjector<MerchantActivity> merchantActivityInjector;

  private MembersInjector<LoyaltyCast> loyaltyCastInjector;

  private MembersInjector<LoginActivity> loginActivityInjector;

  private MembersInjector<TourAndLoginActivity> tourAndLoginActivityInjector;

  /**
   * Comes from appModule with no dependencies and is unscoped, so each injected PartnerActivity or
   * CouponsAndVouchersActivity gets whatever the module returns on that call.
   */
  private Provider<RequestCacheRepository> requestCacheRepositoryProvider;

  /**
   * Only Builder.build calls this, after it has checked that the required modules are present; the
   * assert only runs when Java assertions are enabled.
   */
  private DaggerAppComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  /**
   * Entry point for creating the component: set the modules on the returned Builder, then call
   * build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters: a provider or injector passed into a later create call must already
   * be assigned, otherwise null is captured and only fails on the first get or injection.
   */
  private void initialize(final Builder builder) {  
    // Built first because the following backend providers all take commProvider as their
    // dependency.
    this.commProvider = ScopedProvider.create(BackendModule_ProvidesCommFactory.create(builder.backendModule));
    this.applicationStringsProvider = BackendModule_ProvidesStringsFactory.create(builder.backendModule, commProvider);
    this.clientConfigurationsProvider = BackendModule_ProvidesClientConfigurationFactory.create(builder.backendModule, commProvider);
    // The no-op supertype injector means nothing is injected for the view's superclass; only the
    // strings and client configuration providers are used for this view.
    this.loyaltyTextViewInjector = LoyaltyTextView_MembersInjector.create((MembersInjector) MembersInjectors.<Object>noOp(), applicationStringsProvider, clientConfigurationsProvider);
    this.sharedPreferencesProvider = BackendModule_ProvideSharedPreferencesFactory.create(builder.backendModule);
    this.applicationConfigurationProvider = BackendModule_ProvidesApplicationConfigurationFactory.create(builder.backendModule, commProvider);
    this.profileInfoProvider = BackendModule_ProvidesProfileInfoFactory.create(builder.backendModule, commProvider);
    this.scanAndSafeDeskStandActivityInjector = ScanAndSafeDeskStandActivity_MembersInjector.create((MembersInjector) MembersInjectors.<Object>noOp(), sharedPreferencesProvider, clientConfigurationsProvider, applicationConfigurationProvider, profileInfoProvider);
    this.loyaltyButtonInjector = LoyaltyButton_MembersInjector.create((MembersInjector) MembersInjectors.<Object>noOp(), applicationStringsProvider, clientConfigurationsProvider);
    this.loyaltyCheckBoxInjector = LoyaltyCheckBox_MembersInjector.create((MembersInjector) MembersInjectors.<Object>noOp(), applicationStringsProvider, clientConfigurationsProvider);
    // Network chain, in dependency order: Gson and interceptor, then Application, then cache
    // (needs Application), then client (needs cache and interceptor), then Retrofit (needs Gson
    // and client).
    this.gsonProvider = ScopedProvider.create(NetModule_ProvideGsonFactory.create(builder.netModule));
    this.interceptorProvider = NetModule_ProvideInterceptorFactory.create(builder.netModule);
    this.applicationProvider = ScopedProvider.create(AppModule_ProvidesApplicationFactory.create(builder.appModule));
    // Scoped, so one 10 MiB disk cache object is created per component rather than one per client
    // request.
    this.okHttpCacheProvider = ScopedProvider.create(NetModule_ProvideOkHttpCacheFactory.create(builder.netModule, applicationProvider));
    this.okHttpClientProvider = ScopedProvider.create(NetModule_ProvideOkHttpClientFactory.create(builder.netModule, okHttpCacheProvider, interceptorProvider));
    this.retrofitProvider = ScopedProvider.create(NetModule_ProvideRetrofitFactory.create(builder.netModule, gsonProvider, okHttpClientProvider));
    this.gitHubInterfaceProvider = LoyaltyAPIModule_ProvidesGitHubInterfaceFactory.create(builder.loyaltyAPIModule, retrofitProvider);
    // Base injector for LoyaltyActivity; many activity injectors below receive it as their
    // supertype injector so the API interface, configurations, strings and profile info are filled
    // in them too.
    this.loyaltyActivityInjector = LoyaltyActivity_MembersInjector.create((MembersInjector) MembersInjectors.<Object>noOp(), gitHubInterfaceProvider, applicationConfigurationProvider, applicationStringsProvider, clientConfigurationsProvider, profileInfoProvider);
    // ScanAndSafeActivity gets the LoyaltyActivity fields through loyaltyActivityInjector plus
    // SharedPreferences of its own.
    this.scanAndSafeActivityInjector = ScanAndSafeActivity_MembersInjector.create(loyaltyActivityInjector, sharedPreferencesProvider);
    this.profileFragmentInjector = ProfileFragment_MembersInjector.create((MembersInjector) MembersInjectors.<Object>noOp(), sharedPreferencesProvider);
    this.merchantMoreFragmentInjector = MerchantMoreFragment_MembersInjector.create((MembersInjector) MembersInjectors.<Object>noOp(), sharedPreferencesProvider);
    this.homeActivityInjector = HomeActivity_MembersInjector.create(loyaltyActivityInjector, applicationConfigurationProvider);
    this.merchantActivityInjector = MerchantActivity_MembersInjector.create(loyaltyActivityInjector, profileInfoProvider);
    this.loyaltyCastInjector = LoyaltyCast_MembersInjector.create(loyaltyActivityInjector, applicationConfigurationProvider, profileInfoProvider, commProvider);
    // delegatingTo reuses loyaltyActivityInjector directly, so LoginActivity receives only the
    // members LoyaltyActivity declares.
    this.loginActivityInjector = MembersInjectors.delegatingTo(loyaltyActivityInjector);
    this.tourAndLoginActivityInjector = MembersInjectors.delegatingTo(loyaltyActivityInjector);
    this.requestCacheRepositoryProvider = AppModule_ProvidesRequestCacheRepositoryFactory.create(builder.appModule);
    this.partnerActivityInjector = PartnerActivity_MembersInjector.create(loyaltyActivityInjector, requestCacheRepositoryProvider, profileInfoProvider);
    this.couponDetailsActivityInjector = CouponDetailsActivity_MembersInjector.create(loyaltyActivityInjector, sharedPreferencesProvider);
    this.loyaltyEditTextInjector = LoyaltyEditText_MembersInjector.create((MembersInjector) MembersInjectors.<Object>noOp(), applicationStringsProvider, clientConfigurationsProvider);
    this.loyaltyImageViewInjector = LoyaltyImageView_MembersInjector.create((MembersInjector) MembersInjectors.<Object>noOp(), clientConfigurationsProvider);
    this.customersFragmentInjector = CustomersFragment_MembersInjector.create((MembersInjector) MembersInjectors.<Object>noOp(), profileInfoProvider, clientConfigurationsProvider);
    this.layoutInflaterProvider = BackendModule_ProvidesLayoutInflaterFactory.create(builder.backendModule);
    this.keyValueAdapterInjector = KeyValueAdapter_MembersInjector.create((MembersInjector) MembersInjectors.<Object>noOp(), layoutInflaterProvider);
    this.booleanAdapterInjector = BooleanAdapter_MembersInjector.create((MembersInjector) MembersInjectors.<Object>noOp(), layoutInflaterProvider);
    // Gift shop activities likewise receive only the LoyaltyActivity members.
    this.giftShopActivityInjector = MembersInjectors.delegatingTo(loyaltyActivityInjector);
    this.giftShopClaimActivityInjector = MembersInjectors.delegatingTo(loyaltyActivityInjector);
    this.giftShopAdapterInjector = GiftShopAdapter_MembersInjector.create((MembersInjector) MembersInjectors.<Object>noOp(), applicationStringsProvider);
    // Unlike the other injectors, this one is created without a supertype injector and gets only
    // the strings provider.
    this.checkAndHandleErrorsInjector = CheckAndHandleErrors_MembersInjector.create(applicationStringsProvider);
    this.couponsAndVouchersAdapterInjector = CouponsAndVouchersAdapter_MembersInjector.create((MembersInjector) MembersInjectors.<Object>noOp(), applicationStringsProvider, clientConfigurationsProvider);
    // Uses the same scoped Gson as Retrofit, so cached requests and API responses go through one
    // Gson instance.
    this.requestCacheRepositoryInjector = RequestCacheRepository_MembersInjector.create(sharedPreferencesProvider, gsonProvider);
    this.couponsAndVouchersActivityInjector = CouponsAndVouchersActivity_MembersInjector.create(loyaltyActivityInjector, requestCacheRepositoryProvider);
    this.accountDetailsActivityInjector = AccountDetailsActivity_MembersInjector.create(loyaltyActivityInjector, sharedPreferencesProvider);
  }

  /**
   * Each inject overload forwards to the injector built in initialize. Java picks the overload by
   * the argument's static type, so a HomeActivity passed through a LoyaltyActivity reference
   * receives only LoyaltyActivity's fields.
   */
  @Override
  public void inject(LoyaltyTextView target) {
    loyaltyTextViewInjector.injectMembers(target);
  }

  @Override
  public void inject(ScanAndSafeDeskStandActivity activity) {
    scanAndSafeDeskStandActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(LoyaltyButton target) {
    loyaltyButtonInjector.injectMembers(target);
  }

  @Override
  public void inject(LoyaltyCheckBox target) {
    loyaltyCheckBoxInjector.injectMembers(target);
  }

  @Override
  public void inject(ScanAndSafeActivity activity) {
    scanAndSafeActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(ProfileFragment fragment) {
    profileFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(MerchantMoreFragment fragment) {
    merchantMoreFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(HomeActivity activity) {
    homeActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(MerchantActivity activity) {
    merchantActivityInjector.injectMembers(activity);
  }

  /**
   * The injector passes loyaltyActivityInjector as its supertype injector, then adds application
   * configuration, profile info and the shared Comm.
   */
  @Override
  public void inject(LoyaltyCast activity) {
    loyaltyCastInjector.injectMembers(activity);
  }

  @Override
  public void inject(LoginActivity activity) {
    loginActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(TourAndLoginActivity activity) {
    tourAndLoginActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(LoyaltyActivity loyaltyActivity) {
    loyaltyActivityInjector.injectMembers(loyaltyActivity);
  }

  @Override
  public void inject(PartnerActivity activity) {
    partnerActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(CouponDetailsActivity activity) {
    couponDetailsActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(LoyaltyEditText target) {
    loyaltyEditTextInjector.injectMembers(target);
  }

  @Override
  public void inject(LoyaltyImageView target) {
    loyaltyImageViewInjector.injectMembers(target);
  }

  @Override
  public void inject(CustomersFragment fragment) {
    customersFragmentInjector.injectMembers(fragment);
  }

  @Override
  public void inject(KeyValueAdapter keyValueAdapter) {
    keyValueAdapterInjector.injectMembers(keyValueAdapter);
  }

  @Override
  public void inject(BooleanAdapter booleanAdapter) {
    booleanAdapterInjector.injectMembers(booleanAdapter);
  }

  @Override
  public void inject(GiftShopActivity activity) {
    giftShopActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(GiftShopClaimActivity activity) {
    giftShopClaimActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(GiftShopAdapter adapter) {
    giftShopAdapterInjector.injectMembers(adapter);
  }

  @Override
  public void inject(CheckAndHandleErrors checkAndHandleErrors) {
    checkAndHandleErrorsInjector.injectMembers(checkAndHandleErrors);
  }

  @Override
  public void inject(CouponsAndVouchersAdapter couponsAndVouchersAdapter) {
    couponsAndVouchersAdapterInjector.injectMembers(couponsAndVouchersAdapter);
  }

  @Override
  public void inject(RequestCacheRepository repository) {
    requestCacheRepositoryInjector.injectMembers(repository);
  }

  @Override
  public void inject(CouponsAndVouchersActivity activity) {
    couponsAndVouchersActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(AccountDetailsActivity activity) {
    accountDetailsActivityInjector.injectMembers(activity);
  }

  /**
   * Holds the modules until build; BackendModule, AppModule and NetModule have to be supplied by
   * the caller, and LoyaltyAPIModule is optional.
   */
  public static final class Builder {
    private BackendModule backendModule;
    private AppModule appModule;
    private NetModule netModule;
    private LoyaltyAPIModule loyaltyAPIModule;
    
    private Builder() {
    }
    
    /**
     * Fails fast with IllegalStateException if any of the three required modules was never set,
     * before any provider is wired.
     */
    public AppComponent build() {
      if (backendModule == null) {
        throw new IllegalStateException("backendModule must be set");
      }
      if (appModule == null) {
        throw new IllegalStateException("appModule must be set");
      }
      if (netModule == null) {
        throw new IllegalStateException("netModule must be set");
      }
      // LoyaltyAPIModule has a no-argument constructor, so a default instance is created when none
      // was supplied.
      if (loyaltyAPIModule == null) {
        this.loyaltyAPIModule = new LoyaltyAPIModule();
      }
      return new DaggerAppComponent(this);
    }
    
    /**
     * Rejects null immediately with NullPointerException, so a missing module shows up at the
     * setter rather than later in build; the same rule holds for the other three setters.
     */
    public Builder backendModule(BackendModule backendModule) {
      if (backendModule == null) {
        throw new NullPointerException("backendModule");
      }
      this.backendModule = backendModule;
      return this;
    }
    
    public Builder appModule(AppModule appModule) {
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }
    
    public Builder netModule(NetModule netModule) {
      if (netModule == null) {
        throw new NullPointerException("netModule");
      }
      this.netModule = netModule;
      return this;
    }
    
    public Builder loyaltyAPIModule(LoyaltyAPIModule loyaltyAPIModule) {
      if (loyaltyAPIModule == null) {
        throw new NullPointerException("loyaltyAPIModule");
      }
      this.loyaltyAPIModule = loyaltyAPIModule;
      return this;
    }
  }
}

/*
 * Supplies the Application as a singleton and a RequestCacheRepository.
 */
package dagger;

import android.app.Application;

import javax.inject.Singleton;

import nl.elteren.loyalty4g.app.cleancode.repositories.RequestCacheRepository;

@Module
public class AppModule {

    Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    Application provideApplication() {
        return application;
    }

    /**
     * Unscoped: each injection gets a new RequestCacheRepository, so separate injection sites hold
     * separate caches.
     */
    @Provides
    RequestCacheRepository provideRequestCacheRepository() {
        return new RequestCacheRepository();
    }
}

/*
 * Provides backend-facing objects: a private SharedPreferences file, a single event Bus and Comm
 * instance, a layout inflater and context from the Application, and configuration, strings,
 * profile and discount data read from Comm. The data bindings are unscoped, so each injection
 * calls the Comm getter again and gets whatever Comm returns at that moment, not a value fixed at
 * first use.
 */
package dagger;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;

import com.squareup.otto.Bus;

import javax.inject.Singleton;

import nl.elteren.loyalty4g.backend.Comm;
import nl.elteren.loyalty4g.backend.objects.ApplicationConfiguration;
import nl.elteren.loyalty4g.backend.objects.ApplicationStrings;
import nl.elteren.loyalty4g.backend.objects.ClientConfigurations;
import nl.elteren.loyalty4g.backend.objects.DiscountsAndNews;
import nl.elteren.loyalty4g.backend.objects.ProfileInfo;

@Module
public class BackendModule {

    Application application;

    public BackendModule(Application application) {
        this.application = application;
    }

    @Provides
    SharedPreferences provideSharedPreferences() {
        // Every injection site reads and writes the same "default" preferences file, private to
        // this app.
        return application.getSharedPreferences("default", Context.MODE_PRIVATE);
    }

    @Provides
    @Singleton
    Bus provideBus() {
        return new Bus();
    }

    @Provides
    @Singleton
    Comm providesComm() {
        return Comm.getInstance(application);
    }

    @Provides
    ApplicationStrings providesStrings(Comm comm) {
        return comm.getApplicationStrings();
    }

    @Provides
    ApplicationConfiguration providesApplicationConfiguration(Comm comm) {
        return comm.getApplicationConfiguration();
    }

    @Provides
    ClientConfigurations providesClientConfiguration(Comm comm) {
        return comm.getClientConfigurations();
    }

    @Provides
    ProfileInfo providesProfileInfo(Comm comm) {
        return comm.getProfileInfo();
    }

    @Provides
    DiscountsAndNews providesDiscountAndNews(Comm comm) {
        return comm.getDiscountsAndNews();
    }

    @Provides
    LayoutInflater providesLayoutInflater() {
        // Built from the Application context, so inflated views use the application theme rather
        // than an activity's.
        return LayoutInflater.from(application);
    }

    @Provides
    Context getApplicationContext() {
        return application;
    }
}

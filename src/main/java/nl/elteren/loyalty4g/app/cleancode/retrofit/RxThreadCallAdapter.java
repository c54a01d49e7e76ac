/*
 * Wraps RxJava's Retrofit call adapter so each Observable it produces makes the HTTP call on one
 * scheduler and delivers results on another. Retrofit asks the factory for an adapter for each
 * service method. The factory defers to RxJavaCallAdapterFactory and, when that yields an adapter,
 * wraps it in ThreadCallAdapter, whose adapt appends subscribeOn and observeOn to the delegate's
 * Observable.
 */
package nl.elteren.loyalty4g.app.cleancode.retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Scheduler;

public class RxThreadCallAdapter extends CallAdapter.Factory{

    RxJavaCallAdapterFactory rxJavaCallAdapterFactory = RxJavaCallAdapterFactory.create();
    private Scheduler subscribeScheduler;
    private Scheduler observeScheduler;

    public RxThreadCallAdapter(Scheduler subscribeScheduler, Scheduler observeScheduler) {
        this.subscribeScheduler = subscribeScheduler;
        this.observeScheduler = observeScheduler;
    }

    @Override
    public CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {

        CallAdapter callAdapter
                = rxJavaCallAdapterFactory.get(returnType, annotations, retrofit);

        // Returning null tells Retrofit this factory cannot handle the return type, so Retrofit
        // moves on to the next registered factory.
        return callAdapter != null ? new ThreadCallAdapter(callAdapter) : null;

    }

    final class ThreadCallAdapter implements CallAdapter {

        CallAdapter<Observable<?>> delegate;

        ThreadCallAdapter(CallAdapter<Observable<?>> delegate) {
            this.delegate = delegate;
        }

        @Override
        public Type responseType() {
            return delegate.responseType();
        }

        @Override
        public Object adapt(Call call) {
            return adaptOnScheduler(call);
        }

        /**
         * subscribeOn chooses the thread where the call runs; observeOn chooses where onNext,
         * onError and onCompleted are delivered.
         */
        public <T> Observable<?> adaptOnScheduler(Call<T> call) {
            return delegate.adapt(call)
                    .subscribeOn(subscribeScheduler)
                    .observeOn(observeScheduler);
        }

    }
}

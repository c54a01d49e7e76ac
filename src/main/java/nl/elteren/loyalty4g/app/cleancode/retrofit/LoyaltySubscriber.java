/*
 * Turns rx Observer's end events into one onFinished callback: true after an error, false after
 * completion. onError is final and drops the throwable.
 */
package nl.elteren.loyalty4g.app.cleancode.retrofit;

import rx.Observer;

public abstract class LoyaltySubscriber<T> implements Observer<T> {
    @Override
    final public void onError(Throwable e) {
        onFinished(true);
    }

    @Override
    public void onCompleted() {
        onFinished(false);
    }

    public abstract void onFinished(boolean withError);

    @Override
    public abstract void onNext(T t);
}

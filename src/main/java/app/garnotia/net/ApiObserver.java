package app.garnotia.net;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer for one API call: each answer goes to onResult. Subclasses still handle onError and
 * onComplete themselves.
 */
public abstract class ApiObserver<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
        onResult(t);
    }

    public abstract void onResult(T result);
}

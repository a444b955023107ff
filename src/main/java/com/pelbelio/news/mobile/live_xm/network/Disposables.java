package com.pelbelio.news.mobile.live_xm.network;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** The requests a screen keeps, to drop together when it goes away. */
public class Disposables {
    private final CompositeDisposable disposables = new CompositeDisposable();

    /** Keeps the request; null (no request made) is ignored. */
    public void add(Disposable disposable) {
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    /** Disposes every kept request; the set stays usable. */
    public void clear() {
        disposables.clear();
    }
}

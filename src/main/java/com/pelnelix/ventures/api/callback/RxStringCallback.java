package com.pelnelix.ventures.api.callback;

/** The answer of a request whose reply is handed on as text. */
public interface RxStringCallback {
    void onNext(Object tag, String json);

    void onError(Object tag, Throwable e);

    void onCancel(Object tag, Throwable cause);
}

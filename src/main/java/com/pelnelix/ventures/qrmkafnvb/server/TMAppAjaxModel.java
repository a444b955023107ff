/*
 * The launch flow's three server calls; each result or error is reported through the
 * RxStringCallback given.
 */
package com.pelnelix.ventures.qrmkafnvb.server;

import com.pelnelix.ventures.api.callback.RxStringCallback;

/** The launch flow's requests. */
public interface TMAppAjaxModel {
    void getConfig(String params, RxStringCallback callback);

    void getStartConfig(int startId, RxStringCallback callback);

    void checkUpdateClient(int version, String type, RxStringCallback callback);
}

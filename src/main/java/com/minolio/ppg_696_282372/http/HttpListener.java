/*
 * Callback interface for HTTP requests; each method receives the requestId of the request it
 * reports, so one listener can serve several requests.
 */
package com.minolio.ppg_696_282372.http;

import java.io.InputStream;

public interface HttpListener {

    public void doHttpSuccess(String result, int requestId);

    public void doHttpSuccess(InputStream in, int requestId, int totle_size);
    public void doHttpSuccess(int requestId,int totle_size);

    public void doHttpFailed(int requestId, int responseCode, String msg);
    public void doHttpFailed(int requestId);

    public void doHttpCanceled(int requestId);
}

/*
 * A Robolectric shadow for DefaultHttpClient that replaces its route planner, so requests made
 * through it are routed using ProxySelector.getDefault() as the system proxy.
 */
package com.lorlano.app;

import java.net.ProxySelector;

import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** The host's part: a phone's platform HttpClient plans routes through the system proxy, as here. */
@Implements(value = DefaultHttpClient.class, isInAndroidSdk = false)
public class ShadowDefaultHttpClient {
    @RealObject private DefaultHttpClient realClient;

    @Implementation
    protected HttpRoutePlanner createHttpRoutePlanner() {
        // Built from the client's own scheme registry, so the schemes registered on that client
        // are kept when routing.
        return new ProxySelectorRoutePlanner(realClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault());
    }
}

/*
 * Stand-in for the Mapbox SDK's MapboxOptions (com.mapbox.common), which can't be had here: keeps the
 * access token. The app sets it with the setter form MapboxOptions.setAccessToken(token), so the
 * token is a static Java property here (in the SDK v11 it is a Kotlin `var accessToken` of an object).
 */
package com.mapbox.common;

public final class MapboxOptions {

    private static String accessToken;

    private MapboxOptions() {
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static void setAccessToken(String token) {
        accessToken = token;
    }
}

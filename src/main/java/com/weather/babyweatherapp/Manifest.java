/*
 * Exposes one permission name as a constant string for lookup by code.
 */
package com.weather.babyweatherapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.tidestable.app.permission.C2D_MESSAGE";
    }
}

/*
 * Looks up the hidden static get(String) by name on every call and invokes it with a null
 * receiver. Any failure gives "", whether the class or method is missing or the call throws.
 */
package com.dalrolor.dalrolor.notchAdapt;

import java.lang.reflect.Method;

/**
 * Reads android.os.SystemProperties, which apps can reach only through reflection.
 */
public class SystemProperties
{
    // "" when the property is absent or can't be read.
    public static String get(final String key) {
        try {
            final Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String)get.invoke(null, key);
        }
        catch (Exception ex) {
            return "";
        }
    }
}

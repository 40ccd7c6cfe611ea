/*
 * Resolves named settings in a fixed order: a JVM system property first, then a built-in default
 * table filled once at class load, then a system property named by a "name.fallback" entry. Every
 * string result goes through brace placeholder expansion. The typed getters parse that string and
 * return -1 when it is missing or not a number. Class loading runs init before any getter, and
 * init also records whether the dalvik.system.VMRuntime class can be loaded.
 */
package com.dralaro.smart_agriculture.tolls;

import java.security.AccessControlException;
import java.util.Properties;

public class Configuration {
    private static Properties defaultProperty;
    private static boolean DALVIK;

    static {
        init();
    }

    static void init() {
        defaultProperty = new Properties();
        defaultProperty.setProperty("nongxin.debug", "false");
        defaultProperty.setProperty("nongxin.http.connectionTimeout", "10000");
        defaultProperty.setProperty("nongxin.http.readTimeout", "60000");
        defaultProperty.setProperty("nongxin.http.retryCount", "3");
        defaultProperty.setProperty("nongxin.http.retryIntervalSecs", "2000");
        try {
            Class.forName("dalvik.system.VMRuntime");
            defaultProperty.setProperty("nongxin.dalvik", "true");
        } catch (ClassNotFoundException cnfe) {
            defaultProperty.setProperty("nongxin.dalvik", "false");
        }
        // This value is read through getProperty, so a "nongxin.dalvik" system property overrides
        // the detection. The flag then stays fixed until init runs again.
        DALVIK = getBoolean("nongxin.dalvik");
    }

    public static boolean isDalvik() {
        return DALVIK;
    }

    public static int getConnectionTimeout() {
        return getIntProperty("nongxin.http.connectionTimeout");
    }

    public static int getConnectionTimeout(int connectionTimeout) {
        return getIntProperty("nongxin.http.connectionTimeout", connectionTimeout);
    }

    public static int getReadTimeout() {
        return getIntProperty("nongxin.http.readTimeout");
    }

    public static int getReadTimeout(int readTimeout) {
        return getIntProperty("nongxin.http.readTimeout", readTimeout);
    }

    public static int getRetryCount() {
        return getIntProperty("nongxin.http.retryCount");
    }

    public static int getRetryCount(int retryCount) {
        return getIntProperty("nongxin.http.retryCount", retryCount);
    }

    public static int getRetryIntervalSecs() {
        return getIntProperty("nongxin.http.retryIntervalSecs");
    }

    public static int getRetryIntervalSecs(int retryIntervalSecs) {
        return getIntProperty("nongxin.http.retryIntervalSecs", retryIntervalSecs);
    }


    public static boolean getBoolean(String name) {
        String value = getProperty(name);
        // Boolean.valueOf is true only for "true" in any letter case, so a missing (null) value
        // gives false.
        return Boolean.valueOf(value).booleanValue();
    }


    public static int getIntProperty(String name) {
        String value = getProperty(name);
        // A missing value also makes parseInt throw NumberFormatException, so absent and malformed
        // values both end as -1.
        int i = -1;
        try {
            i = Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
        }
        return i;
    }


    public static int getIntProperty(String name, int fallbackValue) {
        // When fallbackValue is non-null, System.getProperty returns it for an unset key and the
        // default table is skipped. For example, getConnectionTimeout(5000) yields 5000, not the
        // table's 10000, unless the system property is set.
        String value = getProperty(name, String.valueOf(fallbackValue));
        int i = -1;
        try {
            i = Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
        }
        return i;
    }


    public static long getLongProperty(String name) {
        String value = getProperty(name);
        long l = -1;
        try {
            l = Long.parseLong(value);
        } catch (NumberFormatException nfe) {
        }
        return l;
    }

    public static String getProperty(String name) {
        return getProperty(name, null);
    }


    public static String getProperty(String name, String fallbackValue) {
        String value;
        try {
            value = System.getProperty(name, fallbackValue);
            if (null == value) {
                value = defaultProperty.getProperty(name);
            }
            if (null == value) {
                // init sets no ".fallback" keys, so with the table as built this indirection
                // yields nothing.
                String fallback = defaultProperty.getProperty(name + ".fallback");
                if (null != fallback) {
                    value = System.getProperty(fallback);
                }
            }
        } catch (AccessControlException ace) {
            // If a security manager denies property access, the caller's fallbackValue is used and
            // the default table is not consulted.
            value = fallbackValue;
        }
        return replace(value);
    }

    /**
     * Expands only the first {name} in the string with that property's value, then recurses until
     * the text stops changing: "a{x}b" with x set to "1" becomes "a1b". Empty braces "{}" are left
     * as they are, and an unset name is concatenated as the text "null".
     */
    private static String replace(String value) {
        if (value == null) {
            return value;
        }
        String newValue = value;
        int openBrace = 0;
        openBrace = value.indexOf("{", openBrace);
        if (-1 != openBrace) {
            int closeBrace = value.indexOf("}", openBrace);
            if (closeBrace > (openBrace + 1)) {
                String name = value.substring(openBrace + 1, closeBrace);
                if (name.length() > 0) {
                    newValue = value.substring(0, openBrace) + getProperty(name)
                            + value.substring(closeBrace + 1);
                }
            }
        }
        if (!newValue.equals(value)) {
            return replace(newValue);
        }
        return value;
    }

    public static boolean getDebug() {
        return getBoolean("nongxin.debug");
    }
}

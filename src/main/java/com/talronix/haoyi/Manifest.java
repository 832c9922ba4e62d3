/*
 * Declares the custom permission name string as a compile-time constant.
 */
package com.talronix.haoyi;

public final class Manifest {
    public static final class permission {
		public static final String JPUSH_MESSAGE="com.talronix.haoyi.permission.JPUSH_MESSAGE";
    }
}

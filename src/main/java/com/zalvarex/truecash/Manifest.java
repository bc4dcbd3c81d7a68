/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.zalvarex.truecash;

public final class Manifest {

   public static final class permission {
        public static final String C2D_MESSAGE = "com.zalvarex.truecash.permission.C2D_MESSAGE";
   }
}

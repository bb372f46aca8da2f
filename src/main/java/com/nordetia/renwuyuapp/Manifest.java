/*
 * Holds one constant: the name of the push service permission for this package.
 */
package com.nordetia.renwuyuapp;

public final class Manifest {
    
    public static final class permission {
        
        public static final String renwuyuapp = "getui.permission.GetuiService.com.nordetia.renwuyuapp";
    }
}

/*
 * Wraps ResourceBundle lookups so that any failure returns the key itself instead of throwing.
 */
package solnevo;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This is a safe class for retrieving keys from the resource bundle.
 *
 */
public class SafeResourceBundle {
    private ResourceBundle r;
    
    private SafeResourceBundle(String sBundleName, Locale locale) {
        try {
            r = ResourceBundle.getBundle(sBundleName, locale);
        }
        catch (Exception e) {
        }
    }
    
    public static SafeResourceBundle getBundle(String sBundleName, Locale locale) {
        return new SafeResourceBundle(sBundleName, locale);
    }
    
    public String getString(String key){
        // If the bundle failed to load, r is null and the lookup throws, so the key is returned; a
        // missing key likewise returns the key.
        String sValue = key; // Default Value
        try {
            sValue = r.getString(key);
        }
        catch (Exception e) {
        }
        
        return sValue;
    }
}

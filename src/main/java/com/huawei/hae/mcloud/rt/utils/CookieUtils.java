/*
 * Static helpers around Android's WebView CookieManager. They store cookie strings for a URL key,
 * read that key's cookie header back, split the header on ';' into pieces that each gain Path and
 * Domain attributes, join those pieces with "##", and clear all cookies. Each manager access is
 * bracketed by CookieSyncManager createInstance, startSync, sync and stopSync. Before it is
 * stored, a cookie string is checked by isCookieEmpty, which accepts only strings with at least
 * one non-path, non-domain attribute that has a non-blank value.
 */
package com.huawei.hae.mcloud.rt.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class CookieUtils {

    private static final String TAG = CookieUtils.class.getSimpleName();
    
    /**
     * The private constructor blocks instantiation, because every member is static.
     */
    private CookieUtils(){
        
    }
    
    /**
     * save cookie
     * @param context
     * @param urlKey
     * @param ssoCookie
     */
    public static void saveSSOCookie( Context context, String urlKey, String[] ssoCookie ){
        
        // A null or empty array returns without creating the sync manager.
        if( ssoCookie != null && ssoCookie.length > 0 ){
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context.getApplicationContext());  
            CookieManager cookieManager =CookieManager.getInstance();  
            
            cookieSyncManager.startSync();
            for( String cookie : ssoCookie ){
                // Blank strings, and strings carrying only path/domain or empty values, are
                // skipped; for example "Path=/; Domain=x" is never stored.
                if( !isCookieEmpty( cookie ) ){
                    cookieManager.setCookie(urlKey, cookie); 
                    LogTools.getInstance().d(TAG, "CookieUtils: cookie saved" );
                }
                
            }
            cookieSyncManager.sync();
            cookieSyncManager.stopSync();
        }
        
    }
    
    /**
     * get cookie
     * @param context
     * @return
     */
    public static String getSSOCookie( Context context, String urlKey ){
        
        String cookie = null;
        // A null or empty urlKey returns null without touching the cookie manager.
        if( !TextUtils.isEmpty(urlKey) ){
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context.getApplicationContext());  
        cookieSyncManager.startSync();
        CookieManager cookieManager =CookieManager.getInstance();  
        cookie = cookieManager.getCookie(urlKey);
        LogTools.getInstance().d(TAG, "cookie found:" + (cookie != null) );
        cookieSyncManager.sync();
        cookieSyncManager.stopSync();
        
        }
        return cookie;
    }
    
    /**
     * get cookie,the result will be with "path" prop 
     * @param context
     * @return
     */
    public static List<String> getSSOCookies(Context context, String urlKey ){
        
        List<String> result = null;
        String cookie = getSSOCookie( context, urlKey );
        if( !TextUtils.isEmpty(cookie) ){
            result = new ArrayList<String>();
            // Tokens are not trimmed: "a=1; b=2" yields "a=1; Path=/; Domain=.corp.example" and "
            // b=2; Path=/; Domain=.corp.example" with its leading space. When no cookie is found,
            // the method returns null rather than an empty list.
            StringTokenizer st = new StringTokenizer(cookie, ";");
            
            StringBuilder cookieBuild =null;
            while (st.hasMoreTokens()) {
                cookieBuild = new StringBuilder();
                cookieBuild.append(st.nextToken()).append("; ").append("Path=/")
                .append("; ").append("Domain=.corp.example"); 
                result.add( cookieBuild.toString() );
            }
        }
        
        return result;
    }
    
    public static String getStringSSOCookies( Context context, String urlKey ){
        String cookie = "";
        Log.e("DevTag", "getStringSSOCookies: " + context);
        List<String> cookieList = getSSOCookies( context, urlKey );
        StringBuffer stringBuffer = new StringBuffer();
        if( cookieList != null ){
            // "##" goes between entries but not after the last one; a null list from getSSOCookies
            // gives "".
            for(int count = 0;count<cookieList.size() ;count++){
                stringBuffer.append(cookieList.get(count));
                if( count != (cookieList.size() - 1)){
                    stringBuffer.append("##");
                }
            }
        }
        
        cookie = stringBuffer.toString();
        return cookie;
    }
    
    /**
     * checkCookieIsEmpty
     * @param cookie
     * @return
     */
    private static boolean isCookieEmpty(String cookie ){
        
        boolean result = true;
        if( !TextUtils.isEmpty(cookie) ){
            StringTokenizer st = new StringTokenizer(cookie, ";");
            String valueArray = null;
            String key = null;
            String value = null;

            while (st.hasMoreTokens()) {
                valueArray = st.nextToken();
                // attributes without a value (e.g. "HttpOnly") carry no key/value pair
                if( valueArray.indexOf("=") < 0 ){
                    continue;
                }
                // The key is the text before the first '=', so "a=b=c" gives key "a" and value
                // "b=c".
                key = valueArray.substring(0, valueArray.indexOf("="));
                
                if( key != null && !TextUtils.isEmpty(key.trim()) ){
                    // Path and domain attributes never make a cookie count as non-empty, whatever
                    // their value.
                    if( "path".equalsIgnoreCase(key.trim()) || "domain".equalsIgnoreCase(key.trim())){
                        
                    }else{
                        value = valueArray.substring(valueArray.indexOf("=") + 1,
                                valueArray.length());
                        
                        // The first other key with a non-blank value sets the result to false and
                        // stops the scan; if none is found, the result stays true.
                        if( value != null && !TextUtils.isEmpty(value.trim()) ){
                            result = false;
                            break;
                        }else{
                            continue;
                        }
                    }
                }else{
                    continue;
                }
                
            }
        }
        return result;
        
    }
    
   /**
    * This clears every cookie held by the manager, not only those for one URL key.
    */
   public static void removeAllSSOCookie( Context context ){
       CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context.getApplicationContext());  
       CookieManager cookieManager =CookieManager.getInstance();  
       
       cookieSyncManager.startSync();
       cookieManager.removeAllCookie();
       cookieSyncManager.sync();
       cookieSyncManager.stopSync();
   }
}

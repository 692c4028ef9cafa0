package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush client's alias and tag callback (the JPush Android SDK is not served).
 * code 0 means the alias and tags were set; 6002 means a time-out, try again.
 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}

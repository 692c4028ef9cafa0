package com.huawei.hae.mcloud.rt.manager;

import android.net.Uri;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The runtime's shared state: which aliases are being installed (lookups wait for them) or looked
 * up, which are told to exit, the raw URIs registered for aliases, and the runtime's switches.
 */
public class GlobalDataManager {
    private final Set<String> mSynchronizedBundleSet = Collections.synchronizedSet(new HashSet<String>());
    private final Set<String> mFindServiceBundleSet = Collections.synchronizedSet(new HashSet<String>());
    private final Set<String> mExitingBundleSet = Collections.synchronizedSet(new HashSet<String>());
    private final Map<String, Uri> mRawBundleUriMap = new ConcurrentHashMap<String, Uri>();
    private volatile boolean mAutoDownloadAndCheckVersion = true;
    private volatile boolean mSynchronizedBundleCompleted;

    public void addSynchronizedBundleSet(String alias) {
        mSynchronizedBundleSet.add(alias);
    }

    public void removeSynchronizedBundleSet(String alias) {
        mSynchronizedBundleSet.remove(alias);
    }

    public boolean containsSynchronizedBundleSet(String alias) {
        return mSynchronizedBundleSet.contains(alias);
    }

    public void addFindServiceBundleSet(String alias) {
        mFindServiceBundleSet.add(alias);
    }

    public void removeFindServiceBundleSet(String alias) {
        mFindServiceBundleSet.remove(alias);
    }

    /**
     * Records the aliases that have been told to exit (BundleDataManager.sendExitCommand).
     */
    public void addExitingBundles(String[] aliases) {
        if (aliases != null) {
            Collections.addAll(mExitingBundleSet, aliases);
        }
    }

    /**
     * True when any of the aliases has been told to exit already.
     */
    public boolean containsExitingBundles(String[] aliases) {
        if (aliases != null) {
            for (String alias : aliases) {
                if (mExitingBundleSet.contains(alias)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void putRawBundleUri(String alias, Uri uri) {
        mRawBundleUriMap.put(alias, uri);
    }

    public Uri getRawBundleUri(String alias) {
        return alias == null ? null : mRawBundleUriMap.get(alias);
    }

    public boolean isAutoDownloadAndCheckVersion() {
        return mAutoDownloadAndCheckVersion;
    }

    public void setAutoDownloadAndCheckVersion(boolean autoDownloadAndCheckVersion) {
        this.mAutoDownloadAndCheckVersion = autoDownloadAndCheckVersion;
    }

    public boolean isSynchronizedBundleCompleted() {
        return mSynchronizedBundleCompleted;
    }

    public void setSynchronizedBundleCompleted(boolean completed) {
        this.mSynchronizedBundleCompleted = completed;
    }
}

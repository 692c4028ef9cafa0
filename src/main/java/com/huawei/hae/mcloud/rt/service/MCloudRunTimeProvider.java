package com.huawei.hae.mcloud.rt.service;

import android.net.Uri;

/**
 * What the runtime offers on the bus (alias MCloudRunTimeProvider): registering a bundle file that
 * another app hands over by URI.
 */
public interface MCloudRunTimeProvider {
    void registerBundle(Uri uri, String fileName);
}

package com.huawei.hae.mcloud.im.api.commons.utils;

/**
 * 可比较的版本号（如 "1.0.10" 大于 "1.0.9"），比较规则用 Maven 的 ComparableVersion
 */
public class ComparableVersion extends org.apache.maven.artifact.versioning.ComparableVersion {

    public ComparableVersion(String version) {
        super(version);
    }
}

/*
 * Receives a list of BusinessRoom domain mappings to synchronize.
 */
package com.huawei.hae.mcloud.im.api.logic;

import com.huawei.hae.mcloud.im.api.entity.BusinessRoom;

import java.util.List;

public interface ISyncDomainMapping {
	void syncGroupDomainMapping(List<BusinessRoom> domainMappings);
}

/*
 * One operation that turns a comparison query into a list of compare-data results.
 */
package com.valdanix.envcloud.xinfeng.service.api.basic;

import com.valdanix.envcloud.xinfeng.dto.query.basic.DataCompareQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.CompareDataDTO;

import java.util.List;

public interface DataCompareService {

    List<CompareDataDTO> compare(DataCompareQueryDTO queryDTO);
}

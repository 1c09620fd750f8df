// Stand-in for the maker's facility-registry SDK client com.valdanix.cloud.sdk.api.service.IJcssService.
package com.valdanix.cloud.sdk.api.service;

import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeCountDTO;

import java.util.List;

public interface IJcssService {

    /** The tenant's facility with that id, null when there is none. */
    FacilityDTO get(String tenantId, String facilityId);

    /** How many facilities the tenant has per type (only the given type when one is given). */
    List<FacilityTypeCountDTO> countByType(String tenantId, String facilityTypeCode);
}

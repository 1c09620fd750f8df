// Stand-in for the maker's facility-registry SDK type com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO: a facility of a tenant.
package com.valdanix.cloud.sdk.api.dto.jcss.reborn;

import lombok.Data;

@Data
public class FacilityDTO {
    private String id;
    private String tenantId;
    private String name;
    /** facility type code, e.g. WATERLOGGING_POINT */
    private String typeCode;
    private FacilityGeometryDTO geometryInfo;
}

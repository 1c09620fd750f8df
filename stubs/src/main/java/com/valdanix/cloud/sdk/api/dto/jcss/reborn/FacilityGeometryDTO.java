// Stand-in for the maker's facility-registry SDK type that FacilityDTO.getGeometryInfo() answers (the code never names it):
// the facility's shape as "lng,lat;lng,lat".
package com.valdanix.cloud.sdk.api.dto.jcss.reborn;

import lombok.Data;

@Data
public class FacilityGeometryDTO {
    private String lngLats;
}

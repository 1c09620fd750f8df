// Stand-in for the maker's facility-registry SDK type com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityTypeCountDTO:
// how many facilities of one type a tenant has.
package com.valdanix.cloud.sdk.api.dto.jcss.reborn;

import lombok.Data;

@Data
public class FacilityTypeCountDTO {
    private String typeCode;
    private Integer count;
}

/*
 * Pairs a pipe segment code with a depth value, with Lombok-generated accessors.
 */
package com.valdanix.envcloud.xinfeng.dto.response.gis;

import lombok.Data;

@Data
public class LineInDTO {


    private String code;
    private Double deep;

}

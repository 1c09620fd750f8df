/*
 * Key and value string pair that can be built empty or with both values.
 */
package com.valdanix.envcloud.xinfeng.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class DictDataDTO {

    private String key;
    private String value;
}

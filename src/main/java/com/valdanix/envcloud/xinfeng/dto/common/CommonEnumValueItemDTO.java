/*
 * Pairs an integer enum key with a value of any type, and can be built empty or with both values.
 */
package com.valdanix.envcloud.xinfeng.dto.common;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CommonEnumValueItemDTO {

    private Integer key;
    private Object value;
}

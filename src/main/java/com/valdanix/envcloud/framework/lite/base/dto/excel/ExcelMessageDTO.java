/*
 * Collects the messages reported for one Excel line, keyed by its line number.
 */
package com.valdanix.envcloud.framework.lite.base.dto.excel;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class ExcelMessageDTO {

    private Integer lineNum;
    private List<String> messages = new ArrayList<>();

    /**
     * Keeps messages as the empty list from the field initializer.
     */
    public ExcelMessageDTO(Integer lineNum) {
        this.lineNum = lineNum;
    }


}

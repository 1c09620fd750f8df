/*
 * Holds the outgoing edges of one vertex as plain String ids.
 */
package com.valdanix.envcloud.xinfeng.dto.response.gis;

import java.util.List;

import lombok.Data;

/**
 * 邻接表的一项: 顶点及其下游顶点
 */
@Data
public class Adjacent {

    private String vertex;
    private List<String> children;
}

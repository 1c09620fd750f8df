/*
 * No-argument calls for Redis value, list, set and hash operations.
 */
package com.valdanix.envcloud.xinfeng.service.api;

public interface IRedisDemoService {
    void valueOperations();

    void listOperations();

    void setOperations();

    void hashOperations();
}

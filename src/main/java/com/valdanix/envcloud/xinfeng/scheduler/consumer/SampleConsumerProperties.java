/*
 * Binds sample.consumer.topics as one String, which stays null until that property is set.
 */
package com.valdanix.envcloud.xinfeng.scheduler.consumer;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 示例消费者订阅的 topic (正则表达式)
 */
@Data
@ConfigurationProperties(prefix = "sample.consumer")
public class SampleConsumerProperties {

    private String topics;
}

/*
 * Binds everything under sample.kafka into a Spring Boot KafkaProperties object, so a second Kafka
 * client setup can sit beside the main one. Unset keys keep the KafkaProperties defaults.
 */
package com.valdanix.envcloud.xinfeng.scheduler.consumer;

import lombok.Data;
import org.springframework.boot.autoconfigure.kafka.KafkaProperties;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 示例消费者的 Kafka 配置 (sample.kafka.*, 与 spring.kafka.* 同结构)
 */
@Data
@ConfigurationProperties(prefix = "sample")
public class SampleKafkaProperties {

    private KafkaProperties kafka = new KafkaProperties();
}

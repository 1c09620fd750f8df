/*
 * Registers a sample Kafka listener bean, built from the bound consumer and Kafka property
 * classes, that logs each message it receives.
 */
package com.valdanix.envcloud.xinfeng.scheduler.consumer;

import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 测试客户端的示例
 */
@Configuration
@EnableConfigurationProperties({SampleConsumerProperties.class, SampleKafkaProperties.class})
public class SampleConsumerBean {

    private static final Logger LOGGER = LoggerFactory.getLogger(SampleConsumerBean.class);

    @Autowired
    private SampleConsumerProperties consumerProperties;
    @Autowired
    private SampleKafkaProperties kafkaProperties;

    // The bean exists only when sample.kafka.consumer.groupId is set. The topics property is
    // compiled as a regular expression, so a value like orders.* subscribes to every matching
    // topic, and consumption starts as soon as the listener is constructed.
    @Bean
    @ConditionalOnProperty(name = "sample.kafka.consumer.groupId")
    public SampleKafkaListener procConsumer() {
        LOGGER.info(">>>>> init consumer for sample");
        return new SampleKafkaListener(kafkaProperties.getKafka(), Pattern.compile(consumerProperties.getTopics()));
    }

}

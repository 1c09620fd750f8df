// Stand-in for the maker's Kafka helper type com.valdanix.util.kafka.consumer.IConsumerConfig: the settings of a Kafka consumer.
package com.valdanix.util.kafka.consumer;

import java.util.Map;

public interface IConsumerConfig extends Map<String, Object> {
}

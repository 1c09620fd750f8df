// Stand-in for the maker's Kafka helper type com.valdanix.util.kafka.consumer.SimpleConsumerConfig: the Kafka consumer
// settings built from the bootstrap servers, the client id (may be null) and the group id.
package com.valdanix.util.kafka.consumer;

import java.util.HashMap;

import org.apache.kafka.clients.consumer.ConsumerConfig;

public class SimpleConsumerConfig extends HashMap<String, Object> implements IConsumerConfig {

    public SimpleConsumerConfig(String bootstrapServers, String clientId, String groupId) {
        put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, bootstrapServers);
        put(ConsumerConfig.GROUP_ID_CONFIG, groupId);
        if (clientId != null) {
            put(ConsumerConfig.CLIENT_ID_CONFIG, clientId);
        }
    }
}

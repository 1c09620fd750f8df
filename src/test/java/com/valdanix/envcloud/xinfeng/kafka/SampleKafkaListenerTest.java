package com.valdanix.envcloud.xinfeng.kafka;

import com.valdanix.envcloud.xinfeng.ApiTestBase;
import com.valdanix.envcloud.xinfeng.scheduler.consumer.SampleKafkaListener;
import com.valdanix.envcloud.xinfeng.scheduler.consumer.SampleKafkaProperties;
import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.AdminClientConfig;
import org.apache.kafka.clients.consumer.OffsetAndMetadata;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.StringSerializer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.kafka.KafkaProperties;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.ApplicationContext;

import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

@ExtendWith(OutputCaptureExtension.class)
class SampleKafkaListenerTest extends ApiTestBase {

    @Autowired
    private SampleKafkaProperties sampleKafkaProperties;
    @Autowired
    private ApplicationContext context;

    @Test
    void handlesAndCommitsEachMessageOnceAcrossRestarts(CapturedOutput output) throws Exception {
        // the shared settings name no group id: no consumer is started
        assertNull(context.getBeanProvider(SampleKafkaListener.class).getIfAvailable());

        // A fresh suffix gives each run a new topic and a new consumer group, so no offsets from
        // earlier runs apply.
        String suffix = UUID.randomUUID().toString().substring(0, 8);
        String topic = "kafkatest-" + suffix;
        KafkaProperties properties = new KafkaProperties();
        properties.setBootstrapServers(sampleKafkaProperties.getKafka().getBootstrapServers());
        properties.getConsumer().setGroupId("kafkatest-" + suffix);
        // With auto commit off, the committed offset moves only when the listener commits.
        // "earliest" lets the first listener read message 1, which was sent before it joined.
        properties.getConsumer().setEnableAutoCommit(false);
        properties.getConsumer().setAutoOffsetReset("earliest");
        Map<String, Object> producerSettings = properties.buildProducerProperties();
        producerSettings.put("key.serializer", StringSerializer.class);
        producerSettings.put("value.serializer", StringSerializer.class);

        try (KafkaProducer<String, String> producer = new KafkaProducer<>(producerSettings);
             Admin admin = Admin.create(Map.of(AdminClientConfig.BOOTSTRAP_SERVERS_CONFIG, properties.getBootstrapServers()))) {
            // Each run sends one more message and starts a new listener in the same group. Run 2
            // must reach offset 2 without handling message 1 again.
            for (int run = 1; run <= 2; run++) {
                producer.send(new ProducerRecord<>(topic, "message-" + run + "-" + suffix)).get();
                SampleKafkaListener listener = new SampleKafkaListener(properties, Pattern.compile("kafkatest-" + suffix + ".*"));
                try {
                    long committed = 0;
                    // This polls every 200 ms, at most 150 times (30 s), until the committed
                    // offset reaches the run number. Only partition 0 is read, so all messages
                    // must land there.
                    for (int i = 0; i < 150 && committed < run; i++) {
                        Thread.sleep(200);
                        OffsetAndMetadata offset = admin.listConsumerGroupOffsets(properties.getConsumer().getGroupId())
                                .partitionsToOffsetAndMetadata().get().get(new TopicPartition(topic, 0));
                        committed = offset == null ? 0 : offset.offset();
                    }
                    assertEquals(run, committed);
                } finally {
                    // The listener is destroyed before the next run so that only one listener is
                    // in the group.
                    listener.destroy();
                }
            }
        }
        // each message was handled once: the restarted listener went on after the committed offset
        for (int run = 1; run <= 2; run++) {
            String line = "topic:" + topic + ", value:message-" + run + "-" + suffix;
            // split with limit -1 keeps trailing empty strings, so the number of pieces minus one
            // is the number of occurrences. Pattern.quote makes the line match literally.
            assertEquals(1, output.getOut().split(Pattern.quote(line), -1).length - 1, line);
        }
    }
}

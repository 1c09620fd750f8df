/*
 * Wraps one KafkaConsumer<String, String>. start() builds it from the config, subscribe() attaches
 * it to the topics matching a pattern and starts a PullLoop with the listener, and stop() ends
 * that loop. Calls must come in that order, because consumer is null until start() runs.
 */
package com.valdanix.envcloud.xinfeng.scheduler.kafka;

import com.valdanix.util.kafka.consumer.IConsumerConfig;

import java.util.Map;
import java.util.regex.Pattern;

import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.consumer.OffsetAndMetadata;
import org.apache.kafka.common.TopicPartition;

/**
 * Kafka 消费者: 按配置创建 KafkaConsumer, 订阅 topic 后由 PullLoop 拉取消息
 */
public class SimpleConsumer {

    private final IConsumerConfig config;

    private KafkaConsumer<String, String> consumer;

    private PullLoop loop;

    public SimpleConsumer(IConsumerConfig config) {
        this.config = config;
    }

    public void start() {
        consumer = new KafkaConsumer<>(config);
    }

    public void subscribe(Pattern pattern, IKafkaMsgListener listener) {
        consumer.subscribe(pattern);
        loop = new PullLoop(this, listener);
        loop.start();
    }

    /**
     * 停止拉取: 唤醒阻塞在 poll 上的消费者, 直到 PullLoop 结束 (PullLoop 结束时关闭消费者)
     */
    public void stop() throws InterruptedException {
        if (loop == null) {
            return;
        }
        // loop.stop runs on its own thread so this thread stays free to call wakeup. wakeup is the
        // one KafkaConsumer method another thread may call, and it makes a blocked or upcoming
        // poll throw WakeupException.
        Thread stopping = new Thread(loop::stop, "kafka-consumer-stop");
        stopping.start();
        // wakeup is repeated every 100 ms while stopping, so a poll entered after an earlier
        // wakeup was consumed is broken out as well.
        while (stopping.isAlive()) {
            consumer.wakeup();
            stopping.join(100);
        }
        // Cleared so that a second stop returns at once.
        loop = null;
    }

    public KafkaConsumer<String, String> getConsumer() {
        return consumer;
    }

    public IConsumerConfig getConfig() {
        return config;
    }

    public void doCommitSync(Map<TopicPartition, OffsetAndMetadata> offsets) {
        consumer.commitSync(offsets);
    }

    public void seek(TopicPartition partition, long offset) {
        consumer.seek(partition, offset);
    }

    public void close() {
        consumer.close();
    }
}

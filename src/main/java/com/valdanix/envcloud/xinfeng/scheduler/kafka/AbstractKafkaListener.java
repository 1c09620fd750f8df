/*
 * Base class that turns Spring Boot Kafka consumer properties into a SimpleConsumer, subscribes it
 * by topic pattern with itself as the callback, and hands every polled record to the subclass's
 * handleMessage. The constructor builds the consumer, start must then be called to run and
 * subscribe it, and destroy stops it when the container shuts down. For each record,
 * onProcessAndConfirm decides whether to commit or rewind, based on the enable.auto.commit setting
 * and the handler's result.
 */
package com.valdanix.envcloud.xinfeng.scheduler.kafka;

import com.google.common.base.Joiner;
import com.valdanix.util.kafka.consumer.IConsumerConfig;
import com.valdanix.util.kafka.consumer.SimpleConsumerConfig;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.annotation.PreDestroy;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.OffsetAndMetadata;
import org.apache.kafka.common.TopicPartition;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.kafka.KafkaProperties;

public abstract class AbstractKafkaListener implements IKafkaMsgListener {
	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	private final Pattern topicPattern;

	/**
	 * Stays null if construction failed; in that case start throws and destroy does nothing.
	 */
	private SimpleConsumer consumer;

	public AbstractKafkaListener(KafkaProperties kafkaProperties, Pattern topicPattern) {
		this.topicPattern = topicPattern;
		// 创建消费者
		Map<String, Object> consumerProperties = kafkaProperties.buildConsumerProperties();
		try {
			// group.id must be configured. A missing value throws here, the catch logs it, and no
			// consumer is created.
			String groupId = consumerProperties.get(ConsumerConfig.GROUP_ID_CONFIG).toString();
			Object value = consumerProperties.get(ConsumerConfig.CLIENT_ID_CONFIG);
			String clientId = value == null ? null : value.toString();
			// The bootstrap list is joined with commas, so [a:9092, b:9092] becomes a:9092,b:9092.
			String bootstrapServers = Joiner.on(",").join((List<String>) consumerProperties.get(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG));

			IConsumerConfig iConsumerConfig = new SimpleConsumerConfig(bootstrapServers, clientId, groupId);
			// The full Spring-built property map is also passed into the config, beyond the three
			// values above.
			iConsumerConfig.putAll(consumerProperties);

			this.consumer = new SimpleConsumer(iConsumerConfig);
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
	}

	/**
	 * The consumer is started before subscribing, and this listener is registered as the receiver
	 * of the polled batches.
	 */
	public void start() throws Exception {
		// 开启消费者
		consumer.start();
		// 订阅topic
		consumer.subscribe(topicPattern, this);
	}

	@PreDestroy
	public void destroy() {
		if (consumer != null) {
			try {
				consumer.stop();
			} catch (Exception e) {
				logger.error(e.toString(), e);
			}
		}
	}

	@Override
	public void onProcessAndConfirm(SimpleConsumer consumer, ConsumerRecords<String, String> records) {
		if (records == null)
			return;
		// auto/manual
		Object config = consumer.getConfig().get(ConsumerConfig.ENABLE_AUTO_COMMIT_CONFIG);
		// An absent enable.auto.commit counts as true, and in that case handler results only
		// affect logging.
		boolean autoCommit = config == null ? true : Boolean.parseBoolean(config.toString());

		String method;

		String loggerFormat = "topic %s partition %s method %s cost %s ms";
		// Records are processed partition by partition, so stopping early in one partition does
		// not block the others in the same batch.
		for (TopicPartition partition : records.partitions()) {
			for (ConsumerRecord<String, String> record : records.records(partition)) {
				try {
					long startTime = System.currentTimeMillis();
					boolean result = handleMessage(record);
					logger.info(String.format(loggerFormat, partition.topic(), partition.partition(), "handlerMessage", System.currentTimeMillis() - startTime));
					if (autoCommit) {
						continue;
					}
					if (result) {
						method = "doCommitSync";
						// The committed offset is the next one to read: after handling offset 41,
						// offset 42 is committed.
						consumer.doCommitSync(Collections.singletonMap(partition, new OffsetAndMetadata(record.offset() + 1)));
					} else {
						method = "seek";
						// On failure the partition is sought back to this record and the rest of
						// its batch is skipped, so the record and everything after it in this
						// partition are read again later.
						consumer.seek(partition, record.offset());
						logger.info(String.format(loggerFormat, partition.topic(), partition.partition(), method, System.currentTimeMillis() - startTime));
						break;
					}
					logger.info(String.format(loggerFormat, partition.topic(), partition.partition(), method, System.currentTimeMillis() - startTime));
				} catch (Exception e) {
					logger.error("consumer hit exception:" + e.getMessage(), e);
					// In manual mode, exceptions from the handler or from committing get the same
					// rewind. With auto commit the record is only logged and skipped.
					if (!autoCommit) {
						consumer.seek(partition, record.offset());
						break;
					}
				}
			}
		}
	}

	@Override
	public void onFailed(Throwable throwable) {
		logger.error(throwable.toString(), throwable);
	}

	/**
	 * 处理消息
	 * 
	 * @param record 消息记录
	 * @return true-成功, false-失败
	 */
	protected abstract boolean handleMessage(ConsumerRecord<String,String> record);
}

/*
 * Logs the topic and value of each consumed record and reports success, so under manual commit the
 * offset of every record is committed.
 */
package com.valdanix.envcloud.xinfeng.scheduler.consumer;

import com.valdanix.envcloud.xinfeng.scheduler.kafka.AbstractKafkaListener;

import java.util.regex.Pattern;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.kafka.KafkaProperties;

public class SampleKafkaListener extends AbstractKafkaListener {

	private static final Logger LOGGER = LoggerFactory.getLogger(SampleKafkaListener.class);

	public SampleKafkaListener(KafkaProperties kafkaProperties, Pattern topicPattern) {
		super(kafkaProperties, topicPattern);
		// Starting inside the constructor means the consumer runs as soon as the bean is created.
		// A start failure is only logged, so bean creation still succeeds.
		try {
			start();
		} catch (Exception e) {
			LOGGER.error("start hit exception:" + e.toString(), e);
		}
	}

	@Override
	protected boolean handleMessage(ConsumerRecord<String, String> record) {
		try {
			LOGGER.info("topic:{}, value:{}", record.topic(), record.value());
			// 处理消息
			return true;
		} catch (Exception e) {
			LOGGER.error("handleMessage exception:" + e.toString(), e);
			return false;
		}
	}

}

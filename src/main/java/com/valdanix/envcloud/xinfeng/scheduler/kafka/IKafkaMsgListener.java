/*
 * Callback contract for a consumer's pull loop: one method receives each polled batch and the
 * other receives errors.
 */
package com.valdanix.envcloud.xinfeng.scheduler.kafka;

import org.apache.kafka.clients.consumer.ConsumerRecords;

public interface IKafkaMsgListener {

	void onProcessAndConfirm(SimpleConsumer consumer, ConsumerRecords<String, String> records);
	void onFailed(Throwable throwable);
}

/*
 * Runs a consumer's poll loop on its own single thread and passes every batch to a listener until
 * stop is requested. start creates a fresh shutdown flag, latch and executor and submits the loop.
 * stop raises the flag and waits on the latch, which the loop counts down only after closing the
 * consumer, so stop returns once the consumer is closed. The fields are then cleared, so start
 * must run again before another stop.
 */
package com.valdanix.envcloud.xinfeng.scheduler.kafka;

import cn.hutool.core.thread.ThreadUtil;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.common.errors.WakeupException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PullLoop implements Runnable {

	private static final Logger log = LoggerFactory.getLogger(PullLoop.class);

	private SimpleConsumer consumer;
	private IKafkaMsgListener listener;

	private AtomicBoolean shutdown;
	private CountDownLatch shutdownLatch;
	private ExecutorService executorService;
	/**
	 * With Long.MAX_VALUE the poll waits until records arrive, so stop may have to wait for the
	 * next batch before the loop sees the flag.
	 */
	private long pullTimeoutMs = Long.MAX_VALUE;

	public PullLoop(SimpleConsumer consumer, IKafkaMsgListener listener) {
		this.consumer = consumer;
		this.listener = listener;
	}

	public void start() {
		shutdown = new AtomicBoolean(false);
		shutdownLatch = new CountDownLatch(1);
		executorService = ThreadUtil.newSingleExecutor();
		executorService.execute(this);
	}

	public void stop() {
		try {
			shutdown.set(true);
			shutdownLatch.await();
			executorService.shutdown();
		} catch (Exception e) {
			onError(e);
		} finally {
			shutdown = null;
			shutdownLatch = null;
			executorService = null;
		}
	}

	@Override
	public void run() {
		try {
			while (!shutdown.get()) {
				try {
                    ConsumerRecords<String,String> records = consumer.getConsumer().poll(Duration.ofMillis(pullTimeoutMs));
					if (records != null && records.count() > 0) {
						log.info("polled records count: {}", records.count());
					}
					// Empty and null batches are passed on too, so the listener must tolerate
					// them.
					listener.onProcessAndConfirm(consumer, records);
				} catch (Exception e) {
					// An error in one iteration is reported to the listener, and the loop keeps
					// polling.
					onError(e);
					log.error("consumer error", e);
				}
			}
		} catch (WakeupException e) {
			log.error("wake up exception", e);
		} catch (Exception e) {
			log.error("consume the record error", e);
		} finally {
			try {
				consumer.close();
				log.info("successfully closed the consumer");
			} catch (Exception e) {
				log.error("close the consumer error", e);
			}
			shutdownLatch.countDown();
		}
	}

	private void onError(Throwable t) {
		if (listener != null) {
			listener.onFailed(t);
		}
	}
}

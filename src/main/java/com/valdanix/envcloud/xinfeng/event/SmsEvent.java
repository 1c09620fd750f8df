/*
 * Spring application event whose source object is cast to SmsRequest by SmsListener.
 */
package com.valdanix.envcloud.xinfeng.event;

import org.springframework.context.ApplicationEvent;

/**
 * 短信事件
 */
public class SmsEvent extends ApplicationEvent {

    private static final long serialVersionUID = 1L;

    public SmsEvent(Object source) {
        super(source);
    }
}

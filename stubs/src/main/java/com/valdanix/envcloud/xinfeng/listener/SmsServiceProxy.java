package com.valdanix.envcloud.xinfeng.listener;

import com.aliyuncs.utils.EnvironmentUtils;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Points the Aliyun SDK that SmsListener uses at the SMS service stand-in (stubs/sms): the SDK sends its
 * requests for dysmsapi.aliyuncs.com through the HTTP proxy of the setting {@code emas.httpProxy}
 * (as it would through the HTTP_PROXY environment variable). Without the setting the SDK goes direct.
 */
@Component
public class SmsServiceProxy {

    public SmsServiceProxy(@Value("${emas.httpProxy:}") String httpProxy) {
        if (StringUtils.isNotBlank(httpProxy)) {
            EnvironmentUtils.setHttpProxy(httpProxy);
        }
    }
}

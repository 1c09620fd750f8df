/*
 * Provides two POST endpoints under /sms: one sends a verification code by text message and the
 * other checks a code the user submits. Each endpoint reads a JSON request body and hands it to
 * ISmsService. Each returns the service's RestResponse as it is, so success or failure, and the
 * message text, are decided by the service rather than by this controller.
 */
package com.valdanix.envcloud.xinfeng.controller.sms;

import com.valdanix.envcloud.xinfeng.controller.BaseController;
import com.valdanix.envcloud.xinfeng.dto.sms.SmsRequestDTO;
import com.valdanix.envcloud.xinfeng.dto.sms.SmsValidCodeRequestDTO;
import com.valdanix.envcloud.xinfeng.service.api.sms.ISmsService;
import com.valdanix.envcloud.xinfeng.support.RestResponse;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 短信发送接口
 */
@RequestMapping("/sms")
@RestController
@CrossOrigin
@Tag(name = "短信")
public class SmsController extends BaseController {

    /**
     * Set once through the constructor and never reassigned.
     */
    private final ISmsService smsService;

    public SmsController(ISmsService smsService){
        this.smsService = smsService;
    }

    /**
     * 发送验证码
     * @param smsRequestDTO 短信请求dto
     */
    @PostMapping("/sendValidCode")
    @Operation(summary = "发送验证码")
    @Parameter(name = "smsRequestDTO", description = "短信请求dto", ref = "smsRequestDTO")
    RestResponse<String> sendValidCode(@RequestBody SmsRequestDTO smsRequestDTO) {
        // The service's response is returned directly instead of being wrapped here. A failed send
        // therefore reaches the client in whatever response form the service chose.
        return smsService.sendValidCode(smsRequestDTO);
    }

    /**
     * 验证验证码
     * @param smsValidCodeRequestDTO 短信验证请求DTO
     */
    @PostMapping("/validCode")
    @Operation(summary = "验证验证码")
    @Parameter(name = "smsValidCodeRequestDTO", description = "短信验证请求dto", ref = "smsValidCodeRequestDTO")
    RestResponse<String> validCode(@RequestBody SmsValidCodeRequestDTO smsValidCodeRequestDTO) {
        // Passes the whole request body to the service, which alone decides whether the code
        // matches.
        return smsService.validCode(smsValidCodeRequestDTO);
    }
}

/*
 * Base class whose get method issues a fresh ticket: a random UUID with its hyphens removed (32
 * hex characters). The ticket is stored in Redis and returned in a success result, to be sent back
 * later in the ticket header.
 */
package com.valdanix.envcloud.framework.lite.norepeatsubmit.controller;

import com.valdanix.envcloud.framework.lite.base.dto.RestResultDTO;
import com.valdanix.envcloud.framework.lite.norepeatsubmit.component.ActionTicketComponent;

import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;

public class ActionTicketBaseController {

    @Autowired
    private ActionTicketComponent actionTicketComponent;

    //生成ticket
    public RestResultDTO<String> get(){
        return RestResultDTO.newSuccess(actionTicketComponent.createTicket(UUID.randomUUID().toString().replaceAll("-", "")));
    }
}

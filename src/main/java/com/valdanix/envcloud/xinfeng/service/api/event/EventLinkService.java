package com.valdanix.envcloud.xinfeng.service.api.event;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.envcloud.xinfeng.domain.event.EventLink;
import com.valdanix.envcloud.xinfeng.dto.request.event.DispatchEventDTO;
import com.valdanix.envcloud.xinfeng.dto.request.event.DisposeEventDTO;
import com.valdanix.envcloud.xinfeng.dto.request.event.EventUpdDTO;
import com.valdanix.envcloud.xinfeng.dto.request.event.ReporterConfirmDTO;
import com.valdanix.envcloud.xinfeng.dto.request.event.RevokeEventDTO;

/**
* 指令管理
*/
public interface EventLinkService extends IService<EventLink> {

     /**
     * 功能：事件派遣
     * 输入：dispatchEventDTO
     * 输出：boolean
    */
    boolean dispatchEvent(DispatchEventDTO dispatchEventDTO);

     /**
     * 功能：事件处置
     * 输入：DisposeEventDTO
     * 输出：boolean
    */
    boolean disposeEvent(DisposeEventDTO disposeEventDTO);

     /**
     * 功能：上报人确认
     * 输入：reporterConfirmDTO
     * 输出：boolean
    */
    boolean reporterConfirm(ReporterConfirmDTO reporterConfirmDTO);

     /**
     * 功能：modify event info
     * 输入：eventUpdDTO
     * 输出：boolean
    */
    boolean updEventInfo(EventUpdDTO eventUpdDTO);

     /**
     * 功能：撤回事件
     * 输入：revokeEventDTO
     * 输出：boolean
    */
    boolean revokeEvent(RevokeEventDTO revokeEventDTO);
}

package com.valdanix.envcloud.xinfeng.service.api.warn;

import cn.afterturn.easypoi.excel.entity.params.ExcelExportEntity;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.envcloud.xinfeng.domain.warn.WarnConfig;
import com.valdanix.envcloud.xinfeng.dto.query.warn.WarnConfigQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.query.warn.WarnConfigSaveDTO;
import com.valdanix.envcloud.xinfeng.dto.response.warn.WarnConfigDTO;
import com.valdanix.envcloud.xinfeng.dto.response.warn.WarnConfigPageDTO;
import com.valdanix.envcloud.xinfeng.dto.response.warn.WarnReceivePeopleSaveDTO;

import java.util.List;
import java.util.Map;

/**
* 预警配置
*/
public interface WarnConfigService extends IService<WarnConfig> {

    /**
    * 功能：预警配置 - 新增|修改
    * 输入：saveDTO
    * 输出：String
    */
    String saveOrUpdate(WarnConfigSaveDTO saveDTO);
    /**
    * 功能：根据id获取
    * 输入：id
    * 输出：WarnConfigDTO
    */  
    WarnConfigDTO getById(String id);
    /**
    * 功能：列表
     * 输入：queryDTO
     * 输出：List<WarnConfigDTO>
    */
    List<WarnConfigDTO> list(WarnConfigQueryDTO queryDTO);
    /**
    * 功能：分页
     * 输入：queryDTO
     * 输出：IPage<WarnConfigPageDTO>
    */  
    IPage<WarnConfigPageDTO> page(WarnConfigQueryDTO queryDTO);

    /**
     * 功能：预警接收人保存
     */
    String warnReceivePeopleSave(WarnReceivePeopleSaveDTO saveDTO);

    /**
     * 功能：获取导出实体类
     */
    List<ExcelExportEntity> getExportEntityList(WarnConfigQueryDTO queryDTO);

    /**
     * 功能：导出list<map>
     */
    List<Map<String, Object>> getDataListMap(WarnConfigQueryDTO queryDTO);

    /**
     * 功能：获取预警接收人
     */
    List<UserStaffDetailDTO> getWarnReceivePeople(String tenantId, String deviceId, Integer level);
}

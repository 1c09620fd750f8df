package com.valdanix.envcloud.xinfeng.service.api.basic;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.valdanix.envcloud.xinfeng.domain.basic.ExamineRecord;
import com.valdanix.envcloud.xinfeng.dto.query.basic.ExamineRecordQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.ExamineRecordDTO;
import com.valdanix.envcloud.xinfeng.support.RestResponse;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * 巡查记录表出层
 *
 */
public interface ExamineRecordService extends IService<ExamineRecord> {

    String save(ExamineRecordDTO dto);

    String update(ExamineRecordDTO dto);

    void deleteById(String mid, String type, Collection<String> ids);

    ExamineRecordDTO getById(String id);

    List<ExamineRecordDTO> list(String mid, String type, String year);

    IPage<ExamineRecordDTO> page(ExamineRecordQueryDTO page);

    RestResponse<?> pointImport(String tenantId, MultipartFile file, String type, String checkTaskId) throws IOException;

    RestResponse<?> lineImport(String tenantId, MultipartFile file, String type, String checkTaskId) throws IOException;

    RestResponse<?> examine(ExamineRecordQueryDTO query);
}

/*
 * Inspection-record service on MyBatis-Plus offering DTO create, update, lookup, list and page,
 * plus a bulk delete scoped by tenant and user. It also handles point and line imports from an
 * uploaded file and an examine action, and these imports and examine report back through a
 * RestResponse.
 */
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

    /**
     * Unlike the other services' deleteById, this one takes tenant and user ids as well as the
     * record ids.
     */
    void deleteById(String tenantId, String userId, Collection<String> ids);

    ExamineRecordDTO getById(String id);

    List<ExamineRecordDTO> list(String tenantId, String code, String userId);

    IPage<ExamineRecordDTO> page(ExamineRecordQueryDTO page);

    /**
     * Declares IOException, so a caller must handle file-read failures as well as the RestResponse
     * outcome.
     */
    RestResponse<?> pointImport(String tenantId, MultipartFile file, String fileName, String userId) throws IOException;

    RestResponse<?> lineImport(String tenantId, MultipartFile file, String fileName, String userId) throws IOException;

    RestResponse<?> examine(ExamineRecordQueryDTO query);
}

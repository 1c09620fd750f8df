/*
 * Declares file handling: storing file records, uploading multipart or byte-stream content,
 * downloading by path and looking files up by ids. Most results come wrapped in RestResponse,
 * while getByIds returns a bare list.
 */
package com.valdanix.envcloud.xinfeng.service.api.file;

import com.valdanix.envcloud.xinfeng.domain.file.File;
import com.valdanix.envcloud.xinfeng.dto.query.ByteTransferDTO;
import com.valdanix.envcloud.xinfeng.dto.query.file.FileQuery;
import com.valdanix.envcloud.xinfeng.dto.response.file.FileDTO;
import com.valdanix.envcloud.xinfeng.support.RestResponse;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

public interface IFileService {

    RestResponse<?> addFile(FileQuery fileQuery);

    RestResponse<?> addFileTyy(FileDTO fileDTO);

    RestResponse<List<FileDTO>> getFileTyy(List<Integer> fileTyyIds);

    RestResponse<List<FileDTO>> getFiles(String idStr);

    RestResponse<File> upload(MultipartFile file, String name, Integer type, String version, String remark);

    RestResponse<FileDTO> getAppUrl();

    /**
     * Returns nothing, so the file reaches the caller only through the given HttpServletResponse,
     * and any failure surfaces as a checked Exception.
     */
    void download(String filePath, HttpServletResponse response) throws Exception;

    RestResponse<Map<String, String>> uploadByStream(ByteTransferDTO byteTransferDTO);

    RestResponse<?> uploadByFile(MultipartFile file);

    List<FileDTO> getByIds(Collection<String> ids);

}

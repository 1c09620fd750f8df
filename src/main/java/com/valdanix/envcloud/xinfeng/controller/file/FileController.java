/*
 * Exposes file registration, lookup, upload and download endpoints under /file, each a one-line
 * pass-through to IFileService. The handlers return the service's RestResponse as is, so the
 * status and payload are decided entirely in the service. Uploads arrive in three ways: a
 * multipart file with optional metadata, a multipart file alone, or a ByteTransferDTO part.
 * Download writes into the servlet response instead of returning a body.
 */
package com.valdanix.envcloud.xinfeng.controller.file;

import com.valdanix.envcloud.xinfeng.controller.BaseController;
import com.valdanix.envcloud.xinfeng.dto.query.ByteTransferDTO;
import com.valdanix.envcloud.xinfeng.dto.query.file.FileQuery;
import com.valdanix.envcloud.xinfeng.dto.response.file.FileDTO;
import com.valdanix.envcloud.xinfeng.service.api.file.IFileService;
import com.valdanix.envcloud.xinfeng.support.RestResponse;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RequestMapping("/file")
@RestController
@CrossOrigin
@Tag(name = "文件")
public class FileController extends BaseController {
  /**
   * This service is the controller's only collaborator, and the controller keeps no other state.
   */
  @Resource private IFileService fileService;

  @PostMapping("/addFile")
  @Operation(summary = "新增文件地址")
  @Parameter(name = "fileDto", description = "文件信息", ref = "FileQuery")
  RestResponse<?> addFile(@RequestBody FileQuery fileDto) {
    return fileService.addFile(fileDto);
  }

  @PostMapping("/addFileTyy")
  @Operation(summary = "新增文件地址(天翼云)")
  @Parameter(name = "fileDto", description = "文件信息", ref = "FileDto")
  RestResponse<?> addFileTyy(@RequestBody FileDTO fileDto) {
    return fileService.addFileTyy(fileDto);
  }

  @GetMapping("/getFileTyy")
  @Operation(summary = "获取文件地址(天翼云)")
  @Parameter(name = "ids", description = "id集合", ref = "List")
  RestResponse<List<FileDTO>> getFileTyy(@RequestParam("ids") List<Integer> ids) {
    return fileService.getFileTyy(ids);
  }

  /**
   * This single-segment variable does not capture GET /getFileTyy or /getAppUrl, because Spring
   * prefers literal paths over a path variable. idStr reaches the service unparsed.
   */
  @GetMapping("/{idStr}")
  RestResponse<List<FileDTO>> getFiles(@PathVariable("idStr") String idStr) {
    return fileService.getFiles(idStr);
  }

  @PostMapping("/upload")
  @Operation(summary = "文件上传接口")
  RestResponse<?> upload(
      @RequestPart("file") MultipartFile multipartFile,
      @RequestParam(value = "name", required = false) String name,
      @RequestParam(value = "type", required = false) Integer type,
      @RequestParam(value = "version", required = false) String version,
      @RequestParam(value = "remark", required = false) String remark) {
    // name, type, version and remark are optional and are passed on as null when absent.
    return fileService.upload(multipartFile, name, type, version, remark);
  }

  @GetMapping("/getAppUrl")
  @Operation(summary = "app二维码接口")
  RestResponse<FileDTO> getAppUrl() {
    return fileService.getAppUrl();
  }

  /**
   * {filePath} matches exactly one path segment, so a path containing '/' does not map to this
   * handler.
   */
  @GetMapping("/download/{filePath}")
  @CrossOrigin(origins = "*")
  @Parameter(name = "filePath", description = "文件路径", required = true)
  @Operation(summary = "文件下载")
  void download(@PathVariable("filePath") String filePath, HttpServletResponse response)
      throws Exception {
    // The service writes the file into response itself. Any exception it throws propagates out
    // through the declared throws Exception.
    fileService.download(filePath, response);
  }

  @Operation(summary = "文件上传流")
  @PostMapping("/uploadByStream")
  RestResponse<?> uploadByStream(@RequestPart ByteTransferDTO dto) {
    return fileService.uploadByStream(dto);
  }

  @Operation(summary = "文件上传")
  @PostMapping(value = "/uploadByFile")
  RestResponse<?> uploadByFile(@RequestPart("file") MultipartFile multipartFile) {
    return fileService.uploadByFile(multipartFile);
  }
}

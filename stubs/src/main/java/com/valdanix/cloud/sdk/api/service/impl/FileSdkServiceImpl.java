// Stand-in for the maker's file server behind com.valdanix.cloud.sdk.api.service.IFileSdkService: keeps each file as
// <vortex.file-path>/<new id>/<file name> and answers the new id.
package com.valdanix.cloud.sdk.api.service.impl;

import cn.hutool.core.util.IdUtil;

import com.valdanix.cloud.sdk.api.service.IFileSdkService;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class FileSdkServiceImpl implements IFileSdkService {

    private final Path folder;

    public FileSdkServiceImpl(@Value("${vortex.file-path}") String folder) {
        this.folder = Paths.get(folder);
    }

    @Override
    public String uploadFile(String fileName, byte[] content) {
        String id = IdUtil.simpleUUID();
        try {
            Path dir = Files.createDirectories(folder.resolve(id));
            Files.write(dir.resolve(Paths.get(fileName).getFileName()), content);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return id;
    }
}

// Stand-in for the maker's file-server SDK client com.valdanix.cloud.sdk.api.service.IFileSdkService.
package com.valdanix.cloud.sdk.api.service;

public interface IFileSdkService {

    /** Keeps the file and answers its new id. */
    String uploadFile(String fileName, byte[] content);
}

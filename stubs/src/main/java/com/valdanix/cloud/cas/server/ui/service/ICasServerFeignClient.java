// Stand-in for the maker's sign-in service client com.valdanix.cloud.cas.server.ui.service.ICasServerFeignClient.
package com.valdanix.cloud.cas.server.ui.service;

import com.valdanix.cloud.vfs.data.dto.RestResultDto;

import java.util.Map;

public interface ICasServerFeignClient {

    /** The signed-in user of the "Bearer <token>"; a fail result for a token nobody holds. */
    RestResultDto<Map<String, Object>> getUserByToken(String authorization);
}

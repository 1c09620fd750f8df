// Stand-in for the maker's sign-in service behind com.valdanix.cloud.cas.server.ui.service.ICasServerFeignClient:
// answers the directory user (UmsServiceImpl) holding the token, in the shape the sign-in service gives
// (tenantId, userId, userName, staffName, systemList as a JSON string); a fail result for an unknown token.
package com.valdanix.cloud.cas.server.ui.service.impl;

import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.cas.server.ui.service.ICasServerFeignClient;
import com.valdanix.cloud.sdk.api.service.impl.UmsServiceImpl;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class CasServerFeignClientImpl implements ICasServerFeignClient {

    private final UmsServiceImpl umsService;

    public CasServerFeignClientImpl(UmsServiceImpl umsService) {
        this.umsService = umsService;
    }

    @Override
    public RestResultDto<Map<String, Object>> getUserByToken(String authorization) {
        Map<String, Object> info = umsService.loginInfo(StrUtil.removePrefix(authorization, "Bearer "));
        return info == null ? RestResultDto.newFail("token无效或已过期") : RestResultDto.newSuccess(info, null);
    }
}

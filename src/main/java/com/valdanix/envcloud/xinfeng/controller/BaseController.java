/*
 * Resolves the caller's access token from request parameters or headers and turns it into login
 * details by asking the CAS server client for the user. Token extraction feeds getLoginInfo, and
 * the tenant and user lookups are thin wrappers over those two steps. Each tenant or user lookup
 * with a non-blank token makes one remote call.
 */
package com.valdanix.envcloud.xinfeng.controller;

import cn.hutool.core.util.StrUtil;

import com.valdanix.cloud.cas.server.ui.service.ICasServerFeignClient;
import com.valdanix.cloud.vfs.cmmon.web.util.RestResultUtil;
import com.valdanix.cloud.vfs.common.mapper.JsonMapper;
import com.valdanix.cloud.vfs.data.dto.LoginReturnInfoDto;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

public class BaseController {

	@Resource
	private ICasServerFeignClient casServerFeignClient;

	/**
	 * A single JsonMapper shared by all instances and requests, used only for JSON round trips in
	 * getLoginInfo.
	 */
	private final static JsonMapper MAPPER = new JsonMapper();

    public String getAccessTokenFromHead(HttpServletRequest request) {
        String authorization = getValue(request, "Authorization");
        String accessToken = getValue(request, "access_token");
        String token = getValue(request, "token");

        // Precedence is Authorization, then access_token, then token; each candidate is already
        // null unless it had text.
        String finalToken = StrUtil.isNotBlank(authorization) ? authorization : (StrUtil.isNotBlank(accessToken) ? accessToken : token);
        if (StrUtil.isBlankOrUndefined(finalToken)) {
            return null;
        }
        // Strips a scheme prefix: Bearer abc splits into two parts and yields abc, a bare abc
        // yields itself, and with more than two parts only the second is kept.
        String[] finalTokenArray = finalToken.split(" ");
        return finalTokenArray.length == 1 ? finalTokenArray[0] : finalTokenArray[1];
    }

	/**
	 * A query or form parameter wins over a header of the same name, and values Hutool treats as
	 * blank or undefined become null so the caller can chain non-blank checks.
	 */
	private String getValue(HttpServletRequest req, String name) {
		String value;
		value = req.getParameter(name);
		if (StrUtil.isBlankOrUndefined(value)) {
			value = req.getHeader(name);
		}
		if (StrUtil.isBlankOrUndefined(value)) {
			value = null;
		}
		return value;
	}


	public LoginReturnInfoDto getLoginInfo(HttpServletRequest request) {
		return getLoginInfo(getAccessTokenFromHead(request));
	}

	public LoginReturnInfoDto getLoginInfo(String accessToken) {
		LoginReturnInfoDto returnValue = new LoginReturnInfoDto();
		// For a missing token an empty DTO is returned rather than null, so getTenantId on such a
		// request yields null instead of throwing.
		if (StrUtil.isBlankOrUndefined(accessToken)) {
			return returnValue;
		}
		// The scheme was stripped from the token earlier, so Bearer is added back for the CAS
		// call.
		RestResultDto user = casServerFeignClient.getUserByToken("Bearer " + accessToken);
        // The result is checked by RestResultUtil with this message before its data is read.
        RestResultUtil.handleRestResult(user, "校验秘钥信息失败！");
		// Round-trips the untyped response data through JSON to get a plain map.
		Map<String, Object> mapValue = MAPPER.fromJson(MAPPER.toJson(user.getData()), Map.class);
		String systemList = (String) mapValue.get("systemList");
		// systemList arrives as a JSON string, so it is taken out before the rest is bound to the
		// DTO and then parsed separately into a List below.
		mapValue.remove("systemList");
		LoginReturnInfoDto info = MAPPER.fromJson(MAPPER.toJson(mapValue), LoginReturnInfoDto.class);
		if (!StrUtil.isBlankOrUndefined(systemList)) {
			info.setSystemList(MAPPER.fromJson(systemList, List.class));
		}
		return info;
	}


	public String getTenantId(HttpServletRequest request) {
		return getLoginInfo(request).getTenantId();
	}

	public String getToken(HttpServletRequest request) {
		return getAccessTokenFromHead(request);
	}

	public String getUserId(HttpServletRequest request) {
		return getUserId(getAccessTokenFromHead(request));
	}

	private String getUserId(String accessToken) {
		if (StrUtil.isBlankOrUndefined(accessToken)) {
			return null;
		}
		// Reuses the full CAS lookup just to read the user id from the resulting DTO.
		LoginReturnInfoDto info = getLoginInfo(accessToken);
		if (null == info) {
			return null;
		}
		return info.getUserId();
	}

}

// Stand-in for the maker's user service's web endpoint POST <vortex.ums-url>cloud/management/user/resetPassword.sa
// (form field resetUserId): sets that directory user's password back to the initial one (UmsServiceImpl) and answers
// a RestResultDto with a message; a fail result for an unknown user.
package com.valdanix.cloud.ums.web;

import com.valdanix.cloud.sdk.api.service.impl.UmsServiceImpl;
import com.valdanix.cloud.vfs.data.dto.RestResultDto;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cloud/management/user")
public class UmsUserManagementController {

    private final UmsServiceImpl umsService;

    public UmsUserManagementController(UmsServiceImpl umsService) {
        this.umsService = umsService;
    }

    @PostMapping("/resetPassword.sa")
    public RestResultDto<String> resetPassword(@RequestParam String resetUserId) {
        String userName = umsService.resetPassword(resetUserId);
        return userName == null ? RestResultDto.newFail("用户不存在") : RestResultDto.newSuccess(null, "用户" + userName + "的密码已重置为初始密码");
    }
}

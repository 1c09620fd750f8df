/*
 * Exercises the user endpoints under /umsUser and the permission queries under /manager, all sent
 * with headers(null). Most tests first add a staff member under a random user name through
 * addUser. They then check the tenant the user lands in, what the default role grants, and how
 * password reset tells known users from unknown ones. The last test pins the fixed answers of the
 * delete and update endpoints. Success text comes in msg or data, and refusals come in message.
 */
package com.valdanix.envcloud.xinfeng.sys;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.envcloud.xinfeng.ApiTestBase;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The user jobs (/umsUser) and the permission jobs (/manager) on the user directory. */
class UmsUserTest extends ApiTestBase {

    /**
     * An instance field, so under JUnit's default per-method lifecycle each test gets its own
     * name: "u" followed by eight hex characters.
     */
    private final String userName = "u" + UUID.randomUUID().toString().substring(0, 8);

    /** Adds a staff member (no tenant given) through the program; answers the added staff. */
    private JSONObject addUser() {
        // The phone is "139" followed by a random whole number below 100000000, and the name is
        // the user name with a fixed prefix.
        JSONObject added = call(HttpMethod.POST, "/umsUser/add",
                Map.of("userName", userName, "name", "测试" + userName, "phone", "139" + (int) (Math.random() * 1e8)), headers(null));
        assertEquals("用户新增成功", added.getString("msg"));
        return added.getJSONObject("data");
    }

    @Test
    void addPutsTheStaffInTheDefaultTenantAndNeedsAPhone() {
        JSONObject staff = addUser();
        // No tenant is sent, yet the added staff carries TENANT_ID.
        assertEquals(TENANT_ID, staff.getString("tenantId"));
        assertEquals(userName, staff.getString("userName"));

        // A body with no phone is refused, and the message says the phone must not be empty.
        JSONObject noPhone = call(HttpMethod.POST, "/umsUser/add", Map.of("userName", userName + "x"), headers(null));
        assertTrue(noPhone.getString("message").contains("手机号码不能为空"));
    }

    @Test
    void resetPasswordGoesToTheUserServiceForAKnownUserOnly() {
        addUser();
        JSONObject reset = call(HttpMethod.POST, "/umsUser/resetPassword", Map.of("userName", userName), headers(null));
        assertEquals(0, reset.getIntValue("result"));
        assertEquals("用户" + userName + "的密码已重置为初始密码", reset.getString("data"));

        // A name that was never added is refused with a message that the user does not exist.
        JSONObject unknown = call(HttpMethod.POST, "/umsUser/resetPassword", Map.of("userName", userName + "-none"), headers(null));
        assertTrue(unknown.getString("message").contains("用户不存在"));
    }

    @Test
    void hasFunctionsAnswersTheAskedCodesTheUsersRolesHold() {
        String userId = addUser().getString("userId");
        // the default role given on add holds XF_EVENT_REPORT only
        JSONObject has = call(HttpMethod.POST, "/manager/hasFunctions",
                Map.of("userId", userId, "functionCodes", List.of("XF_EVENT_REPORT", "XF_USER_MANAGE")), headers(null));
        // Only the asked codes that the user's roles hold come back, so XF_USER_MANAGE, which the
        // new user lacks, is dropped.
        assertEquals(List.of("XF_EVENT_REPORT"), has.getJSONArray("data"));
    }

    @Test
    void getUserStaffByFunctionCodeAnswersTheTenantsUsersHoldingIt() {
        String userId = addUser().getString("userId");
        String url = "/manager/getUserStaffByFunctionCode?tenantId=" + TENANT_ID + "&functionCode=";
        JSONArray reporters = call(HttpMethod.GET, url + "XF_EVENT_REPORT", null, headers(null)).getJSONArray("data");
        // The user is matched by the userId that add returned, which this list gives as id, and by
        // its user name.
        assertTrue(reporters.stream().map(JSONObject.class::cast)
                .anyMatch(u -> userId.equals(u.getString("id")) && userName.equals(u.getString("userName"))));
        JSONArray managers = call(HttpMethod.GET, url + "XF_USER_MANAGE", null, headers(null)).getJSONArray("data");
        // Some other user must hold XF_USER_MANAGE, so the absence check below cannot pass on an
        // empty list.
        assertFalse(managers.isEmpty());
        assertFalse(managers.stream().map(JSONObject.class::cast).anyMatch(u -> userId.equals(u.getString("id"))));
    }

    @Test
    void deleteDeleteIdsAndUpdateUserAnswerAsWritten() {
        // These answers hold whatever the ids are. delete/1 reports success, deleteIds reports
        // result 0 with a failure text, and updateUser with an empty body returns result 0 and no
        // data.
        assertEquals("删除成功", call(HttpMethod.DELETE, "/umsUser/delete/1", null, headers(null)).getString("data"));
        JSONObject deleteIds = call(HttpMethod.POST, "/umsUser/deleteIds", List.of(1, 2), headers(null));
        assertEquals(0, deleteIds.getIntValue("result"));
        assertEquals("删除失败", deleteIds.getString("data"));
        JSONObject update = call(HttpMethod.POST, "/umsUser/updateUser", Map.of(), headers(null));
        assertEquals(0, update.getIntValue("result"));
        assertNull(update.get("data"));
    }
}

/*
 * Runs the online job of DeviceTask directly after preparing two devices in the database. One
 * device has a fresh reading but its online flag forced off. The other has its last collect time
 * moved back past two hours while it holds an open FLOW warning. The job must bring the first
 * online and take the second offline, ending its warning.
 */
package com.valdanix.envcloud.xinfeng.data;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.valdanix.envcloud.xinfeng.domain.basic.BasicDevice;
import com.valdanix.envcloud.xinfeng.domain.basic.DeviceRealData;
import com.valdanix.envcloud.xinfeng.domain.warn.WarnRecord;
import com.valdanix.envcloud.xinfeng.scheduler.basic.DeviceTask;
import com.valdanix.envcloud.xinfeng.service.api.basic.BasicDeviceService;
import com.valdanix.envcloud.xinfeng.service.api.basic.DeviceRealDataService;
import com.valdanix.envcloud.xinfeng.service.api.warn.WarnRecordService;

import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

class DeviceTaskTest extends DataApiTestBase {

    @Autowired
    private DeviceTask deviceTask;
    @Autowired
    private BasicDeviceService deviceService;
    @Autowired
    private DeviceRealDataService realDataService;
    @Autowired
    private WarnRecordService warnRecordService;

    private boolean online(String id) {
        // getBooleanValue answers false when online is absent.
        return get("/deviceRealData/getByDeviceId?deviceId=" + id).getJSONObject("data").getBooleanValue("online");
    }

    @Test
    void devicesSilentForTwoHoursGoOfflineAndTheirWarningsEnd() {
        String fresh = device("F" + s);
        String stale = device("T" + s);
        flowThresholds(stale);
        ok(push("F" + s, LocalDateTime.now(), "FLOW", "1"));
        ok(push("T" + s, LocalDateTime.now(), "FLOW", "4"));
        // Forcing the flag off shows that the job also sets a device online again when its data is
        // recent.
        deviceService.update(new LambdaUpdateWrapper<BasicDevice>().set(BasicDevice::getOnline, false).eq(BasicDevice::getId, fresh));
        realDataService.update(new LambdaUpdateWrapper<DeviceRealData>()
                .set(DeviceRealData::getCollectTime, LocalDateTime.now().minusHours(2).minusMinutes(1)).eq(DeviceRealData::getDeviceId, stale));

        deviceTask.onLineJob();
        assertEquals(true, online(fresh));
        assertEquals(false, online(stale));
        // The warning opened by the reading 4 gets an end time once the device goes offline.
        assertNotNull(warnRecordService.getOne(new LambdaQueryWrapper<WarnRecord>().eq(WarnRecord::getDeviceId, stale)).getEndTime());
    }
}

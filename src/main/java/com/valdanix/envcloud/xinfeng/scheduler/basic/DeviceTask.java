/*
 * Every ten minutes, marks devices online or offline from the newest collect time in their
 * real-time data rows, and relieves the open warning records of devices found offline. All devices
 * and all real-data rows are loaded with one query each. The rows are grouped by device ID, and
 * the two resulting ID lists are written back with one status update call each.
 */
package com.valdanix.envcloud.xinfeng.scheduler.basic;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.envcloud.xinfeng.domain.basic.DeviceRealData;
import com.valdanix.envcloud.xinfeng.domain.warn.WarnRecord;
import com.valdanix.envcloud.xinfeng.dto.query.basic.DeviceQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.BasicDeviceDTO;
import com.valdanix.envcloud.xinfeng.service.api.basic.BasicDeviceService;
import com.valdanix.envcloud.xinfeng.service.api.basic.DeviceRealDataService;
import com.valdanix.envcloud.xinfeng.service.api.warn.WarnRecordService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class DeviceTask {

    @Resource
    private BasicDeviceService deviceService;

    @Resource
    private DeviceRealDataService realDataService;

    @Resource
    private WarnRecordService warnRecordService;


    /**
     * 定时任务-设备状态切换
     */
    @Scheduled(cron = "0 0/10 * * * ?")
    public void onLineJob() {
        // now is read once, so every device is compared against the same moment.
        LocalDateTime now = LocalDateTime.now();
        List<BasicDeviceDTO> list = deviceService.list(new DeviceQueryDTO());
        // If there are no devices or no real-data rows at all, the job returns without changing
        // any status.
        if (CollUtil.isEmpty(list)) {
            return;
        }
        List<DeviceRealData> realDataList = realDataService.list();
        if (CollUtil.isEmpty(realDataList)) {
            return;
        }
        Map<String, List<DeviceRealData>> map = realDataList.stream().collect(Collectors.groupingBy(DeviceRealData::getDeviceId));
        List<String> onlineList = new ArrayList<>();
        List<String> outlineList = new ArrayList<>();
        for (BasicDeviceDTO device : list) {
            // Devices without any real-data row are skipped and keep whatever status they already
            // have.
            if (!map.containsKey(device.getId())) {
                continue;
            }
            // The newest collectTime among the device's rows decides its state; a group built by
            // groupingBy always holds at least one row.
            DeviceRealData realData = map.get(device.getId()).stream().max(Comparator.comparing(DeviceRealData::getCollectTime)).orElseGet(null);
            // Offline means the newest reading is more than two hours old. At 12:00 the cutoff is
            // 10:00: a reading from 09:30 makes the device offline, while one from exactly 10:00
            // fails isAfter and leaves it online.
            if (realData != null && now.minusHours(2).isAfter(realData.getCollectTime())) {
                outlineList.add(device.getId());
                // Open warnings are those not deleted and with no end time; each one is passed to
                // relieve separately.
                List<WarnRecord> warnRecords = warnRecordService.list(new LambdaQueryWrapper<WarnRecord>()
                        .eq(WarnRecord::getDeleted, 0)
                        .eq(WarnRecord::getDeviceId, device.getId())
                        .isNull(WarnRecord::getEndTime));
                if (CollUtil.isNotEmpty(warnRecords)) {
                    warnRecords.forEach(x -> warnRecordService.relieve(x.getId()));
                }
            } else {
                onlineList.add(device.getId());
            }
        }
        // Each list is written only when non-empty, so there is at most one update call per state.
        if (CollUtil.isNotEmpty(onlineList)) {
            deviceService.updateDeviceOnline(onlineList, true);
        }
        if (CollUtil.isNotEmpty(outlineList)) {
            deviceService.updateDeviceOnline(outlineList, false);
        }
    }

}

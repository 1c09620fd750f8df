/*
 * Ingests device readings and raises threshold alarms from them. receiveData finds the device,
 * upserts one current-value row per factor, appends a history row for each reading and marks the
 * device online. It then passes the saved current rows to makeWarn. makeWarn compares each value
 * with the device's enabled thresholds for that factor and opens, replaces or closes the single
 * open alarm per device and factor. A newly opened alarm gets its text from getContent and is
 * queued as inbox messages through sendMessages; batchReceiveData runs many payloads under one
 * transaction.
 */
package com.valdanix.envcloud.xinfeng.service.impl.basic;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.envcloud.xinfeng.domain.AbstractBaseModel;
import com.valdanix.envcloud.xinfeng.domain.basic.BasicDevice;
import com.valdanix.envcloud.xinfeng.domain.basic.DeviceHistoryData;
import com.valdanix.envcloud.xinfeng.domain.basic.DeviceRealData;
import com.valdanix.envcloud.xinfeng.domain.message.Msg;
import com.valdanix.envcloud.xinfeng.domain.message.MsgConfig;
import com.valdanix.envcloud.xinfeng.domain.message.MsgStaff;
import com.valdanix.envcloud.xinfeng.domain.warn.WarnConfig;
import com.valdanix.envcloud.xinfeng.domain.warn.WarnRecord;
import com.valdanix.envcloud.xinfeng.dto.request.FactorDataDTO;
import com.valdanix.envcloud.xinfeng.dto.request.ReceiveDataDTO;
import com.valdanix.envcloud.xinfeng.enums.IBaseEnum;
import com.valdanix.envcloud.xinfeng.enums.warn.FactorUnitEnum;
import com.valdanix.envcloud.xinfeng.enums.warn.MonitorFactorEnum;
import com.valdanix.envcloud.xinfeng.enums.warn.WarnCategoryEnum;
import com.valdanix.envcloud.xinfeng.enums.warn.WarnLevelEnum;
import com.valdanix.envcloud.xinfeng.enums.warn.WarnTypeEnum;
import com.valdanix.envcloud.xinfeng.service.api.basic.BasicDeviceService;
import com.valdanix.envcloud.xinfeng.service.api.basic.DeviceHistoryDataService;
import com.valdanix.envcloud.xinfeng.service.api.basic.DeviceRealDataService;
import com.valdanix.envcloud.xinfeng.service.api.basic.ReceiveDataService;
import com.valdanix.envcloud.xinfeng.service.api.message.MsgConfigService;
import com.valdanix.envcloud.xinfeng.service.api.message.MsgService;
import com.valdanix.envcloud.xinfeng.service.api.message.MsgStaffService;
import com.valdanix.envcloud.xinfeng.service.api.warn.WarnConfigService;
import com.valdanix.envcloud.xinfeng.service.api.warn.WarnRecordService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
public class ReceiveDataServiceImpl implements ReceiveDataService {
    @Resource
    private BasicDeviceService deviceService;
    @Resource
    private DeviceRealDataService realDataService;
    @Resource
    private DeviceHistoryDataService historyDataService;
    @Resource
    private WarnConfigService warnConfigService;
    @Resource
    private WarnRecordService warnRecordService;
    @Resource
    private MsgConfigService msgConfigService;
    @Resource
    private MsgStaffService msgStaffService;
    @Resource
    private MsgService msgService;

    /**
     * Payloads are handled in list order inside this method's transaction, and an exception from
     * any payload propagates out and rolls back the whole batch, including payloads already
     * stored.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void batchReceiveData(List<ReceiveDataDTO> dtoList) {
        for (ReceiveDataDTO dto : dtoList) {
            this.receiveData(dto);
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void receiveData(ReceiveDataDTO dto) {
        // One server timestamp is shared by every factor in the payload as its collect time, while
        // the push time comes from each reading.
        LocalDateTime now = LocalDateTime.now();

        LambdaQueryWrapper<BasicDevice> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(BasicDevice::getCode, dto.getDeviceCode());
        wrapper.eq(BasicDevice::getType, dto.getDeviceType());
        wrapper.eq(BasicDevice::getMonitorSystem, dto.getMonitorSystem());
        // The device must match on code, type and monitoring system together; if none matches, the
        // assertion below throws IllegalArgumentException and the transaction rolls back.
        BasicDevice basicDevice = deviceService.getOne(wrapper);
        // 校验设备信息
        Assert.isTrue(basicDevice != null, "该设备查询不到!");
        // An empty or null factor list is rejected, so the loop below adds at least one row and
        // the save blocks after it run.
        Assert.isTrue(CollUtil.isNotEmpty(dto.getDataList()), "因子数据为空!");

        List<DeviceRealData> saveRealList = new ArrayList<>();
        List<DeviceHistoryData> saveHistDataList = new ArrayList<>();

        // Stays null when the device has no stored current rows; the check at the start of the
        // loop guards that case.
        Map<String, List<DeviceRealData>> factorRealDataMap = null;
        // 查询该设备实时数据
        List<DeviceRealData> realDataList = realDataService.list(new LambdaQueryWrapper<DeviceRealData>()
                .eq(DeviceRealData::getDeviceId, basicDevice.getId()));
        if (CollUtil.isNotEmpty(realDataList)) {
            // Grouping by factor lets each incoming reading find its existing row; only the first
            // row of a group is reused.
            factorRealDataMap = realDataList.stream().collect(Collectors.groupingBy(DeviceRealData::getDeviceFactor));
        }

        for (FactorDataDTO factorData : dto.getDataList()) {

            DeviceRealData realData;
            // Reusing the stored row keeps its id, so saveOrUpdateBatch updates it in place; an
            // unseen factor gets a new row without an id and is inserted. If a factor that already
            // has a row repeats in one payload, every repeat reuses the same object, so the last
            // value is saved. If a factor without a row repeats, each repeat yields its own new
            // row, because the map is never updated.
            if (CollUtil.isNotEmpty(factorRealDataMap) && factorRealDataMap.containsKey(factorData.getFactor())) {
                realData = factorRealDataMap.get(factorData.getFactor()).get(0);
            } else {
                realData = new DeviceRealData();
                realData.setDeviceFactor(factorData.getFactor());
            }
            realData.setDeviceId(basicDevice.getId());
            realData.setDeviceCode(basicDevice.getCode());
            realData.setTenantId(basicDevice.getTenantId());
            realData.setCollectTime(now);
            realData.setPushTime(factorData.getDataTime());
            realData.setFactorValue(factorData.getValue());
            saveRealList.add(realData);

            DeviceHistoryData historyData = new DeviceHistoryData();
            // The history row copies the current row's fields, and clearing the copied id makes
            // saveBatch insert a fresh history entry rather than reuse the current row's id.
            BeanUtils.copyProperties(realData, historyData);
            historyData.setId(null);
            saveHistDataList.add(historyData);

        }

        if (CollUtil.isNotEmpty(saveRealList)) {
            realDataService.saveOrUpdateBatch(saveRealList);
            // The device is flagged online only after its current values are saved.
            basicDevice.setOnline(true);
            deviceService.saveOrUpdate(basicDevice);
        }

        if (CollUtil.isNotEmpty(saveHistDataList)) {
            historyDataService.saveBatch(saveHistDataList);
        }

        // Alarm checks receive the same objects that were just saved, so they see the new values
        // and the device id set above.
        this.makeWarn(basicDevice, saveRealList);

    }

    /**
     * For each reading, fetches the enabled thresholds for this device, with the device type as
     * source and the reading's factor, ordered by level ascending, and reconciles them with the
     * open alarm (no end time) for that device and factor. Readings with no thresholds or an empty
     * value are skipped. Values and thresholds are parsed as doubles, so a non-numeric one throws
     * NumberFormatException, and inside receiveData that also rolls back the stored data.
     */
    @Override
    public void makeWarn(BasicDevice device, List<DeviceRealData> realDataList) {
        // 按照因子生成预警
        if (CollUtil.isNotEmpty(realDataList)) {
            for (DeviceRealData realData : realDataList) {
                List<WarnConfig> configs = warnConfigService.list(new LambdaQueryWrapper<WarnConfig>()
                        .eq(WarnConfig::getDeviceId, device.getId())
                        .eq(WarnConfig::getWarnFrom, device.getType())
                        .eq(WarnConfig::getWarnFactor, realData.getDeviceFactor())
                        .eq(WarnConfig::getEnabled, true)
                        .isNotNull(WarnConfig::getWarnValue)
                        .orderByAsc(WarnConfig::getWarnLevel));

                if (CollUtil.isEmpty(configs) || StrUtil.isEmpty(realData.getFactorValue())) {
                    continue;
                }
                // getOne expects at most one open record per device and factor; the branches below
                // keep that by relieving the old record before saving a new one.
                WarnRecord record = warnRecordService.getOne(new LambdaQueryWrapper<WarnRecord>()
                        .eq(WarnRecord::getDeviceId, realData.getDeviceId())
                        .eq(WarnRecord::getWarnFactor, realData.getDeviceFactor())
                        .isNull(WarnRecord::getEndTime));
                if (null != record) {
                    // The last config, which has the highest level number, sets the clearing
                    // point: a value below its threshold relieves the open alarm and creates none.
                    // With thresholds of 80 for level 1, 50 for level 2 and 30 for level 3, a
                    // value of 25 relieves.
                    if (Double.parseDouble(realData.getFactorValue())
                            < Double.parseDouble(configs.get(configs.size() - 1).getWarnValue())) {
                        warnRecordService.relieve(record.getId());
                    } else {
                        // Configs are scanned from the lowest level number, and the first
                        // threshold the value reaches wins; with the thresholds above, 60 skips
                        // level 1 and matches level 2. Because the value already reached the last
                        // threshold, some config matches.
                        for (int i = 0; i < configs.size(); i++) {
                            if (Double.parseDouble(realData.getFactorValue()) >= Double
                                    .parseDouble(configs.get(i).getWarnValue())) {
                                // Same level as the open alarm: nothing changes and no message is
                                // sent.
                                if (record.getWarnLevel().equals(configs.get(i).getWarnLevel())) {
                                    break;
                                } else if (configs.get(i).getWarnLevel() < record.getWarnLevel()
                                        || record.getWarnLevel() < configs.get(i).getWarnLevel()) {
                                    // 告警等级对应不上，先关闭原有告警，再生成新的告警
                                    warnRecordService.relieve(record.getId());
                                    WarnRecord warnRecord = new WarnRecord();
                                    warnRecord.setWarnCategory(WarnCategoryEnum.DATA.getKey());
                                    // The factor name is mapped to a MonitorFactorEnum key, and
                                    // getContent later uses that key as the warn type.
                                    warnRecord.setWarnType(IBaseEnum.fromName(MonitorFactorEnum.class, realData.getDeviceFactor()).getKey());
                                    warnRecord.setWarnFrom(device.getType());
                                    warnRecord.setDeviceId(device.getId());
                                    warnRecord.setWarnLevel(configs.get(i).getWarnLevel());
                                    warnRecord.setWarnFactor(realData.getDeviceFactor());
                                    warnRecord.setWarnValue(configs.get(i).getWarnValue());
                                    warnRecord.setRealValue(realData.getFactorValue());
                                    String content = getContent(realData.getPushTime(), device.getName(),
                                            warnRecord.getWarnType(), configs.get(i).getWarnLevel(), realData.getFactorValue());
                                    warnRecord.setWarnContent(content);
                                    warnRecord.setCancel(false);
                                    warnRecord.setTenantId(device.getTenantId());
                                    // The alarm starts at the device's push time, not at the
                                    // server's collect time.
                                    warnRecord.setStartTime(realData.getPushTime());
                                    warnRecordService.save(warnRecord);
                                    this.sendMessages(device.getId(), configs.get(i).getWarnLevel(), content, device.getTenantId());
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // With no open alarm, one is created at the first matching level using the
                    // same fields as the replacement path; a value below every threshold creates
                    // nothing.
                    for (int i = 0; i < configs.size(); i++) {
                        if (Double.parseDouble(realData.getFactorValue()) >= Double
                                .parseDouble(configs.get(i).getWarnValue())) {
                            WarnRecord warnRecord = new WarnRecord();
                            warnRecord.setWarnCategory(WarnCategoryEnum.DATA.getKey());
                            warnRecord.setWarnType(IBaseEnum.fromName(MonitorFactorEnum.class, realData.getDeviceFactor()).getKey());
                            warnRecord.setWarnFrom(device.getType());
                            warnRecord.setDeviceId(device.getId());
                            warnRecord.setWarnLevel(configs.get(i).getWarnLevel());
                            warnRecord.setWarnFactor(realData.getDeviceFactor());
                            warnRecord.setWarnValue(configs.get(i).getWarnValue());
                            warnRecord.setRealValue(realData.getFactorValue());
                            String content = getContent(realData.getPushTime(), device.getName(),
                                    warnRecord.getWarnType(), configs.get(i).getWarnLevel(), realData.getFactorValue());
                            warnRecord.setWarnContent(content);
                            warnRecord.setCancel(false);
                            warnRecord.setTenantId(device.getTenantId());
                            warnRecord.setStartTime(realData.getPushTime());
                            warnRecordService.save(warnRecord);
                            this.sendMessages(device.getId(), configs.get(i).getWarnLevel(), content, device.getTenantId());
                            break;
                        }
                    }
                }
            }
        }
    }


    /**
     * Finds the non-deleted message config for this device and level, then queues one message with
     * status 0 for each non-deleted staff member linked to it; with no config or no staff, nothing
     * is sent.
     */
    private void sendMessages(String deviceId, Integer warnLevel, String content, String tenantId) {
        MsgConfig msgConfig = msgConfigService.getOne(new LambdaQueryWrapper<MsgConfig>().eq(AbstractBaseModel::getDeleted, 0)
                .eq(MsgConfig::getRelationId, deviceId).eq(MsgConfig::getLevel, warnLevel));
        if (null != msgConfig) {
            // 查询需要发送消息的人员
            List<String> userIds = msgStaffService.list(new LambdaQueryWrapper<MsgStaff>().eq(AbstractBaseModel::getDeleted, 0)
                    .eq(MsgStaff::getMsgConfigId, msgConfig.getId())).stream().map(MsgStaff::getUserId).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(userIds)) {
                List<Msg> msgs = new ArrayList<>();
                userIds.forEach(userId -> {
                    Msg msg = new Msg();
                    msg.setMsgContent(content);
                    msg.setUserId(userId);
                    msg.setStatus(0);
                    msg.setTenantId(tenantId);
                    msgs.add(msg);
                });
                msgService.saveBatch(msgs);
            }
        }
    }

    /**
     * Builds the alarm text with the time formatted as yyyy-MM-dd HH:mm:ss. The same warnType is
     * looked up in WarnTypeEnum for the type name and in FactorUnitEnum for the unit. For rainfall
     * and waterlogging depth, the text also adds the level name and factor name and reports the
     * current factor value; every other type reports only the warning value with its unit.
     */
    private String getContent(LocalDateTime time, String name, Integer warnType, Integer warnLevel, String factorValue) {
        String content;
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        String warnTypeName = IBaseEnum.fromValue(WarnTypeEnum.class, warnType).getValue();
        String factorUnit = IBaseEnum.fromValue(FactorUnitEnum.class, warnType).getValue();
        if (warnType == WarnTypeEnum.RAIN_FALL.getKey() || warnType == WarnTypeEnum.WATERLOG_DEPTH.getKey()) {
            String warnLevelName = IBaseEnum.fromValue(WarnLevelEnum.class, warnLevel).getValue();
            String factorName = IBaseEnum.fromValue(MonitorFactorEnum.class, warnType).getName();
            content = time.format(df) + "，" + name + "产生" + warnLevelName + warnTypeName + "，当前"
                    + factorName + "为：" + factorValue + factorUnit + "!";
        } else {
            content = time.format(df) + "，" + name + "产生" + warnTypeName + "，预警数值为"
                    + factorValue + factorUnit + "!";
        }
        return content;
    }
}

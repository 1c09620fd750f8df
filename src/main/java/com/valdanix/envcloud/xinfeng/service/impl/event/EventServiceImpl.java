/*
 * Implements the event (work order) service over the event table through MyBatis-Plus, with the
 * process steps of each event kept as EventLink rows in EventLinkService. eventReport numbers a
 * new event by day, saves it, then saves a handled creation step and an unhandled distribution
 * step. The list and page queries build a LambdaQueryWrapper from the same optional filters and
 * page or list the events. They pass each row through getDTO for enum names and getFile for
 * attachments, and most add user names, division names and an item name chosen by itemType (1
 * device, 2 point, 3 line, anything else a facility). pendingPage, minePage and processedPage
 * first read EventLink rows to decide which events belong to the user or what step they are at.
 * detail combines one event with its whole step history, and summaryStatistics counts events per
 * level, status and day. The only fields are injected services, so calls share no mutable state.
 */
package com.valdanix.envcloud.xinfeng.service.impl.event;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.cloud.sdk.api.dto.jcss.reborn.FacilityDTO;
import com.valdanix.cloud.sdk.api.dto.ums.UserStaffDetailDTO;
import com.valdanix.cloud.sdk.api.service.IJcssService;
import com.valdanix.envcloud.xinfeng.domain.event.Event;
import com.valdanix.envcloud.xinfeng.domain.event.EventLink;
import com.valdanix.envcloud.xinfeng.dto.query.event.EventQueryDTO;
import com.valdanix.envcloud.xinfeng.dto.request.event.EventSaveDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.BasicDeviceDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.LineDTO;
import com.valdanix.envcloud.xinfeng.dto.response.basic.PointDTO;
import com.valdanix.envcloud.xinfeng.dto.response.event.EventDTO;
import com.valdanix.envcloud.xinfeng.dto.response.event.EventGisDTO;
import com.valdanix.envcloud.xinfeng.dto.response.event.EventLinkDTO;
import com.valdanix.envcloud.xinfeng.dto.response.event.EventSummaryDTO;
import com.valdanix.envcloud.xinfeng.dto.response.file.FileDTO;
import com.valdanix.envcloud.xinfeng.enums.event.EventLevelEnum;
import com.valdanix.envcloud.xinfeng.enums.event.EventLinkEnum;
import com.valdanix.envcloud.xinfeng.enums.event.EventSourceEnum;
import com.valdanix.envcloud.xinfeng.enums.event.EventStatusEnum;
import com.valdanix.envcloud.xinfeng.enums.event.EventTypeEnum;
import com.valdanix.envcloud.xinfeng.manager.UmsManagerService;
import com.valdanix.envcloud.xinfeng.mapper.event.EventMapper;
import com.valdanix.envcloud.xinfeng.service.api.basic.BasicDeviceService;
import com.valdanix.envcloud.xinfeng.service.api.basic.LineService;
import com.valdanix.envcloud.xinfeng.service.api.basic.PointService;
import com.valdanix.envcloud.xinfeng.service.api.event.EventLinkService;
import com.valdanix.envcloud.xinfeng.service.api.event.EventService;
import com.valdanix.envcloud.xinfeng.service.api.file.IFileService;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * Extending ServiceImpl supplies page, list, getOne, save, removeByIds and baseMapper over
 * EventMapper, which the methods below use as the event table's data access.
 */
@Service
public class EventServiceImpl extends ServiceImpl<EventMapper, Event> implements EventService {

    /**
     * Process steps of each event, linked by eventId. A step with handled false is a current step,
     * and currentLinkUser holds a comma-separated list of user ids allowed to act on it.
     */
    @Resource
    private EventLinkService eventLinkService;

    /**
     * Resolves the comma-separated file id strings stored on events and links into FileDTO lists
     * through getFile.
     */
    @Resource
    private IFileService fileService;

    /**
     * User and division lookups. The page queries call getUserByIds with a null id list and build
     * an id-to-user map from the result, while detail passes an explicit list of ids.
     */
    @Resource
    private UmsManagerService umsManagerService;

    /**
     * Used where itemType is 2: supplies the point code as the item name and the point geometry
     * for the map view.
     */
    @Resource
    private PointService pointService;

    /**
     * Used where itemType is 3: supplies the line code as the item name and the line geometry for
     * the map view.
     */
    @Resource
    private LineService lineService;

    /**
     * Used for every itemType other than 1, 2 or 3, including null. Facilities are looked up by
     * tenant id and item id.
     */
    @Resource
    private IJcssService iJcssService;

    /**
     * Used where itemType is 1: supplies the device name and device geometry.
     */
    @Resource
    private BasicDeviceService basicDeviceService;

    /**
     * Pages over all events that match the filters with no fixed sort order, and returns EventDTO
     * rows with reporter name, division name, overdue flag, attachments and item name filled in.
     */
    @Override
    public IPage<EventDTO> centerPage(EventQueryDTO queryDTO) {
        // The users are loaded once before paging, so each row's reporter name is a map lookup and
        // not a call per row. Collectors.toMap without a merge function throws
        // IllegalStateException if two users share an id.
        List<UserStaffDetailDTO> userList = umsManagerService.getUserByIds(queryDTO.getTenantId(), null);
        Map<String, UserStaffDetailDTO> userIdMap = new HashMap<>();
        if (CollUtil.isNotEmpty(userList)) {
            userIdMap.putAll(userList.stream().collect(Collectors.toMap(UserStaffDetailDTO::getId, Function.identity())));
        }

        //组织信息
        Map<String, String> divisionIdNameMap = umsManagerService.divisionIdNameMap(queryDTO.getTenantId(), true, null, null);
        // A separate result page is needed because records change type from Event to EventDTO.
        // total, current and size are copied over after the query runs.
        Page<EventDTO> res = new Page<>();

        // getCurrent and getSize must not be null, since intValue is called on them.
        Page<Event> eventPage = new Page<>(queryDTO.getCurrent().intValue(), queryDTO.getSize().intValue());
        LambdaQueryWrapper<Event> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // Every filter is added only when its query field is set, and the added conditions are
        // joined with AND. With no filters set, the query matches all events.
        if (queryDTO.getType() != null) {
            lambdaQueryWrapper.eq(Event::getType, queryDTO.getType());
        }
        if(queryDTO.getSmallType() != null) {
            lambdaQueryWrapper.eq(Event::getSmallType, queryDTO.getSmallType());
        }
        if (queryDTO.getLevel() != null) {
            lambdaQueryWrapper.eq(Event::getLevel, queryDTO.getLevel());
        }
        if (queryDTO.getEventSource() != null) {
            lambdaQueryWrapper.eq(Event::getEventSource, queryDTO.getEventSource());
        }
        if (queryDTO.getStatus() != null) {
            lambdaQueryWrapper.eq(Event::getStatus, queryDTO.getStatus());
        }
        if (queryDTO.getDivisionId() != null) {
            lambdaQueryWrapper.eq(Event::getDivisionId, queryDTO.getDivisionId());
        }
        // Wrapping the keyword in and() keeps the OR in parentheses, as AND (code LIKE %k% OR name
        // LIKE %k%). Without the nesting, the OR would split the whole condition and match every
        // event whose name matched.
        if (!StringUtils.isEmpty(queryDTO.getKeyword())) {
            lambdaQueryWrapper.and(wap -> {
                wap.like(Event::getCode, queryDTO.getKeyword()).or().like(Event::getName, queryDTO.getKeyword());
            });
        }
        if (StrUtil.isNotEmpty(queryDTO.getItemId())) {
            lambdaQueryWrapper.eq(Event::getItemId, queryDTO.getItemId());
        }
        if (queryDTO.getItemType() != null) {
            lambdaQueryWrapper.eq(Event::getItemType, queryDTO.getItemType());
        }
        // Limits events to those whose handle user is one of the given ids. An empty or null list
        // adds no condition.
        if (CollUtil.isNotEmpty(queryDTO.getUserIdList())) {
            lambdaQueryWrapper.in(Event::getHandleUserId, queryDTO.getUserIdList());
        }
        // The range is applied only when both dates are given, and one alone is ignored. Each date
        // must be yyyy-MM-dd: the fixed times widen it to the whole first and last day, inclusive.
        // Any other format fails LocalDateTime.parse with DateTimeParseException.
        if (!StringUtils.isEmpty(queryDTO.getStartDate()) && !StringUtils.isEmpty(queryDTO.getEndDate())) {
            DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            lambdaQueryWrapper.ge(Event::getCreateTime, LocalDateTime.parse(queryDTO.getStartDate() + " 00:00:00", df))
                    .le(Event::getCreateTime, LocalDateTime.parse(queryDTO.getEndDate() + " 23:59:59", df));
        }
        // Taken once before mapping, so every row on the page is judged overdue against the same
        // instant.
        LocalDateTime now = LocalDateTime.now();
        // page fills eventPage in place with the records and the total count that the result
        // copies next.
        this.page(eventPage, lambdaQueryWrapper);
        res.setTotal(eventPage.getTotal());
        res.setCurrent(eventPage.getCurrent());
        res.setSize(eventPage.getSize());
        // With no records the result keeps the Page default record list, while total, current and
        // size are still set.
        if (!eventPage.getRecords().isEmpty()) {
            res.setRecords(eventPage.getRecords().stream().map(r -> {
                EventDTO dto = getDTO(r);
                // Uses the staff name. A reporter id missing from the map leaves the name null
                // rather than failing.
                String name = userIdMap.containsKey(r.getUserId()) ? userIdMap.get(r.getUserId()).getStaffName() : null;
                dto.setUserName(name);
                dto.setOverTime(false);
                // The division name is set only when the event's division id is a key of the
                // tenant's division map. Otherwise it stays as copied by getDTO.
                if (CollUtil.isNotEmpty(divisionIdNameMap) && divisionIdNameMap.containsKey(dto.getDivisionId())) {
                    dto.setDivisionName(divisionIdNameMap.get(dto.getDivisionId()));
                }
                // The event is overdue only when its own time limit is set and strictly earlier
                // than now. A null limit means not overdue.
                if (null != r.getHandleTimeLimit() && r.getHandleTimeLimit().isBefore(now)) {
                    dto.setOverTime(true);
                }
                // pic, video and voice each hold comma-separated file ids. getFile turns a blank
                // value into an empty list, so the DTO never gets null for these.
                dto.setPics(getFile(r.getPic()));
                dto.setVideos(getFile(r.getVideo()));
                dto.setVoices(getFile(r.getVoice()));
                // Integer.valueOf(1).equals avoids unboxing a null itemType, so a null type falls
                // through to the facility branch. Devices and facilities give their name, while
                // points and lines give their code. Each row makes one lookup, so a page of n rows
                // costs up to n extra calls.
                if (Integer.valueOf(1).equals(dto.getItemType())) {
                    BasicDeviceDTO deviceDTO = basicDeviceService.getById(dto.getItemId());
                    if (deviceDTO != null) {
                        dto.setItemName(deviceDTO.getName());
                    }
                } else if (Integer.valueOf(2).equals(dto.getItemType())) {
                    PointDTO pointDTO = pointService.getById(dto.getItemId());
                    if (pointDTO != null) {
                        dto.setItemName(pointDTO.getCode());
                    }
                } else if (Integer.valueOf(3).equals(dto.getItemType())) {
                    LineDTO lineDTO = lineService.getById(dto.getItemId());
                    if (lineDTO != null) {
                        dto.setItemName(lineDTO.getCode());
                    }
                } else {
                    // The facility lookup takes the tenant from the query. detail uses the event's
                    // own tenant id instead.
                    FacilityDTO facilityDTO = iJcssService.get(queryDTO.getTenantId(), dto.getItemId());
                    if (facilityDTO != null) {
                        dto.setItemName(facilityDTO.getName());
                    }
                }
                return dto;
            }).collect(Collectors.toList()));
        }
        return res;
    }

    /**
     * Returns, without paging, every event from the warning source whose status is not revoked. It
     * fills only enum names, reporter name and the overdue flag, with no attachments, division or
     * item name.
     */
    @Override
    public List<EventDTO> getList(String tenantId) {
        List<UserStaffDetailDTO> userList = umsManagerService.getUserByIds(tenantId, null);
        Map<String, UserStaffDetailDTO> userIdMap = new HashMap<>();
        if (CollUtil.isNotEmpty(userList)) {
            userIdMap.putAll(userList.stream().collect(Collectors.toMap(UserStaffDetailDTO::getId, Function.identity())));
        }
        List<EventDTO> eventDTOList = new ArrayList<>();
        // ne on status keeps events of every other status, including finished ones. Only the
        // revoked key is excluded.
        LambdaQueryWrapper<Event> lambdaQueryWrapper = new LambdaQueryWrapper<Event>()
                .eq(Event::getEventSource, EventSourceEnum.WARNING.getKey())
                .ne(Event::getStatus, EventStatusEnum.REVOKED.getKey());
        List<Event> list = this.list(lambdaQueryWrapper);
        LocalDateTime now = LocalDateTime.now();
        if (!list.isEmpty()) {
            // Each DTO is appended to eventDTOList inside map. The list that collect builds is
            // discarded, and eventDTOList is what the method returns.
            list.stream().map(r -> {
                EventDTO dto = getDTO(r);
                // Unlike the page queries, this takes getUserName from the user rather than
                // getStaffName.
                dto.setUserName(userIdMap.containsKey(dto.getUserId()) ? userIdMap.get(dto.getUserId()).getUserName() : null);
                dto.setOverTime(false);
                if (null != r.getHandleTimeLimit() && r.getHandleTimeLimit().isBefore(now)) {
                    dto.setOverTime(true);
                }
                eventDTOList.add(dto);
                return eventDTOList;
            }).collect(Collectors.toList());

        }
        return eventDTOList;
    }

    /**
     * Transactional so that removing the steps and removing the events commit or roll back
     * together.
     */
    @Override
    @Transactional
    public boolean delete(Collection<String> ids) {
        // A null or empty id collection returns false and touches no table.
        if (ids == null || ids.isEmpty()) return false;
        //删除流程
        eventLinkService.remove(new LambdaQueryWrapper<EventLink>().in(EventLink::getEventId, ids));
        this.removeByIds(ids);
        return true;
    }

    /**
     * Builds the full view of one event: enum names, attachments, item name, reporter, latest
     * step, a displayed time limit, and the step history newest first with user names and result
     * labels.
     */
    @Override
    public EventDTO detail(String id) {
        // Assert.isTrue throws IllegalArgumentException with the given message, so a blank id or
        // an unknown id ends the call before any lookup.
        Assert.isTrue(StrUtil.isNotEmpty(id), "id为空");
        Event event = this.getOne(new LambdaQueryWrapper<Event>().eq(Event::getId, id));
        Assert.isTrue(event != null, "id错误");
        EventDTO res = getDTO(event);
        res.setPics(getFile(event.getPic()));
        res.setVideos(getFile(event.getVideo()));
        res.setVoices(getFile(event.getVoice()));
        // Chooses the item name by itemType in the same way as the page queries.
        if (Integer.valueOf(1).equals(res.getItemType())) {
            BasicDeviceDTO deviceDTO = basicDeviceService.getById(res.getItemId());
            if (deviceDTO != null) {
                res.setItemName(deviceDTO.getName());
            }
        } else if (Integer.valueOf(2).equals(res.getItemType())) {
            PointDTO pointDTO = pointService.getById(res.getItemId());
            if (pointDTO != null) {
                res.setItemName(pointDTO.getCode());

            }
        } else if (Integer.valueOf(3).equals(res.getItemType())) {
            LineDTO lineDTO = lineService.getById(res.getItemId());
            if (lineDTO != null) {
                res.setItemName(lineDTO.getCode());
            }
        } else {
            // The tenant here comes from the event copied into res, not from a query.
            FacilityDTO facilityDTO = iJcssService.get(res.getTenantId(), res.getItemId());
            if (facilityDTO != null) {
                res.setItemName(facilityDTO.getName());
            }
        }
        // Steps are sorted by id, highest first. Everything below that reads get(0) treats the
        // step with the largest id as the latest.
        List<EventLink> eventLinks = eventLinkService.list(
                new LambdaQueryWrapper<EventLink>().eq(EventLink::getEventId, id).orderByDesc(EventLink::getId)
        );
        // Collects the reporter and every user named on any step so that one UMS call resolves all
        // names. Each step's currentLinkUser is split on commas, so "a,b" adds a and b.
        List<String> userIds = new ArrayList<>();
        userIds.add(event.getUserId());
        if (CollUtil.isNotEmpty(eventLinks)) {
            for (EventLink a : eventLinks) {
                if (StrUtil.isNotEmpty(a.getCurrentLinkUser())) {
                    List<String> list = Arrays.asList(a.getCurrentLinkUser().split(","));
                    userIds.addAll(list);
                }
            }
            // Duplicates are removed only when there are steps. With none, the list holds just the
            // reporter id.
            userIds = userIds.stream().distinct().collect(Collectors.toList());
        }
        List<UserStaffDetailDTO> userList = umsManagerService.getUserByIds(event.getTenantId(), userIds);
        Map<String, UserStaffDetailDTO> userIdMap = new HashMap<>();
        if (CollUtil.isNotEmpty(userList)) {
            userIdMap.putAll(userList.stream().collect(Collectors.toMap(UserStaffDetailDTO::getId, Function.identity())));
        }
        // When the reporter is found, res gets the user name, and the orgId field gets the user's
        // organisation name.
        if (userIdMap.containsKey(event.getUserId())) {
            res.setUserName(userIdMap.get(event.getUserId()).getUserName());
            res.setOrgId(userIdMap.get(event.getUserId()).getOrgName());
        }
        List<EventLinkDTO> linkDTOS = new ArrayList<>();
        // The list is attached before it is filled. The loop at the end adds to this same list, so
        // res sees the steps.
        res.setLinks(linkDTOS);
        // The sub-step name and type come from the latest step only if that step is handled. An
        // unhandled latest step leaves them unset.
        if (!eventLinks.isEmpty() && eventLinks.get(0).getHandled()) {
            res.setSubLink(EventLinkEnum.getValueByKey(eventLinks.get(0).getLinkType()));
            res.setSubLinkType(eventLinks.get(0).getLinkType());
        }
        //增加超时时间
        if (res.getStatus() == EventStatusEnum.PROCESSING.getKey() && !eventLinks.isEmpty()) {
            // While processing, the displayed limit is replaced by the latest step's limit only
            // when that step is the maintenance-handling step. Otherwise the event's copied limit
            // stays.
            if (eventLinks.get(0).getLinkType() == EventLinkEnum.MAINTAIN_HANDLE.getKey()) {
                res.setHandleTimeLimit(eventLinks.get(0).getHandleTimeLimit());
            }
        } else if (res.getStatus() == EventStatusEnum.CONFIRMING.getKey() && !eventLinks.isEmpty()
                && eventLinks.get(0).getLinkType() == EventLinkEnum.REPORTER_CONFIRM.getKey()) {
            // While confirming with a reporter-confirm latest step, the event's own limit is shown
            // if it is earlier than the step's limit and already past. Otherwise the step's limit
            // is shown. Example: event limit 10:00, step limit 12:00, now 11:00 gives 10:00. At
            // 09:00 it gives 12:00.
            if (event.getHandleTimeLimit() != null && event.getHandleTimeLimit().isBefore(eventLinks.get(0).getHandleTimeLimit())
                    && event.getHandleTimeLimit().isBefore(LocalDateTime.now())) {
                res.setHandleTimeLimit(event.getHandleTimeLimit());
            } else {
                res.setHandleTimeLimit(eventLinks.get(0).getHandleTimeLimit());
            }
        }
        // Turns each step into a DTO in newest-first order, copying matching properties and then
        // adding names, result label, type name and attachments.
        for (EventLink link : eventLinks) {
            EventLinkDTO linkDTO = new EventLinkDTO();
            BeanUtils.copyProperties(link, linkDTO);
            List<String> currentUserIdList = Lists.newArrayList();
            // A blank currentLinkUser leaves the id list empty, so the joined name is an empty
            // string.
            if (StrUtil.isNotEmpty(link.getCurrentLinkUser())) {
                currentUserIdList = Arrays.asList(link.getCurrentLinkUser().split(","));
            }
            List<String> userNames = Lists.newArrayList();
            if (CollUtil.isNotEmpty(currentUserIdList)) {
                for (String userId : currentUserIdList) {
                    // Ids not found in the user map are skipped, so the joined names can be fewer
                    // than the ids on the step.
                    if (!userIdMap.containsKey(userId)) continue;
                    UserStaffDetailDTO dto = userIdMap.get(userId);
                    userNames.add(dto == null ? null : dto.getStaffName());
                }
            }
            // Joins the names with commas in the same order as the ids, for example ids "a,b" with
            // both known give "nameA,nameB".
            linkDTO.setCurrentLinkUserName(StrUtil.join(",", userNames));
            // Maps the result code to a fixed label that depends on the step type. The
            // distribution step has codes 1 to 3, maintenance handling has 1 and 2, and reporter
            // confirm has 1 to 3. Any other code or step type keeps "-". Example: maintenance
            // handling with result 2 takes that step's second label.
            if (linkDTO.getHandleResult() != null) {
                String handleResultName = "-";
                if (linkDTO.getLinkType() == EventLinkEnum.TO_BE_DISTRIBUTED.getKey()) {
                    if (linkDTO.getHandleResult() == 1) {
                        handleResultName = "派发事件";
                    }
                    if (linkDTO.getHandleResult() == 2) {
                        handleResultName = "结案";
                    }
                    if (linkDTO.getHandleResult() == 3) {
                        handleResultName = "处置";
                    }
                } else if (linkDTO.getLinkType() == EventLinkEnum.MAINTAIN_HANDLE.getKey()) {
                    if (linkDTO.getHandleResult() == 1) {
                        handleResultName = "已解决";
                    }
                    if (linkDTO.getHandleResult() == 2) {
                        handleResultName = "退回";
                    }
                } else if (linkDTO.getLinkType() == EventLinkEnum.REPORTER_CONFIRM.getKey()) {
                    if (linkDTO.getHandleResult() == 1) {
                        handleResultName = "已解决，结案";
                    }
                    if (linkDTO.getHandleResult() == 2) {
                        handleResultName = "未解决，原路退回重新处理";
                    }
                    if (linkDTO.getHandleResult() == 3) {
                        handleResultName = "未解决，结案";
                    }
                }
                linkDTO.setHandleResultName(handleResultName);
            } else {
                // A handled step with no result code is shown as "-". An unhandled step keeps a
                // null result name.
                if (linkDTO.getHandled()) {
                    linkDTO.setHandleResultName("-");
                }
            }
            // Attachments are resolved per step in the same way as for the event itself, one
            // getFile call per media kind.
            linkDTO.setLinkTypeName(EventLinkEnum.getValueByKey(linkDTO.getLinkType()));
            linkDTO.setPics(getFile(link.getPic()));
            linkDTO.setVideos(getFile(link.getVideo()));
            linkDTO.setVoices(getFile(link.getVoice()));
            linkDTOS.add(linkDTO);
        }
        return res;
    }

    /**
     * Transactional: each failure below throws through Assert.isTrue(false, …) and rolls back the
     * event and any step already saved. The event must be saved first because both steps need the
     * id that save fills in.
     */
    @Override
    @Transactional
    public boolean eventReport(EventSaveDTO request) {
        Event event = new Event();
        EventLink link = new EventLink();
        EventLink nextLink = new EventLink();
        // copyProperties copies properties by matching name and type. The pic, video and voice
        // lists are joined into the entity's comma strings further down.
        BeanUtils.copyProperties(request, event);
        event.setUserId(request.getUserId());
        //监测预警来源需传入监测记录的id
        if (request.getEventSource()!=null && request.getEventSource().equals(EventSourceEnum.WARNING.getKey()) && request.getWarningRecordId()==null){
            Assert.isTrue(false, "事件来源为监测预警时，需传监测记录的id！");
        }
        //巡查来源且大类为管网时需传入任务记录id
        if (request.getEventSource() != null && request.getEventSource().equals(EventSourceEnum.PATROL.getKey()) && request.getType() != null && request.getType().equals(EventTypeEnum.PIPE.getKey()) && request.getTaskRecordId() == null) {
            Assert.isTrue(false, "事件来源是巡查，大类为管网时 任务记录id不能为空！");
        }
        // Bounds of today, from midnight to 23:59:59, for counting the events already created
        // today.
        LocalDateTime startTime = LocalDateTime.now().withHour(0).withMinute(0).withSecond(0);
        LocalDateTime endTime = LocalDateTime.now().withHour(23).withMinute(59).withSecond(59);
        // The code is "GD", today's date as yyyyMMdd, a dash, then today's count plus one padded
        // to at least three digits. Example: with 4 events today the suffix is 005. With 999 it is
        // 1000, because %03d sets only a minimum width.
        Integer size = this.baseMapper.getListByDay(startTime, endTime);
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String code = "GD" + sdf.format(date) + "-" + String.format("%03d", (size + 1));
        event.setCode(code);
        // A new event starts as to-be-disposed with firstTime false.
        event.setStatus(EventStatusEnum.TO_BE_DISPOSED.getKey());
        event.setFirstTime(false);
        // The creation step points to distribution as its next step. The distribution step is
        // created as the open step in the event's division.
        link.setNextLink(EventLinkEnum.TO_BE_DISTRIBUTED.getKey());
        nextLink.setLinkType(EventLinkEnum.TO_BE_DISTRIBUTED.getKey());
        nextLink.setDivisionId(request.getDivisionId());
        // Empty or null lists leave the column unset. Otherwise the file ids are stored joined by
        // commas, which is the format getFile later splits.
        if (!CollectionUtils.isEmpty(request.getPic())) {
            event.setPic(StringUtils.join(request.getPic(), ","));
        }
        if (!CollectionUtils.isEmpty(request.getVideo())) {
            event.setVideo(StringUtils.join(request.getVideo(), ","));
        }
        if (!CollectionUtils.isEmpty(request.getVoice())) {
            event.setVoice(StringUtils.join(request.getVoice(), ","));
        }
        // The warning record id is set explicitly only when type is 1 and an id is given. The
        // non-null check runs before type is unboxed for ==.
        if (request.getType() != null && request.getType() == 1 && request.getWarningRecordId() != null) {
            event.setWarningRecordId(request.getWarningRecordId());
        }
        // save returning false is turned into an exception so that no step is written for an
        // unsaved event.
        boolean result = this.save(event);
        if (!result) {
            Assert.isTrue(false, "保存事件失败!");
        }
        link.setLinkType(EventLinkEnum.CREATED.getKey());
        link.setEventId(event.getId());
        // The creation step records the reporter as its user and is marked handled.
        link.setCurrentLinkUser(request.getUserId());
        link.setHandled(true);
        nextLink.setEventId(event.getId());
        // The distribution step is left without a current user, so pendingPage shows it to every
        // user, since its filter accepts a blank currentLinkUser.
        nextLink.setHandled(false);
        result = eventLinkService.save(link);
        if (!result) {
            Assert.isTrue(false, "保存流程环节失败!");
        }
        result = eventLinkService.save(nextLink);
        if (!result) {
            Assert.isTrue(false, "保存流程下一环节失败!");
        }
        return true;
    }

    /**
     * Counts events created between two days, optionally only those reported by one user. It
     * returns totals per level and per status and one count per calendar day in the range.
     */
    @Override
    public EventSummaryDTO summaryStatistics(String userId, String startTime, String endTime) {
        // Both bounds are required and must be yyyy-MM-dd, otherwise LocalDate.parse throws.
        Assert.isTrue(StrUtil.isNotEmpty(startTime), "开始时间不能为空!");
        Assert.isTrue(StrUtil.isNotEmpty(endTime), "结束时间不能为空!");
        EventSummaryDTO dto = new EventSummaryDTO();
        List<String> timeList = Lists.newArrayList();
        List<Integer> countList = Lists.newArrayList();
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        DateTimeFormatter dfs = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // begin is the first day at 00:00 and end is the last day at LocalTime.MAX, so events
        // anywhere in the last day are counted.
        LocalDateTime begin = LocalDateTime.of(LocalDate.parse(startTime, df), LocalTime.MIN);
        LocalDateTime end = LocalDateTime.of(LocalDate.parse(endTime, df), LocalTime.MAX);
        LambdaQueryWrapper<Event> wrapper = new LambdaQueryWrapper<>();
        if (StrUtil.isNotEmpty(userId)) {
            wrapper.eq(Event::getUserId, userId);
        }
        wrapper.ge(Event::getCreateTime, begin);
        wrapper.le(Event::getCreateTime, end);
        List<Event> list = this.list(wrapper);
        // Each total is a long from count() over the same fetched list. Events with a null level
        // are excluded from the level totals.
        dto.setCommonCount(list.stream().filter(a -> a.getLevel() != null && EventLevelEnum.URGENT.getKey() == a.getLevel()).count());
        dto.setEmergencyCount(list.stream().filter(a -> a.getLevel() != null && EventLevelEnum.WEIGHT.getKey() == a.getLevel()).count());
        dto.setDisposedCount(list.stream().filter(a -> EventStatusEnum.TO_BE_DISPOSED.getKey() == a.getStatus()).count());
        dto.setProcessCount(list.stream().filter(a -> EventStatusEnum.PROCESSING.getKey() == a.getStatus()).count());
        dto.setFinishedCount(list.stream().filter(a -> EventStatusEnum.FINISHED.getKey() == a.getStatus()).count());
        dto.setRevokedCount(list.stream().filter(a -> EventStatusEnum.REVOKED.getKey() == a.getStatus()).count());
        // Moves each fetched event's create time to midnight of its day and groups by that time
        // formatted with seconds. Example: an event at 14:30 falls under its day's "00:00:00" key.
        // The formatter drops fractions of a second, so leftover nanoseconds do not split a day.
        Map<String, List<Event>> listMap = list.stream().map(a -> {
            a.setCreateTime(a.getCreateTime().withHour(0).withMinute(0).withSecond(0));
            return a;
        }).collect(Collectors.groupingBy(b -> b.getCreateTime().format(dfs)));
        // toDays truncates, so a span of D 00:00 to D+2 23:59:59.999 gives 2 and the loop runs 3
        // times, once per calendar day inclusive. A single-day range gives 0 and one entry.
        Duration between = Duration.between(begin, end);
        for (int i = 0; i < between.toDays() + 1; i++) {
            // begin.plusDays(i) is midnight, so its formatted string matches the grouping keys
            // exactly. Days without events get 0, which keeps timeList and countList the same
            // length.
            String time = begin.plusDays(i).format(dfs);
            timeList.add(time);
            if (CollUtil.isNotEmpty(listMap) && listMap.containsKey(time)) {
                countList.add(listMap.get(time).size());
            } else {
                countList.add(0);
            }
        }
        dto.setTimeList(timeList);
        dto.setCountList(countList);
        return dto;
    }

    /**
     * Pages the events that have an open step this user may act on, with the same optional filters
     * as centerPage, newest update first.
     */
    @Override
    public IPage<EventDTO> pendingPage(EventQueryDTO queryDTO) {
        List<UserStaffDetailDTO> userList = umsManagerService.getUserByIds(queryDTO.getTenantId(), null);
        Map<String, UserStaffDetailDTO> userIdMap = new HashMap<>();
        if (CollUtil.isNotEmpty(userList)) {
            userIdMap.putAll(userList.stream().collect(Collectors.toMap(UserStaffDetailDTO::getId, Function.identity())));
        }
        //组织信息
        Map<String, String> divisionIdNameMap = umsManagerService.divisionIdNameMap(queryDTO.getTenantId(), true, null, null);
        Page<EventDTO> res = new Page<>();

        Page<Event> eventPage = new Page<>(queryDTO.getCurrent().intValue(), queryDTO.getSize().intValue());
        Set<Integer> status = new HashSet<>();
        Set<String> orgIds = new HashSet<>();

        LambdaQueryWrapper<Event> lambdaQueryWrapper = new LambdaQueryWrapper<Event>()
                .orderByDesc(Event::getUpdateTime);
        if (queryDTO.getType() != null) {
            lambdaQueryWrapper.eq(Event::getType, queryDTO.getType());
        }
        if(queryDTO.getSmallType() != null){
            lambdaQueryWrapper.eq(Event::getSmallType, queryDTO.getSmallType());
        }
        if (queryDTO.getLevel() != null) {
            lambdaQueryWrapper.eq(Event::getLevel, queryDTO.getLevel());
        }
        if (queryDTO.getEventSource() != null) {
            lambdaQueryWrapper.eq(Event::getEventSource, queryDTO.getEventSource());
        }
        if (queryDTO.getStatus() != null) {
            lambdaQueryWrapper.eq(Event::getStatus, queryDTO.getStatus());
        }
        if (queryDTO.getDivisionId() != null) {
            lambdaQueryWrapper.eq(Event::getDivisionId, queryDTO.getDivisionId());
        }
        if (!StringUtils.isEmpty(queryDTO.getKeyword())) {
            lambdaQueryWrapper.and(wap -> {
                wap.like(Event::getCode, queryDTO.getKeyword()).or().like(Event::getName, queryDTO.getKeyword());
            });
        }

        if (CollUtil.isNotEmpty(queryDTO.getUserIdList())) {
            lambdaQueryWrapper.in(Event::getHandleUserId, queryDTO.getUserIdList());
        }

        if (!StringUtils.isEmpty(queryDTO.getStartDate()) && !StringUtils.isEmpty(queryDTO.getEndDate())) {
            DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            lambdaQueryWrapper.ge(Event::getCreateTime, LocalDateTime.parse(queryDTO.getStartDate() + " 00:00:00", df))
                    .le(Event::getCreateTime, LocalDateTime.parse(queryDTO.getEndDate() + " 23:59:59", df));
        }
        if (StrUtil.isNotEmpty(queryDTO.getItemId())) {
            lambdaQueryWrapper.eq(Event::getItemId, queryDTO.getItemId());
        }
        if (queryDTO.getItemType() != null) {
            lambdaQueryWrapper.eq(Event::getItemType, queryDTO.getItemType());
        }
        // Loads every unhandled step with no event filter, highest id first, and narrows them in
        // memory below.
        LambdaQueryWrapper<EventLink> linkLambdaQueryWrapper = new LambdaQueryWrapper<EventLink>()
                .eq(EventLink::getHandled, false)
                .orderByDesc(EventLink::getId);
        //处理待处理环节的用户
        List<EventLink> nowLinks = eventLinkService.list(linkLambdaQueryWrapper);
        //过滤出该用户可操作的待处理流程
        if (CollUtil.isNotEmpty(nowLinks)) {
            // A step is kept when its currentLinkUser is blank, meaning open to anyone, or when
            // one of its comma-separated ids equals the query user id exactly. Example: "a,b"
            // matches b, but " b" with a space would not.
            nowLinks = nowLinks.stream().filter(a -> StrUtil.isEmpty(a.getCurrentLinkUser()) ||
                    Arrays.asList(a.getCurrentLinkUser().split(",")).contains(queryDTO.getUserId())).collect(Collectors.toList());
        }
        // With no usable step, the empty result (total 0) is returned before the event query,
        // which also avoids an IN over an empty list.
        if (nowLinks.isEmpty()) {
            return res;
        }
        // An event with several open steps appears more than once here. IN accepts the repeats,
        // and each event is returned once.
        List<String> eventIds = nowLinks.stream().map(EventLink::getEventId).collect(Collectors.toList());
        lambdaQueryWrapper.in(Event::getId, eventIds);
        //增加是否超时信息
        LocalDateTime now = LocalDateTime.now();
        this.page(eventPage, lambdaQueryWrapper);
        res.setTotal(eventPage.getTotal());
        res.setCurrent(eventPage.getCurrent());
        res.setSize(eventPage.getSize());
        if (!eventPage.getRecords().isEmpty()) {
            res.setRecords(eventPage.getRecords().stream().map(r -> {
                EventDTO dto = getDTO(r);
                String name = userIdMap.containsKey(r.getUserId()) ? userIdMap.get(r.getUserId()).getStaffName() : null;
                dto.setUserName(name);
                if (CollUtil.isNotEmpty(divisionIdNameMap) && divisionIdNameMap.containsKey(dto.getDivisionId())) {
                    dto.setDivisionName(divisionIdNameMap.get(dto.getDivisionId()));
                }
                // Here the overdue flag depends only on the event's own limit, not on the open
                // step.
                dto.setOverTime(false);
                dto.setPics(getFile(r.getPic()));
                dto.setVideos(getFile(r.getVideo()));
                dto.setVoices(getFile(r.getVoice()));
                if (null != r.getHandleTimeLimit() && r.getHandleTimeLimit().isBefore(now)) {
                    dto.setOverTime(true);
                }
                if (Integer.valueOf(1).equals(dto.getItemType())) {
                    BasicDeviceDTO deviceDTO = basicDeviceService.getById(dto.getItemId());
                    if (deviceDTO != null) {
                        dto.setItemName(deviceDTO.getName());
                    }
                } else if (Integer.valueOf(2).equals(dto.getItemType())) {
                    PointDTO pointDTO = pointService.getById(dto.getItemId());
                    if (pointDTO != null) {
                        dto.setItemName(pointDTO.getCode());

                    }
                } else if (Integer.valueOf(3).equals(dto.getItemType())) {
                    LineDTO lineDTO = lineService.getById(dto.getItemId());
                    if (lineDTO != null) {
                        dto.setItemName(lineDTO.getCode());
                    }
                } else {
                    FacilityDTO facilityDTO = iJcssService.get(queryDTO.getTenantId(), dto.getItemId());
                    if (facilityDTO != null) {
                        dto.setItemName(facilityDTO.getName());
                    }
                }
                return dto;
            }).collect(Collectors.toList()));

        }
        return res;
    }

    /**
     * Pages the events reported by the query user, newest first. Each row gets its open step's
     * name and type and an overdue flag that depends on that step.
     */
    @Override
    public IPage<EventDTO> minePage(EventQueryDTO queryDTO) {
        List<UserStaffDetailDTO> userList = umsManagerService.getUserByIds(queryDTO.getTenantId(), null);
        Map<String, UserStaffDetailDTO> userIdMap = new HashMap<>();
        if (CollUtil.isNotEmpty(userList)) {
            userIdMap.putAll(userList.stream().collect(Collectors.toMap(UserStaffDetailDTO::getId, Function.identity())));
        }
        //组织信息
        Map<String, String> divisionIdNameMap = umsManagerService.divisionIdNameMap(queryDTO.getTenantId(), true, null, null);
        // The reporter filter always applies, so a null user id is passed into the equality
        // condition as given.
        String currUserId = queryDTO.getUserId();
        Page<EventDTO> res = new Page<>();

        Page<Event> eventPage = new Page<>(queryDTO.getCurrent().intValue(), queryDTO.getSize().intValue());
        LambdaQueryWrapper<Event> lambdaQueryWrapper = new LambdaQueryWrapper<Event>()
                .eq(Event::getUserId, currUserId)
                .orderByDesc(Event::getCreateTime);
        if (queryDTO.getLevel() != null) {
            lambdaQueryWrapper.eq(Event::getLevel, queryDTO.getLevel());
        }
        if (queryDTO.getEventSource() != null) {
            lambdaQueryWrapper.eq(Event::getEventSource, queryDTO.getEventSource());
        }
        if (queryDTO.getStatus() != null) {
            lambdaQueryWrapper.eq(Event::getStatus, queryDTO.getStatus());
        }
        if (queryDTO.getType() != null) {
            lambdaQueryWrapper.eq(Event::getType, queryDTO.getType());
        }
        if (queryDTO.getDivisionId() != null) {
            lambdaQueryWrapper.eq(Event::getDivisionId, queryDTO.getDivisionId());
        }
        if(queryDTO.getSmallType() != null){
            lambdaQueryWrapper.eq(Event::getSmallType, queryDTO.getSmallType());
        }
        if (!StringUtils.isEmpty(queryDTO.getKeyword())) {
            lambdaQueryWrapper.and(wap -> {
                wap.like(Event::getCode, queryDTO.getKeyword()).or().like(Event::getName, queryDTO.getKeyword());
            });
        }
        if (StrUtil.isNotEmpty(queryDTO.getItemId())) {
            lambdaQueryWrapper.eq(Event::getItemId, queryDTO.getItemId());
        }
        if (queryDTO.getItemType() != null) {
            lambdaQueryWrapper.eq(Event::getItemType, queryDTO.getItemType());
        }
        if (CollUtil.isNotEmpty(queryDTO.getUserIdList())) {
            lambdaQueryWrapper.in(Event::getHandleUserId, queryDTO.getUserIdList());
        }
        if (!StringUtils.isEmpty(queryDTO.getStartDate()) && !StringUtils.isEmpty(queryDTO.getEndDate())) {
            DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            lambdaQueryWrapper.ge(Event::getCreateTime, LocalDateTime.parse(queryDTO.getStartDate() + " 00:00:00", df))
                    .le(Event::getCreateTime, LocalDateTime.parse(queryDTO.getEndDate() + " 23:59:59", df));
        }
        this.page(eventPage, lambdaQueryWrapper);
        res.setTotal(eventPage.getTotal());
        res.setCurrent(eventPage.getCurrent());
        res.setSize(eventPage.getSize());
        // Open steps are read only for events on this page, which keeps the lookup to one IN query
        // per page.
        if (!eventPage.getRecords().isEmpty()) {
            //处理待处理环节的用户
            List<EventLink> nowLinks = eventLinkService.list(new LambdaQueryWrapper<EventLink>()
                    .in(EventLink::getEventId, eventPage.getRecords().stream().map(Event::getId).collect(Collectors.toList()))
                    .eq(EventLink::getHandled, 0)
            );
            // The merge function keeps the first of several open steps for one event instead of
            // throwing on the duplicate key. Which one is kept depends on the order the database
            // returns them.
            Map<String, EventLink> nowLinkMap = nowLinks.stream().collect(Collectors.toMap(EventLink::getEventId, link -> link, (first, second) -> first));
            LocalDateTime now = LocalDateTime.now();
            res.setRecords(eventPage.getRecords().stream().map(r -> {
                EventDTO dto = getDTO(r);
                String name = userIdMap.containsKey(r.getUserId()) ? userIdMap.get(r.getUserId()).getStaffName() : null;
                dto.setUserName(name);
                if (CollUtil.isNotEmpty(divisionIdNameMap) && divisionIdNameMap.containsKey(dto.getDivisionId())) {
                    dto.setDivisionName(divisionIdNameMap.get(dto.getDivisionId()));
                }
                // The event's own limit is not checked on its own here. An event is overdue only
                // through the maintenance-handling rule below.
                dto.setOverTime(false);
                dto.setPics(getFile(r.getPic()));
                dto.setVideos(getFile(r.getVideo()));
                dto.setVoices(getFile(r.getVoice()));
                if (nowLinkMap.containsKey(dto.getId())) {
                    EventLink nowLink = nowLinkMap.get(dto.getId());
                    dto.setSubLink(EventLinkEnum.getValueByKey(nowLink.getLinkType()));
                    dto.setSubLinkType(nowLink.getLinkType());
                    // Only an open maintenance-handling step can make the row overdue. That
                    // happens when the step's limit is past, or else when the event is confirming
                    // and the event's own limit is past.
                    if (nowLink.getLinkType() == EventLinkEnum.MAINTAIN_HANDLE.getKey()) {
                        if (nowLink.getHandleTimeLimit() != null && nowLink.getHandleTimeLimit().isBefore(now)) {
                            dto.setOverTime(true);
                        } else {
                            if (!dto.getOverTime() && dto.getStatus() == EventStatusEnum.CONFIRMING.getKey() && dto.getHandleTimeLimit() != null && dto.getHandleTimeLimit().isBefore(now)) {
                                dto.setOverTime(true);
                            }
                        }
                    }
                }
                if (Integer.valueOf(1).equals(dto.getItemType())) {
                    BasicDeviceDTO deviceDTO = basicDeviceService.getById(dto.getItemId());
                    if (deviceDTO != null) {
                        dto.setItemName(deviceDTO.getName());
                    }
                } else if (Integer.valueOf(2).equals(dto.getItemType())) {
                    PointDTO pointDTO = pointService.getById(dto.getItemId());
                    if (pointDTO != null) {
                        dto.setItemName(pointDTO.getCode());

                    }
                } else if (Integer.valueOf(3).equals(dto.getItemType())) {
                    LineDTO lineDTO = lineService.getById(dto.getItemId());
                    if (lineDTO != null) {
                        dto.setItemName(lineDTO.getCode());
                    }
                } else {
                    FacilityDTO facilityDTO = iJcssService.get(queryDTO.getTenantId(), dto.getItemId());
                    if (facilityDTO != null) {
                        dto.setItemName(facilityDTO.getName());
                    }
                }
                return dto;
            }).collect(Collectors.toList()));

        }
        return res;
    }

    /**
     * Pages the events in which the query user handled some step other than creation. Rows are
     * ordered by the latest step activity and decorated as in minePage.
     */
    @Override
    public IPage<EventDTO> processedPage(EventQueryDTO queryDTO) {
        List<UserStaffDetailDTO> userList = umsManagerService.getUserByIds(queryDTO.getTenantId(), null);
        Map<String, UserStaffDetailDTO> userIdMap = new HashMap<>();
        if (CollUtil.isNotEmpty(userList)) {
            userIdMap.putAll(userList.stream().collect(Collectors.toMap(UserStaffDetailDTO::getId, Function.identity())));
        }
        //组织信息
        Map<String, String> divisionIdNameMap = umsManagerService.divisionIdNameMap(queryDTO.getTenantId(), true, null, null);
        String currUserId = queryDTO.getUserId();
        Page<EventDTO> res = new Page<>();

        Page<Event> eventPage = new Page<>(queryDTO.getCurrent().intValue(), queryDTO.getSize().intValue());
        LambdaQueryWrapper<Event> lambdaQueryWrapper = new LambdaQueryWrapper<Event>();
        if (queryDTO.getLevel() != null) {
            lambdaQueryWrapper.eq(Event::getLevel, queryDTO.getLevel());
        }
        if (queryDTO.getEventSource() != null) {
            lambdaQueryWrapper.eq(Event::getEventSource, queryDTO.getEventSource());
        }
        if (queryDTO.getStatus() != null) {
            lambdaQueryWrapper.eq(Event::getStatus, queryDTO.getStatus());
        }
        if (queryDTO.getType() != null) {
            lambdaQueryWrapper.eq(Event::getType, queryDTO.getType());
        }
        if (queryDTO.getDivisionId() != null) {
            lambdaQueryWrapper.eq(Event::getDivisionId, queryDTO.getDivisionId());
        }
        if(queryDTO.getSmallType() != null){
            lambdaQueryWrapper.eq(Event::getSmallType, queryDTO.getSmallType());
        }
        if (!StringUtils.isEmpty(queryDTO.getKeyword())) {
            lambdaQueryWrapper.and(wap -> {
                wap.like(Event::getCode, queryDTO.getKeyword()).or().like(Event::getName, queryDTO.getKeyword());
            });
        }
        if (StrUtil.isNotEmpty(queryDTO.getItemId())) {
            lambdaQueryWrapper.eq(Event::getItemId, queryDTO.getItemId());
        }
        if (queryDTO.getItemType() != null) {
            lambdaQueryWrapper.eq(Event::getItemType, queryDTO.getItemType());
        }
        if (CollUtil.isNotEmpty(queryDTO.getUserIdList())) {
            lambdaQueryWrapper.in(Event::getHandleUserId, queryDTO.getUserIdList());
        }
        if (!StringUtils.isEmpty(queryDTO.getStartDate()) && !StringUtils.isEmpty(queryDTO.getEndDate())) {
            DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            lambdaQueryWrapper.ge(Event::getCreateTime, LocalDateTime.parse(queryDTO.getStartDate() + " 00:00:00", df))
                    .le(Event::getCreateTime, LocalDateTime.parse(queryDTO.getEndDate() + " 23:59:59", df));
        }

        // Handled steps excluding creation, so merely reporting an event does not count as
        // processing it.
        LambdaQueryWrapper<EventLink> linkLambdaQueryWrapper = new LambdaQueryWrapper<EventLink>()
                .eq(EventLink::getHandled, true)
                .ne(EventLink::getLinkType, EventLinkEnum.CREATED.getKey())
                .orderByDesc(EventLink::getId);
        // Equality on the whole currentLinkUser value: a step whose value lists several
        // comma-separated users does not match a single id.
        linkLambdaQueryWrapper.eq(EventLink::getCurrentLinkUser, currUserId);
        List<EventLink> links = eventLinkService.list(linkLambdaQueryWrapper);
        // With no such steps, the empty result is returned before any event query.
        if (links.isEmpty()) {
            return res;
        }
        List<String> eventIds = links.stream().map(EventLink::getEventId).collect(Collectors.toList());
        //处理待处理环节的用户
        List<EventLink> nowLinks = eventLinkService.list(new LambdaQueryWrapper<EventLink>()
                .in(EventLink::getEventId, eventIds)
                .eq(EventLink::getHandled, false)
        );
        // Limits the event page to the events found through the user's handled steps.
        lambdaQueryWrapper.in(Event::getId, eventIds);
        //设置排序
        List<EventLink> allLinks = new ArrayList<>();
        // Open and handled steps are merged so that an event is ranked by its most recent step of
        // either kind.
        allLinks.addAll(nowLinks);
        allLinks.addAll(links);
        // Sorting step create times newest first and then calling distinct keeps each event at the
        // position of its latest step.
        List<String> sortedEventIds = allLinks.stream().sorted(Comparator.comparing(EventLink::getCreateTime).reversed()).map(EventLink::getEventId).collect(Collectors.toList());
        // The page is ordered with MySQL FIELD over the sorted ids, so rows follow their position
        // in that list. Example: steps for e3, e1, e3, e2 give field(id,e3,e1,e2), and e3 comes
        // first.
        eventPage.setAsc("field(id," + StringUtils.join(sortedEventIds.stream().distinct().collect(Collectors.toList()), ",") + ")");

        this.page(eventPage, lambdaQueryWrapper);
        res.setTotal(eventPage.getTotal());
        res.setCurrent(eventPage.getCurrent());
        res.setSize(eventPage.getSize());
        if (!eventPage.getRecords().isEmpty()) {
            // The first open step per event is kept on duplicates, as in minePage.
            Map<String, EventLink> nowLinkMap = nowLinks.stream().collect(Collectors.toMap(EventLink::getEventId, link -> link, (first, second) -> first));
            LocalDateTime now = LocalDateTime.now();
            res.setRecords(eventPage.getRecords().stream().map(r -> {
                EventDTO dto = getDTO(r);
                String name = userIdMap.containsKey(r.getUserId()) ? userIdMap.get(r.getUserId()).getStaffName() : null;
                dto.setUserName(name);
                if (CollUtil.isNotEmpty(divisionIdNameMap) && divisionIdNameMap.containsKey(dto.getDivisionId())) {
                    dto.setDivisionName(divisionIdNameMap.get(dto.getDivisionId()));
                }
                dto.setOverTime(false);
                // Unlike minePage, the event's own limit is checked first, and the open-step rule
                // below can only set the flag to true as well.
                if (null != r.getHandleTimeLimit() && r.getHandleTimeLimit().isBefore(now)) {
                    dto.setOverTime(true);
                }
                dto.setPics(getFile(r.getPic()));
                dto.setVideos(getFile(r.getVideo()));
                dto.setVoices(getFile(r.getVoice()));
                if (nowLinkMap.containsKey(dto.getId())) {
                    EventLink nowLink = nowLinkMap.get(dto.getId());
                    dto.setSubLink(EventLinkEnum.getValueByKey(nowLink.getLinkType()));
                    dto.setSubLinkType(nowLink.getLinkType());
                    if (nowLink.getLinkType() == EventLinkEnum.MAINTAIN_HANDLE.getKey()) {
                        if (nowLink.getHandleTimeLimit() != null && nowLink.getHandleTimeLimit().isBefore(now)) {
                            dto.setOverTime(true);
                        } else {
                            if (!dto.getOverTime() && dto.getStatus() == EventStatusEnum.CONFIRMING.getKey() && dto.getHandleTimeLimit() != null && dto.getHandleTimeLimit().isBefore(now)) {
                                dto.setOverTime(true);
                            }
                        }
                    }
                }
                if (Integer.valueOf(1).equals(dto.getItemType())) {
                    BasicDeviceDTO deviceDTO = basicDeviceService.getById(dto.getItemId());
                    if (deviceDTO != null) {
                        dto.setItemName(deviceDTO.getName());
                    }
                } else if (Integer.valueOf(2).equals(dto.getItemType())) {
                    PointDTO pointDTO = pointService.getById(dto.getItemId());
                    if (pointDTO != null) {
                        dto.setItemName(pointDTO.getCode());

                    }
                } else if (Integer.valueOf(3).equals(dto.getItemType())) {
                    LineDTO lineDTO = lineService.getById(dto.getItemId());
                    if (lineDTO != null) {
                        dto.setItemName(lineDTO.getCode());
                    }
                } else {
                    FacilityDTO facilityDTO = iJcssService.get(queryDTO.getTenantId(), dto.getItemId());
                    if (facilityDTO != null) {
                        dto.setItemName(facilityDTO.getName());
                    }
                }
                return dto;
            }).collect(Collectors.toList()));

        }
        return res;
    }

    /**
     * Returns events for the map view, grouped first by item type and then by item id. Each item
     * group carries its events and the coordinates of that device, point, line or facility.
     */
    @Override
    public List<EventGisDTO> getGisList(EventQueryDTO queryDTO) {
        List<EventGisDTO> list = Lists.newArrayList();
        LambdaQueryWrapper<Event> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        // Only five columns are read, so the DTOs carry id, item id, item type, status and name.
        // getDTO can derive only the status name, and level, type and source names stay null.
        lambdaQueryWrapper.select(Event::getId, Event::getItemId, Event::getItemType, Event::getStatus,
                Event::getName);
        if (queryDTO.getType() != null) {
            lambdaQueryWrapper.eq(Event::getType, queryDTO.getType());
        }
        if (queryDTO.getSmallType() != null) {
            lambdaQueryWrapper.eq(Event::getSmallType, queryDTO.getSmallType());
        }
        if (queryDTO.getLevel() != null) {
            lambdaQueryWrapper.eq(Event::getLevel, queryDTO.getLevel());
        }
        if (queryDTO.getEventSource() != null) {
            lambdaQueryWrapper.eq(Event::getEventSource, queryDTO.getEventSource());
        }
        if (queryDTO.getStatus() != null) {
            lambdaQueryWrapper.eq(Event::getStatus, queryDTO.getStatus());
        }
        if (queryDTO.getDivisionId() != null) {
            lambdaQueryWrapper.eq(Event::getDivisionId, queryDTO.getDivisionId());
        }
        if (!StringUtils.isEmpty(queryDTO.getKeyword())) {
            lambdaQueryWrapper.and(wap -> {
                wap.like(Event::getCode, queryDTO.getKeyword()).or().like(Event::getName, queryDTO.getKeyword());
            });
        }
        if (StrUtil.isNotEmpty(queryDTO.getItemId())) {
            lambdaQueryWrapper.eq(Event::getItemId, queryDTO.getItemId());
        }
        if (queryDTO.getItemType() != null) {
            lambdaQueryWrapper.eq(Event::getItemType, queryDTO.getItemType());
        }
        if (CollUtil.isNotEmpty(queryDTO.getUserIdList())) {
            lambdaQueryWrapper.in(Event::getHandleUserId, queryDTO.getUserIdList());
        }
        if (!StringUtils.isEmpty(queryDTO.getStartDate()) && !StringUtils.isEmpty(queryDTO.getEndDate())) {
            DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            lambdaQueryWrapper.ge(Event::getCreateTime, LocalDateTime.parse(queryDTO.getStartDate() + " 00:00:00", df)).le(Event::getCreateTime, LocalDateTime.parse(queryDTO.getEndDate() + " 23:59:59", df));
        }
        List<Event> eventList = this.list(lambdaQueryWrapper);
        if (CollUtil.isEmpty(eventList)) {
            return list;
        }
        //按itemType分组
        Map<Integer, List<Event>> map = eventList.stream().filter(a -> a.getItemType() != null).collect(Collectors.groupingBy(Event::getItemType));
        // The map is empty when every event had a null item type, and then an empty list is
        // returned.
        if (CollUtil.isEmpty(map)) {
            return list;
        }
        for (Map.Entry<Integer, List<Event>> entry : map.entrySet()) {
            List<EventGisDTO> dtoList = Lists.newArrayList();
            // One outer DTO per item type holds, in its list, one inner DTO per item id with that
            // item's events and coordinates.
            EventGisDTO dto = new EventGisDTO();
            dto.setItemType(entry.getKey());
            if (CollUtil.isNotEmpty(entry.getValue())) {
                //按itemId分组
                Map<String, List<Event>> itemIdMap = entry.getValue().stream().collect(Collectors.groupingBy(Event::getItemId));
                if (CollUtil.isNotEmpty(itemIdMap)) {
                    for (Map.Entry<String, List<Event>> itemIdEntry : itemIdMap.entrySet()) {
                        EventGisDTO itemIdDTO = new EventGisDTO();
                        itemIdDTO.setItemType(entry.getKey());
                        itemIdDTO.setItemId(itemIdEntry.getKey());
                        itemIdDTO.setEventList(itemIdEntry.getValue().stream().map(a -> getDTO(a)).collect(Collectors.toList()));
                        // The item type key is non-null after the filter above, so == unboxing is
                        // fine here. Coordinates are looked up once per distinct item, not once
                        // per event.
                        if (dto.getItemType() == 1) {
                            BasicDeviceDTO deviceDTO = basicDeviceService.getById(itemIdDTO.getItemId());
                            if (deviceDTO != null) {
                                itemIdDTO.setLngLats(deviceDTO.getGeometryInfo().getLngLats());
                            }
                        } else if (dto.getItemType() == 2) {
                            PointDTO pointDTO = pointService.getById(itemIdDTO.getItemId());
                            if (pointDTO != null) {
                                itemIdDTO.setLngLats(pointDTO.getGeometryInfo().getLngLats());
                            }
                        } else if (dto.getItemType() == 3) {
                            LineDTO lineDTO = lineService.getById(itemIdDTO.getItemId());
                            if (lineDTO != null) {
                                itemIdDTO.setLngLats(lineDTO.getGeometryInfo().getLngLats());
                            }
                        } else {
                            // Every item type other than 1, 2 or 3 is treated as a facility of the
                            // query's tenant. An item not found leaves lngLats unset but still
                            // adds the group.
                            FacilityDTO facilityDTO = iJcssService.get(queryDTO.getTenantId(), itemIdDTO.getItemId());
                            if (facilityDTO != null) {
                                itemIdDTO.setLngLats(facilityDTO.getGeometryInfo().getLngLats());
                            }
                        }
                        dtoList.add(itemIdDTO);
                    }
                }
            }
            dto.setList(dtoList);
            list.add(dto);
        }
        return list;
    }

    /**
     * A null or empty id string gives a new empty list. Otherwise the value is split on commas and
     * resolved in one call, for example "f1,f2" becomes getByIds([f1, f2]).
     */
    private List<FileDTO> getFile(String fids) {
        List<FileDTO> dtoList = new ArrayList<>();
        if (!StringUtils.isEmpty(fids)) {
            dtoList = fileService.getByIds(Arrays.asList(fids.split(",")));
        }
        return dtoList;
    }

    /**
     * A null event gives null. Otherwise matching properties are copied by name and type, and each
     * name field is filled from its enum only when the code is non-null.
     */
    private EventDTO getDTO(Event event) {
        if (event == null) {
            return null;
        }
        EventDTO dto = new EventDTO();
        BeanUtils.copyProperties(event, dto);
        if (dto.getLevel() != null) {
            dto.setLevelName(EventLevelEnum.getNameByKey(dto.getLevel()));
        }
        if (dto.getType() != null) {
            dto.setTypeName(EventTypeEnum.getNameByKey(dto.getType()));
        }
        if (dto.getStatus() != null) {
            dto.setStatusName(EventStatusEnum.getNameByKey(dto.getStatus()));
        }
        if (dto.getEventSource() != null) {
            // The event source name comes from getNameByType, while level, type and status use
            // getNameByKey.
            dto.setEventSourceName(EventSourceEnum.getNameByType(dto.getEventSource()));
        }
        return dto;
    }
}

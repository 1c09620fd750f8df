/*
 * Carries one step of an event's workflow: which stage it is (report, dispatch, handling or
 * confirmation, by the descriptions), who and which organisation handles it, and which stage comes
 * next. It also holds the handling result and deadline, explanatory text, attached picture, video
 * and voice files, and whether the step is done. These fields add to those of BaseDTO. equals and
 * hashCode first defer to BaseDTO, then check or fold in every field here, while toString lists
 * only this class's fields. The annotations describe each field for the OpenAPI schema and for
 * request parameters.
 */
package com.valdanix.envcloud.xinfeng.dto.response.event;

import com.valdanix.envcloud.xinfeng.dto.BaseDTO;
import com.valdanix.envcloud.xinfeng.dto.response.file.FileDTO;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;
import java.util.List;

@Schema(description = "事件流程")
public class EventLinkDTO extends BaseDTO {

    /**
     * Id of the owning event, kept as a String and not validated here.
     */
    @Schema(description = "事件id")
    @Parameter(description = "事件id")
    private String eventId;

    /**
     * Stage code of this step; by the description, 1 is report, 2 dispatch, 3 handling and 4
     * confirm. The Integer is stored unchecked, so null or other values pass through.
     */
    @Schema(description = "当前环节类别 1上报 2派发 3处置 4确认")
    @Parameter(description = "当前环节类别 1上报 2派发 3处置 4确认")
    private Integer linkType;


    /**
     * Display name for linkType. It has no annotation, so it gets no description in the generated
     * docs. Nothing in this class derives it from linkType, so the two must be set together.
     */
    private String linkTypeName;

    @Schema(description = "当前环节处理人")
    @Parameter(description = "当前环节处理人")
    private String currentLinkUser;

    /**
     * Display name paired with currentLinkUser; like linkTypeName, it is set separately and not
     * looked up here.
     */
    @Schema(description = "当前环节处理人名称")
    private String currentLinkUserName;

    @Schema(description = "当前环节处理一级机构")
    @Parameter(description = "当前环节处理一级机构")
    private String currentLinkOrg;

    /**
     * Uses the same 1 to 4 codes as linkType to name the stage after this one. For example,
     * linkType 2 with nextLink 3 reads as dispatch followed by handling.
     */
    @Schema(description = "下一环节  1上报 2派发 3处置 4确认")
    @Parameter(description = "下一环节  1上报 2派发 3处置 4确认")
    private Integer nextLink;

    /**
     * Boolean wrapper, so null is possible and stays distinct from false in equals and hashCode.
     * Boolean.TRUE hashes to 1231, FALSE to 1237, and null folds in as 43.
     */
    @Schema(description = "是否退回（用于审批环节标注）")
    @Parameter(description = "是否退回（用于审批环节标注）")
    private Boolean reject;

    /**
     * Coded result, with its label kept in handleResultName, which like linkTypeName carries no
     * description annotation.
     */
    @Schema(description = "处置意见/处置结果")
    @Parameter(description = "处置意见/处置结果")
    private Integer handleResult;

    private String handleResultName;

    @Schema(description = "处置单位")
    @Parameter(description = "处置单位")
    private String handleUnit;

    /**
     * Deadline as a LocalDateTime with no time zone; equals compares it down to the nanosecond.
     */
    @Schema(description = "处置时限")
    @Parameter(description = "处置时限")
    private LocalDateTime handleTimeLimit;

    /**
     * One text field serves several purposes per its description (requirement, closing note,
     * feedback, return reason, cancel reason); which one applies is not recorded here.
     */
    @Schema(description = "处置要求/结案说明/反馈内容/退回原因/撤销原因")
    @Parameter(description = "处置要求/结案说明/反馈内容/退回原因/撤销原因")
    private String handleExplain;

    @Schema(description = "监理单位")
    @Parameter(description = "监理单位")
    private String supervisionUnit;

    /**
     * Pictures, videos and voices are separate FileDTO lists. Setters keep the caller's list
     * reference and getters return it, so changes to a list show through and change hashCode.
     */
    @Schema(description = "图片")
    @Parameter(description = "图片")
    private List<FileDTO> pics;

    @Schema(description = "视频")
    @Parameter(description = "视频")
    private List<FileDTO> videos;

    @Schema(description = "语音")
    @Parameter(description = "语音")
    private List<FileDTO> voices;

    /**
     * Boolean wrapper, so null, true and false remain three distinct states in equals and
     * hashCode.
     */
    @Schema(description = "该环节是否已处理")
    @Parameter(description = "该环节是否已处理")
    private Boolean handled;

    /**
     * Checks run in this order: identity, type, the other side's canEqual, BaseDTO.equals, then
     * the Integer and Boolean fields, then the Strings, the deadline and the file lists. The order
     * only decides which mismatch ends the check first.
     */
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof EventLinkDTO))
            return false;
        EventLinkDTO other = (EventLinkDTO)o;
        // Consults the other object's canEqual, so a subclass that narrows it keeps equality
        // symmetric.
        if (!other.canEqual(this))
            return false;
        // Passes the original argument to BaseDTO.equals, so the outcome also depends on whatever
        // that method compares.
        if (!super.equals(o))
            return false;
        Object this$linkType = getLinkType(), other$linkType = other.getLinkType();
        // Null equals only null; otherwise the value's own equals decides. This repeats for every
        // field below.
        if ((this$linkType == null) ? (other$linkType != null) : !this$linkType.equals(other$linkType))
            return false;
        Object this$nextLink = getNextLink(), other$nextLink = other.getNextLink();
        if ((this$nextLink == null) ? (other$nextLink != null) : !this$nextLink.equals(other$nextLink))
            return false;
        Object this$reject = getReject(), other$reject = other.getReject();
        if ((this$reject == null) ? (other$reject != null) : !this$reject.equals(other$reject))
            return false;
        Object this$handleResult = getHandleResult(), other$handleResult = other.getHandleResult();
        if ((this$handleResult == null) ? (other$handleResult != null) : !this$handleResult.equals(other$handleResult))
            return false;
        Object this$handled = getHandled(), other$handled = other.getHandled();
        if ((this$handled == null) ? (other$handled != null) : !this$handled.equals(other$handled))
            return false;
        Object this$eventId = getEventId(), other$eventId = other.getEventId();
        if ((this$eventId == null) ? (other$eventId != null) : !this$eventId.equals(other$eventId))
            return false;
        Object this$linkTypeName = getLinkTypeName(), other$linkTypeName = other.getLinkTypeName();
        if ((this$linkTypeName == null) ? (other$linkTypeName != null) : !this$linkTypeName.equals(other$linkTypeName))
            return false;
        Object this$currentLinkUser = getCurrentLinkUser(), other$currentLinkUser = other.getCurrentLinkUser();
        if ((this$currentLinkUser == null) ? (other$currentLinkUser != null) : !this$currentLinkUser.equals(other$currentLinkUser))
            return false;
        Object this$currentLinkUserName = getCurrentLinkUserName(), other$currentLinkUserName = other.getCurrentLinkUserName();
        if ((this$currentLinkUserName == null) ? (other$currentLinkUserName != null) : !this$currentLinkUserName.equals(other$currentLinkUserName))
            return false;
        Object this$currentLinkOrg = getCurrentLinkOrg(), other$currentLinkOrg = other.getCurrentLinkOrg();
        if ((this$currentLinkOrg == null) ? (other$currentLinkOrg != null) : !this$currentLinkOrg.equals(other$currentLinkOrg))
            return false;
        Object this$handleResultName = getHandleResultName(), other$handleResultName = other.getHandleResultName();
        if ((this$handleResultName == null) ? (other$handleResultName != null) : !this$handleResultName.equals(other$handleResultName))
            return false;
        Object this$handleUnit = getHandleUnit(), other$handleUnit = other.getHandleUnit();
        if ((this$handleUnit == null) ? (other$handleUnit != null) : !this$handleUnit.equals(other$handleUnit))
            return false;
        Object this$handleTimeLimit = getHandleTimeLimit(), other$handleTimeLimit = other.getHandleTimeLimit();
        if ((this$handleTimeLimit == null) ? (other$handleTimeLimit != null) : !this$handleTimeLimit.equals(other$handleTimeLimit))
            return false;
        Object this$handleExplain = getHandleExplain(), other$handleExplain = other.getHandleExplain();
        if ((this$handleExplain == null) ? (other$handleExplain != null) : !this$handleExplain.equals(other$handleExplain))
            return false;
        Object this$supervisionUnit = getSupervisionUnit(), other$supervisionUnit = other.getSupervisionUnit();
        if ((this$supervisionUnit == null) ? (other$supervisionUnit != null) : !this$supervisionUnit.equals(other$supervisionUnit))
            return false;
        Object this$pics = getPics(), other$pics = other.getPics();
        // List.equals compares element by element in order, so the same files in a different order
        // make the objects unequal.
        if ((this$pics == null) ? (other$pics != null) : !this$pics.equals(other$pics))
            return false;
        Object this$videos = getVideos(), other$videos = other.getVideos();
        if ((this$videos == null) ? (other$videos != null) : !this$videos.equals(other$videos))
            return false;
        Object this$voices = getVoices(), other$voices = other.getVoices();
        return !((this$voices == null) ? (other$voices != null) : !this$voices.equals(other$voices));
    }

    protected boolean canEqual(Object other) {
        return other instanceof EventLinkDTO;
    }

    /**
     * Starts from BaseDTO's hash, then for each of the 18 fields multiplies by 59 and adds that
     * field's hash, or 43 when null. Int overflow wraps by Java rules. From a base of 1, linkType
     * 2 gives 1*59+2=61, and a null nextLink then gives 61*59+43=3642.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = super.hashCode();
        Object $linkType = getLinkType();
        // Fields fold in the same order as equals checks them; equal objects get equal hashes
        // because every field compared in equals is also hashed here.
        result = result * PRIME + (($linkType == null) ? 43 : $linkType.hashCode());
        Object $nextLink = getNextLink();
        result = result * PRIME + (($nextLink == null) ? 43 : $nextLink.hashCode());
        Object $reject = getReject();
        result = result * PRIME + (($reject == null) ? 43 : $reject.hashCode());
        Object $handleResult = getHandleResult();
        result = result * PRIME + (($handleResult == null) ? 43 : $handleResult.hashCode());
        Object $handled = getHandled();
        result = result * PRIME + (($handled == null) ? 43 : $handled.hashCode());
        Object $eventId = getEventId();
        result = result * PRIME + (($eventId == null) ? 43 : $eventId.hashCode());
        Object $linkTypeName = getLinkTypeName();
        result = result * PRIME + (($linkTypeName == null) ? 43 : $linkTypeName.hashCode());
        Object $currentLinkUser = getCurrentLinkUser();
        result = result * PRIME + (($currentLinkUser == null) ? 43 : $currentLinkUser.hashCode());
        Object $currentLinkUserName = getCurrentLinkUserName();
        result = result * PRIME + (($currentLinkUserName == null) ? 43 : $currentLinkUserName.hashCode());
        Object $currentLinkOrg = getCurrentLinkOrg();
        result = result * PRIME + (($currentLinkOrg == null) ? 43 : $currentLinkOrg.hashCode());
        Object $handleResultName = getHandleResultName();
        result = result * PRIME + (($handleResultName == null) ? 43 : $handleResultName.hashCode());
        Object $handleUnit = getHandleUnit();
        result = result * PRIME + (($handleUnit == null) ? 43 : $handleUnit.hashCode());
        Object $handleTimeLimit = getHandleTimeLimit();
        result = result * PRIME + (($handleTimeLimit == null) ? 43 : $handleTimeLimit.hashCode());
        Object $handleExplain = getHandleExplain();
        result = result * PRIME + (($handleExplain == null) ? 43 : $handleExplain.hashCode());
        Object $supervisionUnit = getSupervisionUnit();
        result = result * PRIME + (($supervisionUnit == null) ? 43 : $supervisionUnit.hashCode());
        Object $pics = getPics();
        result = result * PRIME + (($pics == null) ? 43 : $pics.hashCode());
        Object $videos = getVideos();
        result = result * PRIME + (($videos == null) ? 43 : $videos.hashCode());
        Object $voices = getVoices();
        return result * PRIME + (($voices == null) ? 43 : $voices.hashCode());
    }

    public String getEventId() {
        return this.eventId;
    }

    public Integer getLinkType() {
        return this.linkType;
    }

    public String getLinkTypeName() {
        return this.linkTypeName;
    }

    public String getCurrentLinkUser() {
        return this.currentLinkUser;
    }

    public String getCurrentLinkUserName() {
        return this.currentLinkUserName;
    }

    public String getCurrentLinkOrg() {
        return this.currentLinkOrg;
    }

    public Integer getNextLink() {
        return this.nextLink;
    }

    public Boolean getReject() {
        return this.reject;
    }

    public Integer getHandleResult() {
        return this.handleResult;
    }

    public String getHandleResultName() {
        return this.handleResultName;
    }

    public String getHandleUnit() {
        return this.handleUnit;
    }

    public LocalDateTime getHandleTimeLimit() {
        return this.handleTimeLimit;
    }

    public String getHandleExplain() {
        return this.handleExplain;
    }

    public String getSupervisionUnit() {
        return this.supervisionUnit;
    }

    public List<FileDTO> getPics() {
        return this.pics;
    }

    public List<FileDTO> getVideos() {
        return this.videos;
    }

    public List<FileDTO> getVoices() {
        return this.voices;
    }

    public Boolean getHandled() {
        return this.handled;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setLinkType(Integer linkType) {
        this.linkType = linkType;
    }

    public void setLinkTypeName(String linkTypeName) {
        this.linkTypeName = linkTypeName;
    }

    public void setCurrentLinkUser(String currentLinkUser) {
        this.currentLinkUser = currentLinkUser;
    }

    public void setCurrentLinkUserName(String currentLinkUserName) {
        this.currentLinkUserName = currentLinkUserName;
    }

    public void setCurrentLinkOrg(String currentLinkOrg) {
        this.currentLinkOrg = currentLinkOrg;
    }

    public void setNextLink(Integer nextLink) {
        this.nextLink = nextLink;
    }

    public void setReject(Boolean reject) {
        this.reject = reject;
    }

    public void setHandleResult(Integer handleResult) {
        this.handleResult = handleResult;
    }

    public void setHandleResultName(String handleResultName) {
        this.handleResultName = handleResultName;
    }

    public void setHandleUnit(String handleUnit) {
        this.handleUnit = handleUnit;
    }

    public void setHandleTimeLimit(LocalDateTime handleTimeLimit) {
        this.handleTimeLimit = handleTimeLimit;
    }

    public void setHandleExplain(String handleExplain) {
        this.handleExplain = handleExplain;
    }

    public void setSupervisionUnit(String supervisionUnit) {
        this.supervisionUnit = supervisionUnit;
    }

    /**
     * Keeps the caller's reference, so adding files to that list afterwards also changes equals
     * and hashCode results for this object.
     */
    public void setPics(List<FileDTO> pics) {
        this.pics = pics;
    }

    public void setVideos(List<FileDTO> videos) {
        this.videos = videos;
    }

    public void setVoices(List<FileDTO> voices) {
        this.voices = voices;
    }

    public void setHandled(Boolean handled) {
        this.handled = handled;
    }

    /**
     * Lists only this class's fields, not BaseDTO's. The FileDTO lists print through their own
     * toString, and null fields print as "null".
     */
    public String toString() {
        return "EventLinkDTO(eventId=" + getEventId() + ", linkType=" + getLinkType() + ", linkTypeName=" +
            getLinkTypeName() + ", currentLinkUser=" + getCurrentLinkUser() + ", currentLinkUserName=" +
            getCurrentLinkUserName() + ", currentLinkOrg=" + getCurrentLinkOrg() + ", nextLink=" + getNextLink() +
            ", reject=" + getReject() + ", handleResult=" + getHandleResult() + ", handleResultName=" +
            getHandleResultName() + ", handleUnit=" + getHandleUnit() + ", handleTimeLimit=" + getHandleTimeLimit() +
            ", handleExplain=" + getHandleExplain() + ", supervisionUnit=" + getSupervisionUnit() + ", pics=" +
            getPics() + ", videos=" + getVideos() + ", voices=" + getVoices() + ", handled=" + getHandled() + ")";
    }
}

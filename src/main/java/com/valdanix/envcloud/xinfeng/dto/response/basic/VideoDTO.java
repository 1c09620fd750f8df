/*
 * Carries the response data for one video device: name and code, numeric codes for manufacturer,
 * operator, monitoring system and related-object type, each paired with a separately stored
 * display name, plus the responsible person, location, network address, online state and attached
 * photos. All state lives in plain mutable fields that are read and written through getters and
 * setters. equals, hashCode and toString read every field through those getters, and equals and
 * hashCode also fold in the BaseDTO superclass result. equals and hashCode cover the same 22
 * fields, so a new field must be added to both to keep equal objects hashing alike.
 */
package com.valdanix.envcloud.xinfeng.dto.response.basic;

import com.valdanix.envcloud.xinfeng.dto.BaseDTO;
import com.valdanix.envcloud.xinfeng.dto.response.file.FileDTO;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Set;

/**
 * The schema annotations only describe the class and its fields for OpenAPI documentation; they
 * perform no validation or conversion, so every field may be null unless a caller fills it.
 */
@Schema(description = "视频")
public class VideoDTO extends BaseDTO {

    @Schema(description = "名称")
    private String name;

    @Schema(description = "编码")
    private String code;

    /**
     * Numeric code whose display text is held in deviceManufacturerName; nothing in this class
     * derives one from the other, so whoever builds the object must set both to keep them
     * matching.
     */
    @Schema(description = "设备厂商")
    private Integer deviceManufacturer;

    @Schema(description = "设备厂商名")
    @Parameter(description = "设备厂商名")
    private String deviceManufacturerName;

    /**
     * Like the manufacturer pair, operator and operatorName are set independently and this class
     * never checks that they agree.
     */
    @Schema(description = "运营商")
    private Integer operator;

    /**
     * monitorSystem and monitorSystemName form another independent code/name pair with no
     * consistency check here.
     */
    @Schema(description = "所属监测系统")
    private Integer monitorSystem;

    @Schema(description = "所属监测系统名")
    private String monitorSystemName;

    @Schema(description = "运营商名")
    private String operatorName;

    /**
     * relationType says what kind of object relationId points at; the type code, its name, the id
     * and the object name are four separate fields that are never cross-checked.
     */
    @Schema(description = "关联对象类型")
    private Integer relationType;

    @Schema(description = "关联对象类型名")
    @Parameter(description = "关联对象类型名")
    private String relationTypeName;

    @Schema(description = "关联对象id")
    private String relationId;

    @Schema(description = "关联对象名称")
    private String relationName;

    /**
     * dutyUserId, dutyUserName and dutyUserPhone describe the responsible person as plain strings,
     * each set on its own.
     */
    @Schema(description = "责任人")
    private String dutyUserId;

    @Schema(description = "责任人名称")
    private String dutyUserName;

    @Schema(description = "责任人联系方式")
    private String dutyUserPhone;

    /**
     * Location is carried as a GeometryInfoDTO, so equals and hashCode depend on that type's own
     * equals and hashCode.
     */
    @Parameter(description = "地图信息")
    @Schema(description = "地图信息")
    private GeometryInfoDTO geometryInfo;

    @Parameter(description = "地址")
    @Schema(description = "地址")
    private String address;

    @Schema(description = "ip地址")
    private String ip;

    /**
     * A Boolean rather than a boolean gives three states: null (unknown), true and false; equals
     * treats null and false as different values.
     */
    @Schema(description = "是否在线")
    private Boolean online;

    @Schema(description = "备注")
    private String remark;

    /**
     * Despite its name this is a Set, so duplicate ids collapse and equality ignores order; it is
     * stored apart from fileDTOList and the two are not kept in step here.
     */
    @Schema(description = "照片id集合")
    @Parameter(description = "照片id集合")
    private Set<String> fileIdList;

    /**
     * A List, so equality with another instance depends on element order and on FileDTO's own
     * equals.
     */
    @Schema(description = "照片对象集合")
    @Parameter(description = "照片对象集合")
    private List<FileDTO> fileDTOList;

    /**
     * Two instances are equal only when the superclass parts are equal and all 22 fields match
     * pairwise, with two nulls counting as a match. For example, two objects whose BaseDTO parts
     * compare equal and whose fields are all null are equal.
     */
    @Override
    public boolean equals(final Object o) {
        // Same reference short-circuits to true without reading any field.
        if (o == this) return true;
        // instanceof is false for null, so a null argument returns false here rather than
        // throwing.
        if (!(o instanceof VideoDTO)) return false;
        final VideoDTO other = (VideoDTO) o;
        // Asking the other object whether it accepts this one keeps equality symmetric when a
        // subclass overrides canEqual to refuse plain VideoDTO instances.
        if (!other.canEqual(this)) return false;
        // The superclass comparison runs before any field of this class, so a mismatch in BaseDTO
        // state makes the objects unequal even when every field here matches.
        if (!super.equals(o)) return false;
        final Object this$deviceManufacturer = this.getDeviceManufacturer();
        final Object other$deviceManufacturer = other.getDeviceManufacturer();
        // Each field check uses the same null-safe pattern: when this side is null the other must
        // also be null, otherwise the field's own equals decides. The order of checks only changes
        // which mismatch stops the method first, not the outcome.
        if (this$deviceManufacturer == null ? other$deviceManufacturer != null : !this$deviceManufacturer.equals(other$deviceManufacturer))
            return false;
        final Object this$operator = this.getOperator();
        final Object other$operator = other.getOperator();
        if (this$operator == null ? other$operator != null : !this$operator.equals(other$operator)) return false;
        final Object this$monitorSystem = this.getMonitorSystem();
        final Object other$monitorSystem = other.getMonitorSystem();
        if (this$monitorSystem == null ? other$monitorSystem != null : !this$monitorSystem.equals(other$monitorSystem))
            return false;
        final Object this$relationType = this.getRelationType();
        final Object other$relationType = other.getRelationType();
        if (this$relationType == null ? other$relationType != null : !this$relationType.equals(other$relationType))
            return false;
        final Object this$online = this.getOnline();
        final Object other$online = other.getOnline();
        if (this$online == null ? other$online != null : !this$online.equals(other$online)) return false;
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$code = this.getCode();
        final Object other$code = other.getCode();
        if (this$code == null ? other$code != null : !this$code.equals(other$code)) return false;
        final Object this$deviceManufacturerName = this.getDeviceManufacturerName();
        final Object other$deviceManufacturerName = other.getDeviceManufacturerName();
        if (this$deviceManufacturerName == null ? other$deviceManufacturerName != null : !this$deviceManufacturerName.equals(other$deviceManufacturerName))
            return false;
        final Object this$monitorSystemName = this.getMonitorSystemName();
        final Object other$monitorSystemName = other.getMonitorSystemName();
        if (this$monitorSystemName == null ? other$monitorSystemName != null : !this$monitorSystemName.equals(other$monitorSystemName))
            return false;
        final Object this$operatorName = this.getOperatorName();
        final Object other$operatorName = other.getOperatorName();
        if (this$operatorName == null ? other$operatorName != null : !this$operatorName.equals(other$operatorName))
            return false;
        final Object this$relationTypeName = this.getRelationTypeName();
        final Object other$relationTypeName = other.getRelationTypeName();
        if (this$relationTypeName == null ? other$relationTypeName != null : !this$relationTypeName.equals(other$relationTypeName))
            return false;
        final Object this$relationId = this.getRelationId();
        final Object other$relationId = other.getRelationId();
        if (this$relationId == null ? other$relationId != null : !this$relationId.equals(other$relationId))
            return false;
        final Object this$relationName = this.getRelationName();
        final Object other$relationName = other.getRelationName();
        if (this$relationName == null ? other$relationName != null : !this$relationName.equals(other$relationName))
            return false;
        final Object this$dutyUserId = this.getDutyUserId();
        final Object other$dutyUserId = other.getDutyUserId();
        if (this$dutyUserId == null ? other$dutyUserId != null : !this$dutyUserId.equals(other$dutyUserId))
            return false;
        final Object this$dutyUserName = this.getDutyUserName();
        final Object other$dutyUserName = other.getDutyUserName();
        if (this$dutyUserName == null ? other$dutyUserName != null : !this$dutyUserName.equals(other$dutyUserName))
            return false;
        final Object this$dutyUserPhone = this.getDutyUserPhone();
        final Object other$dutyUserPhone = other.getDutyUserPhone();
        if (this$dutyUserPhone == null ? other$dutyUserPhone != null : !this$dutyUserPhone.equals(other$dutyUserPhone))
            return false;
        // Delegates to GeometryInfoDTO.equals, so equality here is only as deep as that method
        // compares.
        final Object this$geometryInfo = this.getGeometryInfo();
        final Object other$geometryInfo = other.getGeometryInfo();
        if (this$geometryInfo == null ? other$geometryInfo != null : !this$geometryInfo.equals(other$geometryInfo))
            return false;
        final Object this$address = this.getAddress();
        final Object other$address = other.getAddress();
        if (this$address == null ? other$address != null : !this$address.equals(other$address)) return false;
        final Object this$ip = this.getIp();
        final Object other$ip = other.getIp();
        if (this$ip == null ? other$ip != null : !this$ip.equals(other$ip)) return false;
        final Object this$remark = this.getRemark();
        final Object other$remark = other.getRemark();
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) return false;
        // Set equality compares contents regardless of order, so {"a","b"} and {"b","a"} count as
        // the same file ids.
        final Object this$fileIdList = this.getFileIdList();
        final Object other$fileIdList = other.getFileIdList();
        if (this$fileIdList == null ? other$fileIdList != null : !this$fileIdList.equals(other$fileIdList))
            return false;
        // List equality compares element by element in order, so the same photos in a different
        // order make the objects unequal.
        final Object this$fileDTOList = this.getFileDTOList();
        final Object other$fileDTOList = other.getFileDTOList();
        if (this$fileDTOList == null ? other$fileDTOList != null : !this$fileDTOList.equals(other$fileDTOList))
            return false;
        // Reached only when the superclass and all 22 fields matched.
        return true;
    }

    /**
     * Returning true for any VideoDTO, subclasses included, lets equals accept subclass instances
     * unless the subclass overrides this method itself.
     */
    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof VideoDTO;
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running result by 59 and adds the next field's hash, with 43
        // standing in for null; int arithmetic wraps silently on overflow, which is harmless for a
        // hash.
        final int PRIME = 59;
        // Starting from the superclass hash ties the result to BaseDTO state, matching the
        // super.equals check in equals.
        int result = super.hashCode();
        final Object $deviceManufacturer = this.getDeviceManufacturer();
        // Worked example: if super.hashCode() is 1 and deviceManufacturer is null, result becomes
        // 1*59+43 = 102; if operator is then Integer 2, the next line gives 102*59+2 = 6020.
        result = result * PRIME + ($deviceManufacturer == null ? 43 : $deviceManufacturer.hashCode());
        final Object $operator = this.getOperator();
        result = result * PRIME + ($operator == null ? 43 : $operator.hashCode());
        final Object $monitorSystem = this.getMonitorSystem();
        result = result * PRIME + ($monitorSystem == null ? 43 : $monitorSystem.hashCode());
        final Object $relationType = this.getRelationType();
        result = result * PRIME + ($relationType == null ? 43 : $relationType.hashCode());
        final Object $online = this.getOnline();
        result = result * PRIME + ($online == null ? 43 : $online.hashCode());
        final Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $code = this.getCode();
        result = result * PRIME + ($code == null ? 43 : $code.hashCode());
        final Object $deviceManufacturerName = this.getDeviceManufacturerName();
        result = result * PRIME + ($deviceManufacturerName == null ? 43 : $deviceManufacturerName.hashCode());
        final Object $monitorSystemName = this.getMonitorSystemName();
        result = result * PRIME + ($monitorSystemName == null ? 43 : $monitorSystemName.hashCode());
        final Object $operatorName = this.getOperatorName();
        result = result * PRIME + ($operatorName == null ? 43 : $operatorName.hashCode());
        final Object $relationTypeName = this.getRelationTypeName();
        result = result * PRIME + ($relationTypeName == null ? 43 : $relationTypeName.hashCode());
        final Object $relationId = this.getRelationId();
        result = result * PRIME + ($relationId == null ? 43 : $relationId.hashCode());
        final Object $relationName = this.getRelationName();
        result = result * PRIME + ($relationName == null ? 43 : $relationName.hashCode());
        final Object $dutyUserId = this.getDutyUserId();
        result = result * PRIME + ($dutyUserId == null ? 43 : $dutyUserId.hashCode());
        final Object $dutyUserName = this.getDutyUserName();
        result = result * PRIME + ($dutyUserName == null ? 43 : $dutyUserName.hashCode());
        final Object $dutyUserPhone = this.getDutyUserPhone();
        result = result * PRIME + ($dutyUserPhone == null ? 43 : $dutyUserPhone.hashCode());
        final Object $geometryInfo = this.getGeometryInfo();
        result = result * PRIME + ($geometryInfo == null ? 43 : $geometryInfo.hashCode());
        final Object $address = this.getAddress();
        result = result * PRIME + ($address == null ? 43 : $address.hashCode());
        final Object $ip = this.getIp();
        result = result * PRIME + ($ip == null ? 43 : $ip.hashCode());
        final Object $remark = this.getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        final Object $fileIdList = this.getFileIdList();
        // A Set's hash is the sum of its element hashes, so it does not depend on order, matching
        // how equals treats this field.
        result = result * PRIME + ($fileIdList == null ? 43 : $fileIdList.hashCode());
        final Object $fileDTOList = this.getFileDTOList();
        result = result * PRIME + ($fileDTOList == null ? 43 : $fileDTOList.hashCode());
        // Because the hash reads mutable fields, changing any of them after the object is placed
        // in a HashSet or used as a HashMap key leaves it stored under the old hash.
        return result;
    }

    /**
     * The getters return the stored references as they are, so a caller that receives a collection
     * or the geometry object can modify the state this DTO holds.
     */
    public String getName() {
        return this.name;
    }

    public String getCode() {
        return this.code;
    }

    public Integer getDeviceManufacturer() {
        return this.deviceManufacturer;
    }

    public String getDeviceManufacturerName() {
        return this.deviceManufacturerName;
    }

    public Integer getOperator() {
        return this.operator;
    }

    public Integer getMonitorSystem() {
        return this.monitorSystem;
    }

    public String getMonitorSystemName() {
        return this.monitorSystemName;
    }

    public String getOperatorName() {
        return this.operatorName;
    }

    public Integer getRelationType() {
        return this.relationType;
    }

    public String getRelationTypeName() {
        return this.relationTypeName;
    }

    public String getRelationId() {
        return this.relationId;
    }

    public String getRelationName() {
        return this.relationName;
    }

    public String getDutyUserId() {
        return this.dutyUserId;
    }

    public String getDutyUserName() {
        return this.dutyUserName;
    }

    public String getDutyUserPhone() {
        return this.dutyUserPhone;
    }

    public GeometryInfoDTO getGeometryInfo() {
        return this.geometryInfo;
    }

    public String getAddress() {
        return this.address;
    }

    public String getIp() {
        return this.ip;
    }

    public Boolean getOnline() {
        return this.online;
    }

    public String getRemark() {
        return this.remark;
    }

    public Set<String> getFileIdList() {
        return this.fileIdList;
    }

    public List<FileDTO> getFileDTOList() {
        return this.fileDTOList;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setDeviceManufacturer(final Integer deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public void setDeviceManufacturerName(final String deviceManufacturerName) {
        this.deviceManufacturerName = deviceManufacturerName;
    }

    public void setOperator(final Integer operator) {
        this.operator = operator;
    }

    public void setMonitorSystem(final Integer monitorSystem) {
        this.monitorSystem = monitorSystem;
    }

    public void setMonitorSystemName(final String monitorSystemName) {
        this.monitorSystemName = monitorSystemName;
    }

    public void setOperatorName(final String operatorName) {
        this.operatorName = operatorName;
    }

    public void setRelationType(final Integer relationType) {
        this.relationType = relationType;
    }

    public void setRelationTypeName(final String relationTypeName) {
        this.relationTypeName = relationTypeName;
    }

    public void setRelationId(final String relationId) {
        this.relationId = relationId;
    }

    public void setRelationName(final String relationName) {
        this.relationName = relationName;
    }

    public void setDutyUserId(final String dutyUserId) {
        this.dutyUserId = dutyUserId;
    }

    public void setDutyUserName(final String dutyUserName) {
        this.dutyUserName = dutyUserName;
    }

    public void setDutyUserPhone(final String dutyUserPhone) {
        this.dutyUserPhone = dutyUserPhone;
    }

    public void setGeometryInfo(final GeometryInfoDTO geometryInfo) {
        this.geometryInfo = geometryInfo;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public void setIp(final String ip) {
        this.ip = ip;
    }

    public void setOnline(final Boolean online) {
        this.online = online;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    /**
     * The caller's set is stored by reference, not copied, so later changes to that set show up in
     * this object and in its hashCode.
     */
    public void setFileIdList(final Set<String> fileIdList) {
        this.fileIdList = fileIdList;
    }

    /**
     * Stores the caller's list by reference, like setFileIdList.
     */
    public void setFileDTOList(final List<FileDTO> fileDTOList) {
        this.fileDTOList = fileDTOList;
    }

    /**
     * Lists this class's 22 fields in declaration order and leaves out BaseDTO state. Null fields
     * print as "null", and collections and GeometryInfoDTO print through their own toString.
     */
    @Override
    public String toString() {
        return "VideoDTO(name=" + this.getName() + ", code=" + this.getCode() + ", deviceManufacturer=" + this.getDeviceManufacturer() + ", deviceManufacturerName=" + this.getDeviceManufacturerName() + ", operator=" + this.getOperator() + ", monitorSystem=" + this.getMonitorSystem() + ", monitorSystemName=" + this.getMonitorSystemName() + ", operatorName=" + this.getOperatorName() + ", relationType=" + this.getRelationType() + ", relationTypeName=" + this.getRelationTypeName() + ", relationId=" + this.getRelationId() + ", relationName=" + this.getRelationName() + ", dutyUserId=" + this.getDutyUserId() + ", dutyUserName=" + this.getDutyUserName() + ", dutyUserPhone=" + this.getDutyUserPhone() + ", geometryInfo=" + this.getGeometryInfo() + ", address=" + this.getAddress() + ", ip=" + this.getIp() + ", online=" + this.getOnline() + ", remark=" + this.getRemark() + ", fileIdList=" + this.getFileIdList() + ", fileDTOList=" + this.getFileDTOList() + ")";
    }
}

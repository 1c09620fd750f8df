/*
 * Groups a list of BasicDeviceDTO entries under a device type name in a mutable bean whose
 * equality, hash and text form cover both fields.
 */
package com.valdanix.envcloud.xinfeng.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class DeviceTypeNameDTO {




    @Schema(description = "设备类型名")
    private String deviceTypeName;
    /**
     * The setter keeps the caller's list reference and the getter returns that same reference, so
     * later changes to the list show through this object.
     */
    @Schema(description = "设备编码")
    private List<BasicDeviceDTO> deviceList;



    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public List<BasicDeviceDTO> getDeviceList() {
        return deviceList;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public void setDeviceList(List<BasicDeviceDTO> deviceList) {
        this.deviceList = deviceList;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DeviceTypeNameDTO)) return false;
        final DeviceTypeNameDTO other = (DeviceTypeNameDTO) o;
        if (!other.canEqual(this)) return false;
        final Object this$deviceTypeName = this.getDeviceTypeName();
        final Object other$deviceTypeName = other.getDeviceTypeName();
        if (this$deviceTypeName == null ? other$deviceTypeName != null : !this$deviceTypeName.equals(other$deviceTypeName))
            return false;
        final Object this$deviceList = this.getDeviceList();
        final Object other$deviceList = other.getDeviceList();
        // List.equals matches element by element in order, so the same devices in a different
        // order make two DTOs unequal; element equality rests on BasicDeviceDTO.equals.
        if (this$deviceList == null ? other$deviceList != null : !this$deviceList.equals(other$deviceList))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof DeviceTypeNameDTO;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $deviceTypeName = this.getDeviceTypeName();
        result = result * PRIME + ($deviceTypeName == null ? 43 : $deviceTypeName.hashCode());
        final Object $deviceList = this.getDeviceList();
        // The list hash follows its contents, so changing the list while this object is a hash set
        // element or map key makes it unfindable there.
        result = result * PRIME + ($deviceList == null ? 43 : $deviceList.hashCode());
        return result;
    }

    public String toString() {
        // The list prints through its own toString, which in turn calls each element's toString.
        return "DeviceTypeNameDTO(deviceTypeName=" + this.getDeviceTypeName() + ", deviceList=" + this.getDeviceList() + ")";
    }
}

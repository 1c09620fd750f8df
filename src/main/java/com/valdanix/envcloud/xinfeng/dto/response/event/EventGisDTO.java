/*
 * Holds the GIS event data for one map object: its type code, its id, a coordinate string, the
 * events attached to it, and a nested list of entries of this same class, so results can form a
 * tree. Getters and setters hold the state. equals, hashCode and toString read every field through
 * the getters, so the three stay in step with each other.
 */
package com.valdanix.envcloud.xinfeng.dto.response.event;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(description = "Gis事件")
public class EventGisDTO {
    /**
     * Per the description, codes 1 to 8 name the kind of object (device, manhole, pipe network and
     * so on). Nothing here checks the range, so any Integer or null is stored.
     */
    @Schema(description = "所属对象类型1设备 2窨井 3管网 4内涝点 5河道 6泵站 7污水处理厂 8排口")
    private Integer itemType;

    @Schema(description = "所属对象id")
    private String itemId;

    /**
     * Longitude and latitude are kept together as one String; this class neither parses nor checks
     * its format.
     */
    @Schema(description = "经纬度")
    private String lngLats;

    @Schema(description = "事件集合")
    private List<EventDTO> eventList;

    /**
     * Child entries of this same type; equals, hashCode and toString recurse into them through the
     * List methods.
     */
    @Schema(description = "Gis事件集合")
    private List<EventGisDTO> list;

    public Integer getItemType() {
        return this.itemType;
    }

    public String getItemId() {
        return this.itemId;
    }

    public String getLngLats() {
        return this.lngLats;
    }

    public List<EventDTO> getEventList() {
        return this.eventList;
    }

    public List<EventGisDTO> getList() {
        return this.list;
    }

    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setLngLats(String lngLats) {
        this.lngLats = lngLats;
    }

    /**
     * Stores the caller's list reference as it is, so later changes to that list show through
     * getEventList and shift hashCode.
     */
    public void setEventList(List<EventDTO> eventList) {
        this.eventList = eventList;
    }

    public void setList(List<EventGisDTO> list) {
        this.list = list;
    }

    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof EventGisDTO))
            return false;
        EventGisDTO other = (EventGisDTO)o;
        // Asking the other object's canEqual lets a subclass that overrides it refuse equality, so
        // a.equals(b) and b.equals(a) agree.
        if (!other.canEqual(this))
            return false;
        Object this$itemType = getItemType(), other$itemType = other.getItemType();
        // Null matches only null; otherwise the value's own equals decides. The same pattern
        // repeats for each field below.
        if ((this$itemType == null) ? (other$itemType != null) : !this$itemType.equals(other$itemType))
            return false;
        Object this$itemId = getItemId(), other$itemId = other.getItemId();
        if ((this$itemId == null) ? (other$itemId != null) : !this$itemId.equals(other$itemId))
            return false;
        Object this$lngLats = getLngLats(), other$lngLats = other.getLngLats();
        if ((this$lngLats == null) ? (other$lngLats != null) : !this$lngLats.equals(other$lngLats))
            return false;
        Object this$eventList = getEventList(), other$eventList = other.getEventList();
        if ((this$eventList == null) ? (other$eventList != null) : !this$eventList.equals(other$eventList))
            return false;
        Object this$list = getList(), other$list = other.getList();
        return !((this$list == null) ? (other$list != null) : !this$list.equals(other$list));
    }

    protected boolean canEqual(Object other) {
        return other instanceof EventGisDTO;
    }

    /**
     * Each field multiplies the running result by 59 and adds its own hash, or 43 when null. With
     * every field null: 1*59+43=102, then 6061, 357642, 21100921, and finally 1244954382.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $itemType = getItemType();
        result = result * PRIME + (($itemType == null) ? 43 : $itemType.hashCode());
        Object $itemId = getItemId();
        result = result * PRIME + (($itemId == null) ? 43 : $itemId.hashCode());
        Object $lngLats = getLngLats();
        result = result * PRIME + (($lngLats == null) ? 43 : $lngLats.hashCode());
        Object $eventList = getEventList();
        result = result * PRIME + (($eventList == null) ? 43 : $eventList.hashCode());
        Object $list = getList();
        return result * PRIME + (($list == null) ? 43 : $list.hashCode());
    }

    public String toString() {
        return "EventGisDTO(itemType=" + getItemType() + ", itemId=" + getItemId() + ", lngLats=" + getLngLats() + ", eventList=" +
            getEventList() + ", list=" + getList() + ")";
    }
}

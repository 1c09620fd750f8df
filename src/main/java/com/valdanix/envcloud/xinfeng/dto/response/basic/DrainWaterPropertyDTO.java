/*
 * Holds drainage network summary figures in a flat mutable bean: three Double lengths and twelve
 * Integer counts. Callers fill it through the setters and read it through the getters; nothing
 * here computes, checks or totals the values. equals, hashCode and toString each walk all fifteen
 * fields in declaration order, so a field added later has to go into all three for equal objects
 * to keep hashing alike.
 */
package com.valdanix.envcloud.xinfeng.dto.response.basic;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null until a
 * setter runs.
 */
public class DrainWaterPropertyDTO {




    /**
     * The three length fields are Double, so a length can carry fractions and null marks a figure
     * that was not supplied.
     */
    @Schema(description = "污水管线长度")
    private Double wsLength;

    @Schema(description = "雨水管线长度")
    private Double ysLength;

    @Schema(description = "雨污合流管线长度")
    private Double hsLength;

    /**
     * Counts are boxed Integer: null means not set and differs from 0, so code summing or
     * comparing them needs a null check first.
     */
    @Schema(description = "检查井个数")
    private Integer jcjCount;

    @Schema(description = "预留口个数")
    private Integer ylkCount;

    @Schema(description = "检修井个数")
    private Integer jxjCount;

    @Schema(description = "冲洗井个数")
    private Integer cxjCount;

    @Schema(description = "雨水篦个数")
    private Integer ybCount;

    @Schema(description = "化粪池个数")
    private Integer hfcCount;

    @Schema(description = "污篦个数")
    private Integer wbCount;

    @Schema(description = "进水口个数")
    private Integer jskCount;

    @Schema(description = "出水口个数")
    private Integer cskCount;

    @Schema(description = "立管个数")
    private Integer lgCount;

    @Schema(description = "方沟个数")
    private Integer fgCount;

    /**
     * Last field in the order that equals, hashCode and toString all follow.
     */
    @Schema(description = "污水处理厂个数")
    private Integer wscclCount;

    /**
     * Getters hand back the stored boxed values unchanged; unboxing a null into int or double
     * throws NullPointerException.
     */
    public Double getWsLength() {
        return wsLength;
    }

    public Double getYsLength() {
        return ysLength;
    }

    public Double getHsLength() {
        return hsLength;
    }

    public Integer getJcjCount() {
        return jcjCount;
    }

    public Integer getYlkCount() {
        return ylkCount;
    }

    public Integer getJxjCount() {
        return jxjCount;
    }

    public Integer getCxjCount() {
        return cxjCount;
    }

    public Integer getYbCount() {
        return ybCount;
    }

    public Integer getHfcCount() {
        return hfcCount;
    }

    public Integer getWbCount() {
        return wbCount;
    }

    public Integer getJskCount() {
        return jskCount;
    }

    public Integer getCskCount() {
        return cskCount;
    }

    public Integer getLgCount() {
        return lgCount;
    }

    public Integer getFgCount() {
        return fgCount;
    }

    public Integer getWscclCount() {
        return wscclCount;
    }

    /**
     * Setters accept any value, including null or a negative number, without checking it.
     */
    public void setWsLength(Double wsLength) {
        this.wsLength = wsLength;
    }

    public void setYsLength(Double ysLength) {
        this.ysLength = ysLength;
    }

    public void setHsLength(Double hsLength) {
        this.hsLength = hsLength;
    }

    public void setJcjCount(Integer jcjCount) {
        this.jcjCount = jcjCount;
    }

    public void setYlkCount(Integer ylkCount) {
        this.ylkCount = ylkCount;
    }

    public void setJxjCount(Integer jxjCount) {
        this.jxjCount = jxjCount;
    }

    public void setCxjCount(Integer cxjCount) {
        this.cxjCount = cxjCount;
    }

    public void setYbCount(Integer ybCount) {
        this.ybCount = ybCount;
    }

    public void setHfcCount(Integer hfcCount) {
        this.hfcCount = hfcCount;
    }

    public void setWbCount(Integer wbCount) {
        this.wbCount = wbCount;
    }

    public void setJskCount(Integer jskCount) {
        this.jskCount = jskCount;
    }

    public void setCskCount(Integer cskCount) {
        this.cskCount = cskCount;
    }

    public void setLgCount(Integer lgCount) {
        this.lgCount = lgCount;
    }

    public void setFgCount(Integer fgCount) {
        this.fgCount = fgCount;
    }

    public void setWscclCount(Integer wscclCount) {
        this.wscclCount = wscclCount;
    }

    @Override
    public boolean equals(Object o) {
        // The identity check returns before any of the fifteen fields is read.
        if (o == this) return true;
        if (!(o instanceof DrainWaterPropertyDTO)) return false;
        final DrainWaterPropertyDTO other = (DrainWaterPropertyDTO) o;
        // equals asks the other object's canEqual, so a subclass that overrides canEqual can
        // refuse equality in both directions and keep the relation symmetric.
        if (!other.canEqual(this)) return false;
        final Object this$wsLength = this.getWsLength();
        final Object other$wsLength = other.getWsLength();
        // Double.equals compares bit patterns, so NaN equals NaN while 0.0 and -0.0 count as
        // different lengths.
        if (this$wsLength == null ? other$wsLength != null : !this$wsLength.equals(other$wsLength)) return false;
        final Object this$ysLength = this.getYsLength();
        final Object other$ysLength = other.getYsLength();
        if (this$ysLength == null ? other$ysLength != null : !this$ysLength.equals(other$ysLength)) return false;
        final Object this$hsLength = this.getHsLength();
        final Object other$hsLength = other.getHsLength();
        if (this$hsLength == null ? other$hsLength != null : !this$hsLength.equals(other$hsLength)) return false;
        final Object this$jcjCount = this.getJcjCount();
        final Object other$jcjCount = other.getJcjCount();
        // Counts are compared with equals rather than ==, so values outside the small Integer
        // cache still match; two separately boxed counts of 1000 are equal here.
        if (this$jcjCount == null ? other$jcjCount != null : !this$jcjCount.equals(other$jcjCount)) return false;
        final Object this$ylkCount = this.getYlkCount();
        final Object other$ylkCount = other.getYlkCount();
        if (this$ylkCount == null ? other$ylkCount != null : !this$ylkCount.equals(other$ylkCount)) return false;
        final Object this$jxjCount = this.getJxjCount();
        final Object other$jxjCount = other.getJxjCount();
        if (this$jxjCount == null ? other$jxjCount != null : !this$jxjCount.equals(other$jxjCount)) return false;
        final Object this$cxjCount = this.getCxjCount();
        final Object other$cxjCount = other.getCxjCount();
        if (this$cxjCount == null ? other$cxjCount != null : !this$cxjCount.equals(other$cxjCount)) return false;
        final Object this$ybCount = this.getYbCount();
        final Object other$ybCount = other.getYbCount();
        if (this$ybCount == null ? other$ybCount != null : !this$ybCount.equals(other$ybCount)) return false;
        final Object this$hfcCount = this.getHfcCount();
        final Object other$hfcCount = other.getHfcCount();
        if (this$hfcCount == null ? other$hfcCount != null : !this$hfcCount.equals(other$hfcCount)) return false;
        final Object this$wbCount = this.getWbCount();
        final Object other$wbCount = other.getWbCount();
        if (this$wbCount == null ? other$wbCount != null : !this$wbCount.equals(other$wbCount)) return false;
        final Object this$jskCount = this.getJskCount();
        final Object other$jskCount = other.getJskCount();
        if (this$jskCount == null ? other$jskCount != null : !this$jskCount.equals(other$jskCount)) return false;
        final Object this$cskCount = this.getCskCount();
        final Object other$cskCount = other.getCskCount();
        if (this$cskCount == null ? other$cskCount != null : !this$cskCount.equals(other$cskCount)) return false;
        final Object this$lgCount = this.getLgCount();
        final Object other$lgCount = other.getLgCount();
        if (this$lgCount == null ? other$lgCount != null : !this$lgCount.equals(other$lgCount)) return false;
        final Object this$fgCount = this.getFgCount();
        final Object other$fgCount = other.getFgCount();
        if (this$fgCount == null ? other$fgCount != null : !this$fgCount.equals(other$fgCount)) return false;
        final Object this$wscclCount = this.getWscclCount();
        final Object other$wscclCount = other.getWscclCount();
        // The first differing field, or a null set against a value, ends the comparison with
        // false; only a full pass reaches true.
        if (this$wscclCount == null ? other$wscclCount != null : !this$wscclCount.equals(other$wscclCount))
            return false;
        return true;
    }

    /**
     * A subclass can override this to refuse equality with plain instances, and both sides must
     * agree for equals to hold.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof DrainWaterPropertyDTO;
    }

    @Override
    public int hashCode() {
        // With every field null, the first three steps give 102, 6061 and 357642, and later steps
        // wrap past the int range, which does no harm for a hash.
        final int PRIME = 59;
        int result = 1;
        final Object $wsLength = this.getWsLength();
        // Double.hashCode mixes the high and low halves of the value's bits, so 0.0 and -0.0 hash
        // differently, in line with equals.
        result = result * PRIME + ($wsLength == null ? 43 : $wsLength.hashCode());
        final Object $ysLength = this.getYsLength();
        result = result * PRIME + ($ysLength == null ? 43 : $ysLength.hashCode());
        final Object $hsLength = this.getHsLength();
        result = result * PRIME + ($hsLength == null ? 43 : $hsLength.hashCode());
        final Object $jcjCount = this.getJcjCount();
        // Integer.hashCode is the int value itself, so a count of 7 adds exactly 7 at this step.
        result = result * PRIME + ($jcjCount == null ? 43 : $jcjCount.hashCode());
        final Object $ylkCount = this.getYlkCount();
        result = result * PRIME + ($ylkCount == null ? 43 : $ylkCount.hashCode());
        final Object $jxjCount = this.getJxjCount();
        result = result * PRIME + ($jxjCount == null ? 43 : $jxjCount.hashCode());
        final Object $cxjCount = this.getCxjCount();
        result = result * PRIME + ($cxjCount == null ? 43 : $cxjCount.hashCode());
        final Object $ybCount = this.getYbCount();
        result = result * PRIME + ($ybCount == null ? 43 : $ybCount.hashCode());
        final Object $hfcCount = this.getHfcCount();
        result = result * PRIME + ($hfcCount == null ? 43 : $hfcCount.hashCode());
        final Object $wbCount = this.getWbCount();
        result = result * PRIME + ($wbCount == null ? 43 : $wbCount.hashCode());
        final Object $jskCount = this.getJskCount();
        result = result * PRIME + ($jskCount == null ? 43 : $jskCount.hashCode());
        final Object $cskCount = this.getCskCount();
        result = result * PRIME + ($cskCount == null ? 43 : $cskCount.hashCode());
        final Object $lgCount = this.getLgCount();
        result = result * PRIME + ($lgCount == null ? 43 : $lgCount.hashCode());
        final Object $fgCount = this.getFgCount();
        result = result * PRIME + ($fgCount == null ? 43 : $fgCount.hashCode());
        final Object $wscclCount = this.getWscclCount();
        result = result * PRIME + ($wscclCount == null ? 43 : $wscclCount.hashCode());
        return result;
    }

    /**
     * Null fields print as null and lengths in Double.toString form, for example wsLength=12.5.
     */
    public String toString() {
        return "DrainWaterPropertyDTO(wsLength=" + this.getWsLength() + ", ysLength=" + this.getYsLength() + ", hsLength=" + this.getHsLength() + ", jcjCount=" + this.getJcjCount() + ", ylkCount=" + this.getYlkCount() + ", jxjCount=" + this.getJxjCount() + ", cxjCount=" + this.getCxjCount() + ", ybCount=" + this.getYbCount() + ", hfcCount=" + this.getHfcCount() + ", wbCount=" + this.getWbCount() + ", jskCount=" + this.getJskCount() + ", cskCount=" + this.getCskCount() + ", lgCount=" + this.getLgCount() + ", fgCount=" + this.getFgCount() + ", wscclCount=" + this.getWscclCount() + ")";
    }
}

/*
 * Carries one monitoring factor's statistics as a plain mutable bean: a factor name plus five
 * nullable Double figures, all read and written through getters and setters. Equality, hashing and
 * the text form are built from the same six values, so two instances holding equal values count as
 * equal and hash alike.
 */
package com.valdanix.envcloud.xinfeng.dto.response.basic;

import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

/**
 * Implements Serializable so instances can pass through Java serialization; every field type here,
 * String and Double, is itself serializable.
 */
@Schema(description = "统计数据dto")
public class DeviceStatisticsDataDTO implements Serializable {


    @Schema(description = "监测因子")
    @Parameter(description = "监测因子")
    private String factor;

    /**
     * Boxed Double, so null means the figure was never set, unlike 0.0; the same holds for the
     * other four numeric fields.
     */
    @Schema(description = "因子值")
    @Parameter(description = "因子值")
    private Double value;

    @Schema(description = "因子平均值")
    @Parameter(description = "因子平均值")
    private Double avgValue;
    @Schema(description = "因子最大值")
    @Parameter(description = "因子最大值")
    private Double maxValue;

    @Schema(description = "因子周同比")
    @Parameter(description = "因子周同比")
    private Double weekCp;

    @Schema(description = "因子日环比")
    @Parameter(description = "因子日环比")
    private Double dayRp;

    /**
     * Getters return the stored boxed value as it is; unboxing a null result into a double throws
     * NullPointerException.
     */
    public String getFactor() {
        return factor;
    }

    public Double getValue() {
        return value;
    }

    public Double getAvgValue() {
        return avgValue;
    }

    public Double getMaxValue() {
        return maxValue;
    }

    public Double getWeekCp() {
        return weekCp;
    }

    public Double getDayRp() {
        return dayRp;
    }

    /**
     * Setters accept any value, null included, with no range or format check.
     */
    public void setFactor(String factor) {
        this.factor = factor;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public void setAvgValue(Double avgValue) {
        this.avgValue = avgValue;
    }

    public void setMaxValue(Double maxValue) {
        this.maxValue = maxValue;
    }

    public void setWeekCp(Double weekCp) {
        this.weekCp = weekCp;
    }

    public void setDayRp(Double dayRp) {
        this.dayRp = dayRp;
    }

    @Override
    public boolean equals(Object o) {
        // The identity check short-circuits before any field is read.
        if (o == this) return true;
        if (!(o instanceof DeviceStatisticsDataDTO)) return false;
        final DeviceStatisticsDataDTO other = (DeviceStatisticsDataDTO) o;
        // Asking the other object's canEqual, not just relying on the instanceof test, keeps
        // equals symmetric if a subclass overrides canEqual to reject plain instances.
        if (!other.canEqual(this)) return false;
        final Object this$value = this.getValue();
        final Object other$value = other.getValue();
        // Double.equals compares bit patterns, so NaN equals NaN while 0.0 and -0.0 differ; two
        // nulls match, but null against a value does not.
        if (this$value == null ? other$value != null : !this$value.equals(other$value)) return false;
        final Object this$avgValue = this.getAvgValue();
        final Object other$avgValue = other.getAvgValue();
        if (this$avgValue == null ? other$avgValue != null : !this$avgValue.equals(other$avgValue)) return false;
        final Object this$maxValue = this.getMaxValue();
        final Object other$maxValue = other.getMaxValue();
        if (this$maxValue == null ? other$maxValue != null : !this$maxValue.equals(other$maxValue)) return false;
        final Object this$weekCp = this.getWeekCp();
        final Object other$weekCp = other.getWeekCp();
        if (this$weekCp == null ? other$weekCp != null : !this$weekCp.equals(other$weekCp)) return false;
        final Object this$dayRp = this.getDayRp();
        final Object other$dayRp = other.getDayRp();
        if (this$dayRp == null ? other$dayRp != null : !this$dayRp.equals(other$dayRp)) return false;
        // The factor is compared after all the numbers; the order only changes how soon a mismatch
        // is found, not the result.
        final Object this$factor = this.getFactor();
        final Object other$factor = other.getFactor();
        if (this$factor == null ? other$factor != null : !this$factor.equals(other$factor)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof DeviceStatisticsDataDTO;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as result * 59 plus its hash, with 43 standing in for null, and
        // int overflow simply wraps; it covers the same six fields as equals, so equal objects
        // always hash alike.
        final int PRIME = 59;
        int result = 1;
        final Object $value = this.getValue();
        result = result * PRIME + ($value == null ? 43 : $value.hashCode());
        final Object $avgValue = this.getAvgValue();
        result = result * PRIME + ($avgValue == null ? 43 : $avgValue.hashCode());
        final Object $maxValue = this.getMaxValue();
        result = result * PRIME + ($maxValue == null ? 43 : $maxValue.hashCode());
        final Object $weekCp = this.getWeekCp();
        result = result * PRIME + ($weekCp == null ? 43 : $weekCp.hashCode());
        final Object $dayRp = this.getDayRp();
        result = result * PRIME + ($dayRp == null ? 43 : $dayRp.hashCode());
        final Object $factor = this.getFactor();
        result = result * PRIME + ($factor == null ? 43 : $factor.hashCode());
        return result;
    }

    /**
     * Null fields print as the text null, for example DeviceStatisticsDataDTO(factor=null,
     * value=1.5, ...).
     */
    public String toString() {
        return "DeviceStatisticsDataDTO(factor=" + this.getFactor() + ", value=" + this.getValue() + ", avgValue=" + this.getAvgValue() + ", maxValue=" + this.getMaxValue() + ", weekCp=" + this.getWeekCp() + ", dayRp=" + this.getDayRp() + ")";
    }
}

/*
 * Test endpoints that run the daily and monthly averaging jobs on demand, either for one device or
 * for whatever the device query returns when no ID is given. Each handler checks the optional date
 * text against its pattern and answers with a failure message if the text does not match.
 * Otherwise it calls the matching task method in the same thread and then answers with success.
 */
package com.valdanix.envcloud.xinfeng.controller;

import cn.hutool.core.util.StrUtil;

import com.valdanix.envcloud.xinfeng.scheduler.basic.DeviceDataAvgTask;
import com.valdanix.envcloud.xinfeng.support.RestResponse;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.time.format.DateTimeFormatter;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/test")
@CrossOrigin
@Tag(name = "测试接口")
public class TestController {

	@Resource
	private DeviceDataAvgTask dataAvgTask;

	@Operation(summary = "日平均")
	@GetMapping("/dayAvg")
	public RestResponse<String> dayAvg(@Parameter(description = "设备ID") String deviceId, @Parameter(description = "日期") String ymd) {
		// An empty or null ymd skips this check, and the task then averages yesterday.
		if (StrUtil.isNotEmpty(ymd)) {
			try {
				// yyyy-MM-dd
				DateTimeFormatter.ofPattern("yyyy-MM-dd").parse(ymd);
			} catch (Exception e) {
				return RestResponse.newFail("日期格式不对！");
			}
		}
		// Runs in the request thread, so the response is sent only after the day rows are rebuilt;
		// exceptions from the task are not caught here.
		dataAvgTask.testDayAvgJob(deviceId, ymd);
		return RestResponse.newSuccess();
	}

	@Operation(summary = "月平均")
	@GetMapping("/monthAvg")
	public RestResponse<String> monthAvg(@Parameter(description = "设备ID") String deviceId, @Parameter(description = "日期") String ym) {
		// Only year and month are accepted here; the task appends day 01 itself, and an empty
		// value makes it use the previous month.
		if (StrUtil.isNotEmpty(ym)) {
			try {
				// yyyy-MM
				DateTimeFormatter.ofPattern("yyyy-MM").parse(ym);
			} catch (Exception e) {
				return RestResponse.newFail("日期格式不对！");
			}
		}
		dataAvgTask.testMonthAvgJob(deviceId, ym);
		return RestResponse.newSuccess();
	}

}

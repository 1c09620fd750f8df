/*
 * Spring Boot entry point that scans components, registers MyBatis mappers from the mapper
 * package, and turns on scheduled tasks and caching.
 */
package com.valdanix.envcloud.xinfeng;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * The scan base is all of com.valdanix rather than this class's own package, so beans under the
 * framework package are picked up as well.
 */
@SpringBootApplication(scanBasePackages = "com.valdanix")
@MapperScan("com.valdanix.envcloud.xinfeng.mapper")
@EnableScheduling
@EnableCaching
public class XinfengApplication {

    public static void main(String[] args) {
        SpringApplication.run(XinfengApplication.class, args);
    }
}

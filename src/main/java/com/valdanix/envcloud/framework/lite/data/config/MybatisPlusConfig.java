/*
 * Spring configuration for MyBatis-Plus. It hands the application context to PageUtils and chains
 * the LIKE-escaping, MySQL pagination and optimistic-lock interceptors. It fills createTime and
 * updateTime on writes and supplies a statement set in which the four delete methods come from the
 * Custom classes. Those delete statements set update_time in SQL themselves, while the fill
 * handler covers inserts and entity updates.
 */
package com.valdanix.envcloud.framework.lite.data.config;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import com.baomidou.mybatisplus.core.injector.AbstractMethod;
import com.baomidou.mybatisplus.core.injector.AbstractSqlInjector;
import com.baomidou.mybatisplus.core.injector.ISqlInjector;
import com.baomidou.mybatisplus.core.injector.methods.Insert;
import com.baomidou.mybatisplus.core.injector.methods.SelectBatchByIds;
import com.baomidou.mybatisplus.core.injector.methods.SelectById;
import com.baomidou.mybatisplus.core.injector.methods.SelectByMap;
import com.baomidou.mybatisplus.core.injector.methods.SelectCount;
import com.baomidou.mybatisplus.core.injector.methods.SelectList;
import com.baomidou.mybatisplus.core.injector.methods.SelectMaps;
import com.baomidou.mybatisplus.core.injector.methods.SelectMapsPage;
import com.baomidou.mybatisplus.core.injector.methods.SelectObjs;
import com.baomidou.mybatisplus.core.injector.methods.SelectOne;
import com.baomidou.mybatisplus.core.injector.methods.SelectPage;
import com.baomidou.mybatisplus.core.injector.methods.Update;
import com.baomidou.mybatisplus.core.injector.methods.UpdateById;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.OptimisticLockerInnerInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;
import com.valdanix.envcloud.framework.lite.data.util.PageUtils;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.ibatis.reflection.MetaObject;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class MybatisPlusConfig {

	/**
	 * These are entity property names, not column names, and the fill handler looks them up on
	 * each entity.
	 */
	private static final String CREATE_TIME = "createTime";
    private static final String UPDATE_TIME = "updateTime";

    //注入ApplicationContext 到PageUtils
    public MybatisPlusConfig(ApplicationContext applicationContext) {
        // The context goes through a static setter, so PageUtils receives it when Spring
        // constructs this configuration.
        PageUtils.setApplicationContext(applicationContext);
    }

	/**
	 * 分页插件
	 *
	 * @return
	 */
	@Bean
	public MybatisPlusInterceptor mybatisPlusInterceptor() {
		// Inner interceptors run in the order added: LIKE escaping first, then MySQL-dialect
		// pagination, then version-based optimistic locking.
		MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
		// like 查询特殊字符转义
		interceptor.addInnerInterceptor(new CustomInnerInterceptor());
		interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MYSQL));
		interceptor.addInnerInterceptor(new OptimisticLockerInnerInterceptor());
		return interceptor;
	}

	@Bean
	public MetaObjectHandler metaObjectHandler() {
		return new MetaObjectHandler() {
			@Override
			public void insertFill(MetaObject metaObject) {
				// One Date feeds both fields, so a new row gets identical createTime and
				// updateTime unless the caller already set either one.
				Date now = new Date();
				if (Objects.isNull(getFieldValByName(CREATE_TIME, metaObject))) {
					setFieldValByName(CREATE_TIME, now, metaObject);
				}
				if (Objects.isNull(getFieldValByName(UPDATE_TIME, metaObject))) {
					setFieldValByName(UPDATE_TIME, now, metaObject);
				}
			}

			@Override
			public void updateFill(MetaObject metaObject) {
				// Unlike the insert fill, this always overwrites updateTime, even when the entity
				// already carries a value.
				setFieldValByName(UPDATE_TIME, new Date(), metaObject);
			}
		};
	}

	/**
	 * 自定义SQL注入器
	 *
	 * @return
	 */
	@Bean
	public ISqlInjector sqlInjector() {
		return new AbstractSqlInjector() {
			@Override
			public List<AbstractMethod> getMethodList(Class<?> mapperClass) {
				// A fresh list of statement builders is created on each call, and each mapper
				// handled by this injector receives these seventeen statements, each registered
				// under its own method name.
				return Stream.of(
						new Insert(),
						new CustomDelete(),
						new CustomDeleteByMap(),
						new CustomDeleteById(),
						new CustomDeleteBatchByIds(),
						new Update(),
						new UpdateById(),
						new SelectById(),
						new SelectBatchByIds(),
						new SelectByMap(),
						new SelectOne(),
						new SelectCount(),
						new SelectMaps(),
						new SelectMapsPage(),
						new SelectObjs(),
						new SelectList(),
						new SelectPage()
				).collect(Collectors.toList());
			}
		};
	}
}

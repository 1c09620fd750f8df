/*
 * Masks sensitive fields in controller results once the method has returned, but only when the
 * current request asks for it through a header. The advice takes the request from Spring's
 * thread-bound request context, then walks the result recursively through arrays, map values,
 * iterables and project classes. It overwrites each field marked Desensitized in place, so the
 * object the controller returned is itself changed.
 */
package com.valdanix.envcloud.framework.lite.base.aspect;

import cn.hutool.core.util.ReflectUtil;

import com.valdanix.envcloud.framework.lite.base.annotation.Desensitized;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * @Description 拦截返回值做脱敏处理
 **/
@Aspect
@Configuration
public class DesensitizedAspect {


    /**
     * Matches any method in a controller package under com.valdanix.cloud whose class is annotated
     * Controller or RestController; returning binds the method's result to object.
     */
    @AfterReturning(pointcut = "execution(* com.valdanix.cloud..controller..*.*(..)) " +
            "&& (@within(org.springframework.stereotype.Controller) ||" +
            " @within(org.springframework.web.bind.annotation.RestController))", returning = "object")
    public void afterReturning(JoinPoint joinPoint, Object object) {

        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder
                .getRequestAttributes();
        HttpServletRequest request = attributes.getRequest();
        // Commons Lang reads values such as true or yes as true; a missing header gives false and
        // leaves the result untouched.
        if (BooleanUtils.toBoolean(request.getHeader("desensitized"))) {
            desensitized(object);
        }
    }

    private void desensitized(Object object) {
        if (Objects.isNull(object)) {
            return;
        }
        if (object.getClass().isPrimitive()) {
            return;
        }
        if (object.getClass().isEnum()) {
            return;
        }
        if (object.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(object); i++) {
                Object arrayObject = Array.get(object, i);
                desensitized(arrayObject);
            }
        } else if (Map.class.isAssignableFrom(object.getClass())) {
            // Only map values are visited; keys are never masked.
            Map map = (Map) object;
            for (Object mapValue : map.values()) {
                desensitized(mapValue);
            }
        } else if (Iterable.class.isAssignableFrom(object.getClass())) {
            Iterable iterable = (Iterable) object;
            for (Object iterableObject : iterable) {
                desensitized(iterableObject);
            }
        } else if (StringUtils.startsWith(object.getClass().getName(), "com.valdanix")) {
            Field[] fields = ReflectUtil.getFields(object.getClass());
            for (Field field : fields) {
                Object value = ReflectUtil.getFieldValue(object, field);
                if (Objects.isNull(value)) {
                    continue;
                }
                Desensitized desensitized = field.getAnnotation(Desensitized.class);
                // A field typed String or a supertype of it, such as Object, is masked through its
                // string form; every other non-null field is descended into.
                if (field.getType().isAssignableFrom(String.class) && Objects.nonNull(desensitized)) {
                    ReflectUtil.setFieldValue(object, field, desensitized.type().desensitized(Objects.toString(value)));
                } else {
                    desensitized(value);
                }
            }
        }
    }


}

/*
 * Intercepts each method annotated with ActionTicketVerify and runs it only after
 * ActionTicketComponent has consumed the ticket read from the request's "ticket" header. If the
 * check throws, the advice writes a RestResultDTO failure as JSON into the servlet response and
 * returns null instead of calling the method. The injected request and response are read on every
 * call, so the advice depends on running inside an HTTP request.
 */
package com.valdanix.envcloud.framework.lite.norepeatsubmit.aspect;

import com.alibaba.fastjson.JSONObject;
import com.valdanix.envcloud.framework.lite.base.dto.RestResultDTO;
import com.valdanix.envcloud.framework.lite.norepeatsubmit.component.ActionTicketComponent;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class ActionTicketAspect {
    private static final Logger log = LoggerFactory.getLogger(ActionTicketAspect.class);

    @Autowired
    private ActionTicketComponent actionTicketComponent;

    @Autowired
    private HttpServletRequest request;
    @Autowired
    private HttpServletResponse response;

    @Pointcut("@annotation(com.valdanix.envcloud.framework.lite.norepeatsubmit.annotation.ActionTicketVerify)")
    private void ticketnPoint(){}

    /**
     * The ticket is consumed before proceed, so a business method that throws has still used up
     * its ticket. The flag separates the reject path from the proceed path.
     */
    @Around("ticketnPoint()")
    public Object ticketVerify(ProceedingJoinPoint joinPoint) throws Throwable {
        //从请求头获取ticket
        String ticket = request.getHeader("ticket");
        boolean flag = false;
        try {
            // Any exception lands in the catch below, and its message becomes the failure text.
            // For example, a missing header gives the message 必要参数为空.
            actionTicketComponent.ticketVerify(ticket);
            flag = true;
        } catch (Exception e) {
            //响应异常信息
            PrintWriter printWriter = null;
            try {
                RestResultDTO msg =  RestResultDTO.newFail(e.getMessage());
                response.setCharacterEncoding("utf-8");
                response.setContentType("text/html;charset=utf-8");
                printWriter = response.getWriter();
                printWriter.write(JSONObject.toJSONString(msg));
                printWriter.flush();
            } catch (Exception e1) {
                log.error("处理ticket，返回错误信息时异常", e1);
            } finally {
                if (printWriter!=null) {
                    printWriter.close();
                }
            }
        }
        if (flag) {
            try {
                return joinPoint.proceed();
            } catch (Exception e) {
                log.error("删除ticket成功，业务处理异常:", e);
                // The exception is rethrown unchanged so the caller sees the business failure. The
                // deleted ticket is not restored.
                throw e;
            }
        }
        // This is reached only after the failure JSON has been written, so the response, not this
        // return value, carries the result.
        return null;
    }
}

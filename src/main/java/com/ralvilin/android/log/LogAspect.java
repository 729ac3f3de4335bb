/*
 * AspectJ advice that mirrors LogUtils calls into a LogCollector. It captures the collector
 * returned by a matching getLogCollector call. After that, each LOGE, LOGW, LOGI, LOGD or LOGV
 * call runs as usual and is then forwarded with its level. Calls made before any factory has run
 * are not recorded.
 */
package com.ralvilin.android.log;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class LogAspect {

    private static final String LOG_UTILS = "com.ralvilin.android.util.LogUtils";
    private static final String LOG_FACTORY = "*..*LogFactory*";

    /**
     * Volatile, so a collector set on one thread is seen by logging calls on other threads.
     */
    private volatile LogCollector logCollector;

    /**
     * Matches any class in any package whose name contains LogFactory; the last collector produced
     * is the one used.
     */
    @Around("execution(* " + LOG_FACTORY + ".getLogCollector(LogConfig, LogStorage))")
    public Object catchLogFactory(ProceedingJoinPoint joinPoint) throws Throwable {
        Object result = joinPoint.proceed();
        logCollector = (LogCollector) result;
        return result;
    }

    @Around("execution(* " + LOG_UTILS + ".LOGE(..))")
    public Object catchLogError(ProceedingJoinPoint joinPoint) throws Throwable {
        return proceed(joinPoint, Log.ERROR);
    }

    @Around("execution(* " + LOG_UTILS + ".LOGW(..))")
    public Object catchLogWarn(ProceedingJoinPoint joinPoint) throws Throwable {
        return proceed(joinPoint, Log.WARN);
    }

    @Around("execution(* " + LOG_UTILS + ".LOGI(..))")
    public Object catchLogInfo(ProceedingJoinPoint joinPoint) throws Throwable {
        return proceed(joinPoint, Log.INFO);
    }

    @Around("execution(* " + LOG_UTILS + ".LOGD(..))")
    public Object catchLogDebug(ProceedingJoinPoint joinPoint) throws Throwable {
        return proceed(joinPoint, Log.DEBUG);
    }

    @Around("execution(* " + LOG_UTILS + ".LOGV(..))")
    public Object catchLogVerbose(ProceedingJoinPoint joinPoint) throws Throwable {
        return proceed(joinPoint, Log.VERBOSE);
    }

    /**
     * The finally block forwards the entry even when the wrapped call throws. Arguments are read
     * as tag and message, plus a throwable only when there are exactly three.
     */
    private Object proceed(ProceedingJoinPoint joinPoint, int logLevel) throws Throwable {
        try {
            return joinPoint.proceed();
        } finally {
            if (logCollector != null) {
                Object[] args = joinPoint.getArgs();
                String tag = (String) args[0];
                String msg = (String) args[1];
                Throwable error = args.length == 3 ? (Throwable) args[2] : null;
                logCollector.log(logLevel, tag, msg, error);
            }
        }
    }
}

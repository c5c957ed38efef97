/*
 * Wraps an SLF4J logger named after the given class and writes each entry as the code, a space,
 * then the message's text, at error, info or debug level.
 */
package cn.com.qj.bff.core.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs a code (where it happened) and a message
 */
public class BffLogger {

    private final Logger logger;

    public BffLogger(Class<?> clazz) {
        logger = LoggerFactory.getLogger(clazz);
    }

    public void error(String code, Object msg) {
        logger.error("{} {}", code, msg);
    }

    public void info(String code, Object msg) {
        logger.info("{} {}", code, msg);
    }

    public void debug(String code, Object msg) {
        logger.debug("{} {}", code, msg);
    }
}

package cn.com.qj.bff.common.send;

import cn.com.qj.bff.core.log.BffLogger;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base of the services that call the backend
 */
public abstract class SupperFacade {

    protected BffLogger logger = new BffLogger(getClass());

    @Autowired
    protected HtmlIBaseService htmlIBaseService;
}

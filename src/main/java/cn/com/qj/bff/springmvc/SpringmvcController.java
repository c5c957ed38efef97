/*
 * Base for web controllers with request helpers: the signed-in user from the HTTP session, a
 * tenant code with a default fallback, and the request parameters as a map. getTenantCode relies
 * on getUserSession, and subclasses must supply getContext.
 */
package cn.com.qj.bff.springmvc;

import cn.com.qj.bff.controller.constants.CommonConstant;
import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.log.BffLogger;

import com.yqbsoft.laser.service.tool.util.StringUtils;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Base of the web controllers
 */
public abstract class SpringmvcController {

    protected BffLogger logger = new BffLogger(getClass());

    protected abstract String getContext();

    /**
     * The signed-in user's tenantCode, else the default one
     */
    protected String getTenantCode(HttpServletRequest request) {
        UserSession userSession = getUserSession(request);
        // No session, no user or a blank tenant code all lead to the default.
        if (null == userSession || StringUtils.isBlank(userSession.getTenantCode())) {
            return CommonConstant.DEFAULT_TENANTCODE;
        }
        return userSession.getTenantCode();
    }

    /**
     * The request's parameters
     */
    protected Map<String, Object> assemMapParam(HttpServletRequest request) {
        Map<String, Object> map = new HashMap<>();
        Enumeration<String> names = request.getParameterNames();
        while (names.hasMoreElements()) {
            String name = names.nextElement();
            // getParameter gives only the first value, so for a=1&a=2 the map holds "1".
            map.put(name, request.getParameter(name));
        }
        return map;
    }

    /**
     * The signed-in user, null when nobody is signed in
     */
    protected UserSession getUserSession(HttpServletRequest request) {
        // false avoids creating a session for a request that has none.
        HttpSession session = request.getSession(false);
        return null == session ? null : (UserSession) session.getAttribute(UserSession.SESSION_KEY);
    }
}

/*
 * Stand-in for the platform's sign-in, which can't be had here: POST /stub/login keeps a UserSession built
 * from the request's parameters (tenantCode, userCode, userPcode, ...) in the HTTP session. It checks nothing.
 */
package stub;

import cn.com.qj.bff.core.auth.UserSession;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class LoginStub {

    @PostMapping("/stub/login")
    public UserSession login(HttpServletRequest request, UserSession userSession) {
        request.getSession().setAttribute(UserSession.SESSION_KEY, userSession);
        return userSession;
    }
}

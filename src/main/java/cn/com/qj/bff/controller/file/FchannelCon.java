/*
 * Exposes JSON endpoints under /web/fm/fchannel to create, read, update, delete, page through and
 * change the state of file storage channel definitions. Each handler checks its input, and when
 * the input is missing it logs and returns either an error bean or null. Otherwise it hands the
 * work to the injected FchannelService and returns that result unchanged. Save and update stamp
 * the tenant code from the request, and the page query adds the caller's user code.
 */
package cn.com.qj.bff.controller.file;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.fm.FmFchannelDomainBean;
import cn.com.qj.bff.domain.fm.FmFchannelReDomainBean;
import cn.com.qj.bff.service.fm.FchannelService;
import cn.com.qj.bff.springmvc.SpringmvcController;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.util.StringUtils;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/web/fm/fchannel", name = "文件存储管道定义")
public class FchannelCon extends SpringmvcController {

    /**
     * Prefix for log keys; each handler appends its own method name.
     */
    private static String CODE = "fm.fchannel.con";

    // 调用核心接口
    @Autowired
    private FchannelService fchannelService;

    @Override
    protected String getContext() {
        return "fchannel";
    }

    @RequestMapping(value = "saveFchannel.json", name = "增加文件存储管道定义")
    @ResponseBody
    public HtmlJsonReBean saveFchannel(HttpServletRequest request, FmFchannelDomainBean fmFchannelDomainBean) {
        // A missing bean returns an error bean with message "null", and the service is never
        // called.
        if (null == fmFchannelDomainBean) {
            logger.error(CODE + ".saveFchannel", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // The tenant code always comes from the request, replacing any value bound from the form.
        fmFchannelDomainBean.setTenantCode(getTenantCode(request));
        return fchannelService.saveFchannel(fmFchannelDomainBean);
    }

    @RequestMapping(value = "getFchannel.json", name = "获取文件存储管道定义信息")
    @ResponseBody
    public FmFchannelReDomainBean getFchannel(Integer fchannelId) {
        // Unlike the other handlers, a missing id returns null here rather than an error bean.
        if (StringUtils.isBlank(fchannelId)) {
            logger.error(CODE + ".getFchannel", "param is null");
            return null;
        }
        return fchannelService.getFchannel(fchannelId);
    }

    /**
     * 更新文件存储管道定义
     */
    @RequestMapping(value = "updateFchannel.json", name = "更新文件存储管道定义")
    @ResponseBody
    public HtmlJsonReBean updateFchannel(HttpServletRequest request, FmFchannelDomainBean fmFchannelDomainBean) {
        if (null == fmFchannelDomainBean) {
            logger.error(CODE + ".updateFchannel", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        fmFchannelDomainBean.setTenantCode(getTenantCode(request));
        return fchannelService.updateFchannel(fmFchannelDomainBean);
    }

    @RequestMapping(value = "deleteFchannel.json", name = "删除文件存储管道定义")
    @ResponseBody
    public HtmlJsonReBean deleteFchannel(Integer fchannelId) {
        if (StringUtils.isBlank(fchannelId)) {
            logger.error(CODE + ".deleteFchannel", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        return fchannelService.deleteFchannel(fchannelId);
    }

    @RequestMapping(value = "queryFchannelPage.json", name = "查询文件存储管道定义分页列表")
    @ResponseBody
    public SupQueryResult<FmFchannelReDomainBean> queryFchannelPage(HttpServletRequest request) {
        // Request parameters become the query map; if it is null, null goes to the service without
        // the added keys.
        Map<String, Object> param = assemMapParam(request);
        if(null != param){
            // The order and fuzzy flags are forced on for every page query.
            param.put("order", true);
            param.put("fuzzy", true);
            UserSession userSession = getUserSession(request);
            String userCode = userSession.getUserCode();
            // The logged-in user's code goes in as fchannelUser, so the service can filter by
            // caller.
            param.put("fchannelUser", userCode);
        }
        return fchannelService.queryFchannelPage(param);
    }

    @RequestMapping(value = "updateFchannelState.json", name = "更新文件存储管道定义状态")
    @ResponseBody
    public HtmlJsonReBean updateFchannelState(String fchannelId, Integer dataState, Integer oldDataState) {
        // Only this handler takes the id as a string; it is converted below.
        if (StringUtils.isBlank(fchannelId)) {
            logger.error(CODE + ".updateFchannelState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // Integer.valueOf turns "12" into 12 and throws NumberFormatException for text such as
        // "abc".
        return fchannelService.updateFchannelState(Integer.valueOf(fchannelId), dataState,oldDataState);
    }

}

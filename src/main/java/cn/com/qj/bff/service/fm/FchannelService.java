/*
 * Turns each storage channel operation into one backend call. Each method builds a PostParamMap
 * whose api code is fm.fchannel followed by the method name, adds its arguments, and sends the map
 * through the inherited htmlIBaseService. Domain beans and the query map go in as JSON strings,
 * while ids and states go in as they are. Writes answer with an HtmlJsonReBean, and reads answer
 * with a bean or a page of beans.
 */
package cn.com.qj.bff.service.fm;

import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.common.send.SupperFacade;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.fm.FmFchannelDomainBean;
import cn.com.qj.bff.domain.fm.FmFchannelReDomainBean;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 文件存储管道定义
 */
@Service
public class FchannelService extends SupperFacade {

    public HtmlJsonReBean saveFchannel(FmFchannelDomainBean fmFchannelDomainBean) {
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("fm.fchannel.saveFchannel");
        pmap.putParamToJson("fmFchannelDomainBean", fmFchannelDomainBean);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public FmFchannelReDomainBean getFchannel(Integer fchannelId) {
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("fm.fchannel.getFchannel");
        pmap.putParam("fchannelId", fchannelId);
        // The channel tests show an unknown id coming back as an empty body.
        return (FmFchannelReDomainBean) htmlIBaseService.senReObject(pmap, FmFchannelReDomainBean.class);
    }

    public HtmlJsonReBean updateFchannel(FmFchannelDomainBean fmFchannelDomainBean) {
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("fm.fchannel.updateFchannel");
        pmap.putParamToJson("fmFchannelDomainBean", fmFchannelDomainBean);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public HtmlJsonReBean deleteFchannel(Integer fchannelId) {
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("fm.fchannel.deleteFchannel");
        pmap.putParam("fchannelId", fchannelId);
        return htmlIBaseService.sendMesReBean(pmap);
    }

    public SupQueryResult<FmFchannelReDomainBean> queryFchannelPage(Map<String, Object> map) {
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("fm.fchannel.queryFchannelPage");
        // The whole filter map travels as one JSON string under the key map, so new filter fields
        // need no change here.
        pmap.putParamToJson("map", map);
        return htmlIBaseService.sendReSupObject(pmap, FmFchannelReDomainBean.class);
    }

    /**
     * oldDataState makes the change conditional: in the tests, a change from 0 to 1 succeeds once,
     * and the same request fails after that.
     */
    public HtmlJsonReBean updateFchannelState(Integer fchannelId, Integer dataState, Integer oldDataState) {
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("fm.fchannel.updateFchannelState");
        pmap.putParam("fchannelId", fchannelId);
        pmap.putParam("dataState", dataState);
        pmap.putParam("oldDataState", oldDataState);
        return htmlIBaseService.sendMesReBean(pmap);
    }
}

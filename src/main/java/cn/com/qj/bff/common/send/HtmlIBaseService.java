/*
 * Posts a backend call as form fields to the URL in the bff.router.url setting and parses the JSON
 * answer into an HtmlJsonReBean. sendMesReBean does the exchange, senReObject re-binds its data to
 * a class, and sendReSupObject uses that to rebuild a typed page. A failed answer becomes an error
 * bean, then null in both typed methods.
 */
package cn.com.qj.bff.common.send;

import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.core.log.BffLogger;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.util.JsonUtil;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * Sends a call by its api code to the backend router (setting bff.router.url) and reads the JSON answer
 */
@Service
public class HtmlIBaseService {

    private BffLogger logger = new BffLogger(getClass());

    private final RestTemplate restTemplate = new RestTemplate();

    @Autowired
    private Environment environment;

    /**
     * The answer; a backend error as ERRORCODE with the backend's message
     */
    public HtmlJsonReBean sendMesReBean(PostParamMap<String, Object> pmap) {
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        // A param also named apiCode adds a second value under that key rather than replacing this
        // one.
        form.add("apiCode", pmap.getApiCode());
        for (Map.Entry<String, Object> entry : pmap.entrySet()) {
            Object value = entry.getValue();
            if (null != value) {
                // Null params are left out; strings go as they are and anything else as JSON, so a
                // list [1,2] arrives as the text [1,2].
                form.add(entry.getKey(), value instanceof String ? (String) value : JsonUtil.buildNormalBinder().toJson(value));
            }
        }
        String answer = restTemplate.postForObject(environment.getProperty("bff.router.url"), form, String.class);
        HtmlJsonReBean reBean = (HtmlJsonReBean) JsonUtil.buildNormalBinder().getJsonToObject(answer, HtmlJsonReBean.class);
        if (!reBean.isSuccess()) {
            logger.error(pmap.getApiCode(), reBean.getMsg());
            // Logged under the api code; the error bean keeps only the message, dropping any data
            // in the answer.
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, reBean.getMsg());
        }
        return reBean;
    }

    /**
     * The answer's data as clazz; null on a backend error
     */
    public Object senReObject(PostParamMap<String, Object> pmap, Class<?> clazz) {
        HtmlJsonReBean reBean = sendMesReBean(pmap);
        if (!reBean.isSuccess()) {
            return null;
        }
        // The JSON round trip turns whatever the first parse built into clazz.
        return JsonUtil.buildNormalBinder().getJsonToObject(JsonUtil.buildNormalBinder().toJson(reBean.getDataObj()), clazz);
    }

    /**
     * The answer's page, its list as clazz; null on a backend error
     */
    public <T> SupQueryResult<T> sendReSupObject(PostParamMap<String, Object> pmap, Class<T> clazz) {
        SupQueryResult<?> page = (SupQueryResult<?>) senReObject(pmap, SupQueryResult.class);
        if (null == page) {
            return null;
        }
        SupQueryResult<T> result = new SupQueryResult<>();
        // The list gets the same round trip; only list and total reach the new page.
        result.setList(JsonUtil.buildNormalBinder().getJsonToList(JsonUtil.buildNormalBinder().toJson(page.getList()), clazz));
        result.setTotal(page.getTotal());
        return result;
    }
}

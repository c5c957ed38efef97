package cn.com.qj.bff.controller.es;

import com.yqbsoft.laser.service.tool.util.StringUtils;

import java.math.BigDecimal;

/**
 * 搜索引擎
 */
public class SearchengineCon {

    /**
     * The value as a decimal; null or blank gives 0
     */
    public static BigDecimal getDecimal(Object obj) {
        if (StringUtils.isBlank(obj)) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(obj.toString());
    }
}
